package player;

import com.lanmebex.util.AndroidJsonBinder;

import player.cmd.CmdBase;
import player.cmd.ResponseNative;

/**
 * Sends the app's commands, and its answers to the player's commands, to the player as JSON
 * messages of its game object.
 */
public final class PlayerUtility {

    static final String GAME_OBJECT = "Player";
    static final String METHOD_COMMAND = "OnNativeCommand";
    static final String METHOD_RESPONSE = "OnNativeResponse";

    private PlayerUtility() {
    }

    public static void sendCmd(CmdBase cmd) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, METHOD_COMMAND, AndroidJsonBinder.buildNonNullBinder().toJson(cmd));
    }

    public static void nativeResponse(ResponseNative response) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, METHOD_RESPONSE, AndroidJsonBinder.buildNonNullBinder().toJson(response));
    }
}
