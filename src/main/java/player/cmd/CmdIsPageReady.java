/*
 * A command whose constructor sets the inherited method name to "is_page_ready" and which carries
 * a ParamsIsPageReady payload.
 */
package player.cmd;

public class CmdIsPageReady extends CmdBase {
	
	/**
	 * Stays null until setParam is called.
	 */
	private ParamsIsPageReady param;
	
    public CmdIsPageReady(){
        this.method = "is_page_ready";
    }

	public ParamsIsPageReady getParam() {
		return param;
	}
	public void setParam(ParamsIsPageReady param) {
		this.param = param;
	}
}
