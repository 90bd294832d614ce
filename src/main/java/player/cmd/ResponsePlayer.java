package player.cmd;

/**
 * The player's answer to a command sent to it: the command's id, and code 1 when it was carried
 * out.
 */
public class ResponsePlayer {
	private String id;
	private String method;
	private int code;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
