package player.cmd;

import java.io.Serializable;

/**
 * Parameter of the "current_page" command: the episode, the page the episode is on, its page count,
 * and whether the page has played to its end.
 */
public class ParamsCurrentpage implements Serializable {

	private String ep;

	private int page;
	private int totalPages;
	private boolean end;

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
	public boolean isEnd() {
		return end;
	}
	public void setEnd(boolean end) {
		this.end = end;
	}
}
