/*
 * A command whose constructor sets the inherited method name to "setting" and which carries a
 * ParamsSetting payload.
 */
package player.cmd;

public class CmdSetting extends CmdBase {

	/**
	 * Stays null until setParam is called.
	 */
	private ParamsSetting param;
	
	public CmdSetting(){
		this.method = "setting";
	}
	
	public void setParam(ParamsSetting param) {
		this.param = param;
	}
	public ParamsSetting getParam() {
		return param;
	}
	
}
