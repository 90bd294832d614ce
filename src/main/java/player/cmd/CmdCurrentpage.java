/*
 * A command whose constructor sets the inherited method name to "current_page" and which carries a
 * ParamsCurrentpage payload.
 */
package player.cmd;

public class CmdCurrentpage extends CmdBase {

	/**
	 * Stays null until setParam is called.
	 */
	private ParamsCurrentpage param;
	
	public CmdCurrentpage(){
		this.method = "current_page";
	}
	
	public ParamsCurrentpage getParam() {
		return param;
	}
	public void setParam(ParamsCurrentpage param) {
		this.param = param;
	}
}
