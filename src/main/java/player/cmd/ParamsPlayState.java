package player.cmd;

/**
 * Payload for the play_state command, pairing an ep string with one of four PLAYSTATE values.
 */
public class ParamsPlayState {
	
	private String ep;
	/**
	 * Both fields start null; the capitalized name is the one the accessors read and write.
	 */
	private PLAYSTATE PlayState;
	
	public String getEp() {
		return ep;
	}
	public void setEp(String ep) {
		this.ep = ep;
	}
	public PLAYSTATE getPlayState() {
		return PlayState;
	}
	public void setPlayState(PLAYSTATE playState) {
		PlayState = playState;
	}
	/**
	 * Playing, Paused, Loading and Stopped.
	 */
	public enum PLAYSTATE{
		Playing,
		Paused,
		Loading,
		Stopped
	};
}
