package player.cmd;

import java.io.Serializable;

/**
 * Parameter of the "is_page_ready" command: the episode, the page whose readiness is asked
 * and the episode's page count.
 */
public class ParamsIsPageReady implements Serializable {

	private String ep;

	private int page;
	private int totalPages;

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
	public int getTotalPages() {
		return totalPages;
	}
	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
}
