package player.cmd;

import java.io.Serializable;

/**
 * Parameter of the "is_page_ready" command: the episode and the page whose readiness is asked.
 */
public class ParamsIsPageReady implements Serializable {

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
