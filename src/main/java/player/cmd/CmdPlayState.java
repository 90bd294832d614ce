/*
 * A command whose constructor sets the inherited method name to "play_state" and which carries a
 * ParamsPlayState payload.
 */
package player.cmd;

public class CmdPlayState extends CmdBase {

	/**
	 * Stays null until setParam is called.
	 */
	private ParamsPlayState param;
	
	public CmdPlayState(){
		this.method = "play_state";
	}
	
	public ParamsPlayState getParam() {
		return param;
	}
	public void setParam(ParamsPlayState param) {
		this.param = param;
	}
}
