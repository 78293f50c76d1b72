package com.lanvarex.u3d;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvarex.u3d.camera.api.SdkApiBase;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Launches the game's activity as the program does and reads the Unity messages it sends. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected ActivityController<JYMainActivity> controller;
    protected JYMainActivity activity;
    protected SdkApiBase api;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(JYMainActivity.class).setup();
        activity = controller.get();
        api = JYBaseActivity.sdkApi;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each message sent to the game so far, as "name message". */
    protected static List<String> messages() {
        idle();
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            out.add(item.msg.substring("GameManager.".length()));
        }
        return out;
    }

    /** The messages sent with this name, oldest first. */
    protected static List<String> messages(String name) {
        List<String> out = new ArrayList<>();
        for (String message : messages()) {
            if (message.startsWith(name + " ")) {
                out.add(message.substring(name.length() + 1));
            }
        }
        return out;
    }

    protected static void clearMessages() {
        idle();
        ShadowLog.clear();
    }

    protected static boolean logged(String tag, String text) {
        idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
