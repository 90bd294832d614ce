package player.cmd;

import java.io.Serializable;

/**
 * Parameter of the "current_time" command: the episode and the episode's play time in ms.
 */
public class ParamsCurrentTime implements Serializable {

	private String ep;

	private long time;

	public String getEp() {
		return ep;
	}

	public void setEp(String ep) {
		this.ep = ep;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
