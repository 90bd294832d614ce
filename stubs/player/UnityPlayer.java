package player;

import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * STAND-IN for the Unity engine's player view (com.unity3d.player.UnityPlayer, here under the
 * package player), which is not in the tree and can't be had. It draws nothing and plays nothing;
 * only the members the older version calls are here.
 */
public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    /** Sends a message to a game object's method; with no engine here it goes nowhere. */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
    }

    public View getView() {
        return this;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void quit() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void configurationChanged(Configuration config) {
    }

    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
