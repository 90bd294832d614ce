package player;

import com.lanmebex.util.AndroidJsonBinder;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import player.cmd.CmdCurrentTime;
import player.cmd.CmdCurrentpage;
import player.cmd.CmdIsPageReady;
import player.cmd.CmdPlayState;
import player.cmd.ResponsePlayer;

/**
 * Passes the player's messages on to the screens listening. The player calls onPlayerMessage
 * with one JSON message: a command of its own (named by its method) or the response to a command
 * of the app (it carries a code). Listeners are called on the player's thread.
 */
public final class PlayerEventHandler {

    public interface PlayerEventListener {
        void onPlayerResponse(ResponsePlayer response);

        void onPlayerCurrentPageCmd(CmdCurrentpage currentPage);

        void onPlayerCurrentTimeCmd(CmdCurrentTime currentTime);

        void onPlayerStateChanged(CmdPlayState playState);

        void onPlayerIsPageReadyCmd(CmdIsPageReady pageReady);
    }

    private static final List<PlayerEventListener> listeners = new CopyOnWriteArrayList<>();

    private PlayerEventHandler() {
    }

    public static void addPlayerEventListener(PlayerEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removePlayerEventListener(PlayerEventListener listener) {
        listeners.remove(listener);
    }

    /** Called by the player; a message it can't read is dropped. */
    public static void onPlayerMessage(String json) {
        AndroidJsonBinder binder = AndroidJsonBinder.buildNonNullBinder();
        Map message = binder.fromJson(json, Map.class);
        if (message == null) {
            return;
        }
        Object method = message.get("method");
        for (PlayerEventListener listener : listeners) {
            if ("current_page".equals(method)) {
                listener.onPlayerCurrentPageCmd(binder.fromJson(json, CmdCurrentpage.class));
            } else if ("currenttime".equals(method)) {
                listener.onPlayerCurrentTimeCmd(binder.fromJson(json, CmdCurrentTime.class));
            } else if ("play_state".equals(method)) {
                listener.onPlayerStateChanged(binder.fromJson(json, CmdPlayState.class));
            } else if ("is_page_ready".equals(method)) {
                listener.onPlayerIsPageReadyCmd(binder.fromJson(json, CmdIsPageReady.class));
            } else if (message.containsKey("code")) {
                listener.onPlayerResponse(binder.fromJson(json, ResponsePlayer.class));
            }
        }
    }
}
