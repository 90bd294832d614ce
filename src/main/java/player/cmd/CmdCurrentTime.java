/*
 * A command whose constructor sets the inherited method name to "currenttime" and which carries a
 * ParamsCurrentTime payload.
 */
package player.cmd;

public class CmdCurrentTime extends CmdBase {

	/**
	 * Stays null until setParam is called.
	 */
	private ParamsCurrentTime param;
	
	public CmdCurrentTime(){
		this.method = "currenttime";
	}
	
	public ParamsCurrentTime getParam() {
		return param;
	}
	public void setParam(ParamsCurrentTime param) {
		this.param = param;
	}
	
}
