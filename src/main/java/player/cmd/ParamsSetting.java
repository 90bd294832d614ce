/*
 * Serializable payload for the setting command, holding an autoplay flag, a threedlevel int and
 * four track ints, each reached through its own getter and setter.
 */
package player.cmd;

import java.io.Serializable;

public class ParamsSetting implements Serializable {

	/**
	 * Fixed so that serialized instances stay compatible while this value is unchanged.
	 */
	private static final long serialVersionUID = -2132897362422348364L;
	/**
	 * Starts false, and every int field starts 0, until a setter changes it.
	 */
	private boolean autoplay ;
	private int threedlevel;
	/**
	 * The four track values are independent, and a setter stores its value with no range check.
	 */
	private int track01;
	private int track02;
	private int track03;
	private int track04;
	
	public int getThreedlevel() {
		return threedlevel;
	}
	public void setThreedlevel(int threedlevel) {
		this.threedlevel = threedlevel;
	}
	public boolean isAutoplay() {
		return autoplay;
	}
	public void setAutoplay(boolean autoplay) {
		this.autoplay = autoplay;
	}
	public int getTrack01() {
		return track01;
	}
	public void setTrack01(int track01) {
		this.track01 = track01;
	}
	public int getTrack02() {
		return track02;
	}
	public void setTrack02(int track02) {
		this.track02 = track02;
	}
	public int getTrack03() {
		return track03;
	}
	public void setTrack03(int track03) {
		this.track03 = track03;
	}
	public int getTrack04() {
		return track04;
	}
	public void setTrack04(int track04) {
		this.track04 = track04;
	}
	
}
