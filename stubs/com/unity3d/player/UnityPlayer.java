package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player, which is not rebuilt here. It is a plain view that the
 * activity shows, it logs the lifecycle calls it is handed, and UnitySendMessage writes each
 * message for the game to the Android log under {@link #TAG}.
 */
public class UnityPlayer extends FrameLayout {
    public static final String TAG = "UnitySendMessage";
    private static final String LIFECYCLE_TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Unity's player delivers the message to the named method of the named GameObject in the
     * running game, while this stub only writes it to the log, so nothing reaches a game.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i(TAG, gameObject + "." + methodName + " " + message);
    }

    public void pause() {
        Log.d(LIFECYCLE_TAG, "pause");
    }

    public void resume() {
        Log.d(LIFECYCLE_TAG, "resume");
    }

    public void destroy() {
        Log.d(LIFECYCLE_TAG, "destroy");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(LIFECYCLE_TAG, "windowFocusChanged " + hasFocus);
    }

    public void configurationChanged(Configuration newConfig) {
        Log.d(LIFECYCLE_TAG, "configurationChanged");
    }

    public void lowMemory() {
        Log.d(LIFECYCLE_TAG, "lowMemory");
    }
}
