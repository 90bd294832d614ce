/*
 * A command whose constructor sets the inherited method name to "play" and which carries a
 * ParamsPlay payload.
 */
package player.cmd;

public class CmdPlay extends CmdBase {

	/**
	 * Stays null until setParam is called.
	 */
	private ParamsPlay param;
	
	public CmdPlay(){
		this.method = "play";
	}
	

	public ParamsPlay getParam() {
		return param;
	}
	public void setParam(ParamsPlay param) {
		this.param = param;
	}
}
