package player.cmd;

/**
 * A command to the player: the method string names it (set by each subclass), the id lets the
 * answer be matched to it.
 */
public class CmdBase {

	protected String method;

	protected String id;

	public String getMethod() {
		return method;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
