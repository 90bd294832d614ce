package player.cmd;

import java.io.Serializable;

/**
 * Parameter of the "current_page" command: the episode and the page the episode is on.
 */
public class ParamsCurrentpage implements Serializable {

	private String ep;

	private int page;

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
}
