/*
 * A command with no payload whose constructor sets the inherited method name to "close".
 */
package player.cmd;

public class CmdClose extends CmdBase {

	public CmdClose(){
		this.method = "close";
	}
	
}
