/*
 * A command whose constructor sets the inherited method name to "control" and which carries a
 * ParamsControl payload.
 */
package player.cmd;

public class CmdControl extends CmdBase {
	
	/**
	 * Stays null until setParam is called.
	 */
	private ParamsControl param;

    public CmdControl(){
        this.method = "control";
    }

    public ParamsControl getParam() {
        return param;
    }

    public void setParam(ParamsControl param) {
        this.param = param;
    }
	
}
