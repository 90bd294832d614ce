package player.cmd;

import java.io.Serializable;

/**
 * Parameter of the "currenttime" command: the episode, the page it is on and the play time into
 * that page, the timing bullets are kept under.
 */
public class ParamsCurrentTime implements Serializable {

	private String ep;

	private int page;

	private int time;

	public String getEp() {
		return ep;
	}

	public void setEp(String ep) {
		this.ep = ep;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
}
