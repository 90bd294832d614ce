package player.cmd;

import java.io.Serializable;

/**
 * Parameter of the "control" command: what the player is told to do.
 */
public class ParamsControl implements Serializable {

	private CMD cmd;

	public ParamsControl() {
	}

	public ParamsControl(CMD cmd) {
		this.cmd = cmd;
	}

	public CMD getCmd() {
		return cmd;
	}

	public void setCmd(CMD cmd) {
		this.cmd = cmd;
	}

	public enum CMD {
		pause, resume, breakend, next, previous, replaybreak, close
	}
}
