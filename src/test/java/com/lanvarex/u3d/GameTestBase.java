/*
 * Shared Robolectric setup for the game's tests: each test starts with a main activity that has
 * been created, started and resumed, plus the SDK API that the activity publishes in a static
 * field. The game's messages are read back from ShadowLog entries under the player's tag. Every
 * reader therefore first drains the main looper, so that sends the game has posted reach the log.
 * Helpers play out the permission screen and its deny dialog, click the newest dialog, and trap
 * System.exit so a test can read the exit status without the JVM stopping.
 */
package com.lanvarex.u3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.lanvarex.u3d.camera.api.SdkApiBase;
import com.lanvarex.u3d.permission.PermissionActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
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
        // Read only after setup, so it holds the API of the activity just built; LaunchTest
        // expects a second activity to replace it.
        api = JYBaseActivity.sdkApi;
    }

    protected static void idle() {
        // Runs every task already queued on the paused main looper; without it, work the game has
        // posted has not happened yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each message sent to the game so far, as "name message". */
    protected static List<String> messages() {
        idle();
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            // Every entry under this tag is taken to start with the "GameManager." prefix, and
            // that many characters are cut off unchecked; "GameManager.OnInit x" becomes "OnInit
            // x".
            out.add(item.msg.substring("GameManager.".length()));
        }
        return out;
    }

    /** The messages sent with this name, oldest first. */
    protected static List<String> messages(String name) {
        List<String> out = new ArrayList<>();
        for (String message : messages()) {
            // The trailing space keeps "OnInit" from matching "OnInitDone", and a message with no
            // text after its name is never matched; for "OnLogin ok" and the name "OnLogin" the
            // result holds "ok".
            if (message.startsWith(name + " ")) {
                out.add(message.substring(name.length() + 1));
            }
        }
        return out;
    }

    protected static void clearMessages() {
        // Idling first lets sends that are still queued land in the log and be cleared, instead of
        // appearing after the clear.
        idle();
        ShadowLog.clear();
    }

    protected static boolean logged(String tag, String text) {
        idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A substring match, so "pause" also matches any longer entry that contains it.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Plays the player's answer to the permission request that the game's activity just started:
     * opens the permission screen and grants or refuses everything it asks.
     */
    protected PermissionActivity answerPermissions(boolean grant) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The screen is expected to make its request while setup takes it through create, start
        // and resume, which is why the request can be read right after.
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (grant) {
                // Granting in the shadow application as well makes later permission checks see the
                // permission as held, so a repeated request does not reopen the screen.
                shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions[i]);
            }
        }
        // Cleared before the result is delivered, so whatever the game starts in response, such as
        // the camera, is the next started activity a test reads.
        shadowOf(activity).clearNextStartedActivities();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
        return screen;
    }

    /** Refuses the permission request, then takes cancel in the deny dialog. */
    protected void refusePermissions() {
        answerPermissions(false);
        // After a refusal the screen shows a dialog, and its negative button ends the request as
        // denied.
        clickLatestDialog(AlertDialog.BUTTON_NEGATIVE);
    }

    protected static AlertDialog clickLatestDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Clicks the most recent dialog of any kind, so it must be the dialog the test expects to
        // be on top.
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    /** Runs the action and returns the status it passed to System.exit, or null if it did not exit. */
    protected static Integer exitStatus(Runnable action) {
        final Integer[] status = {null};
        SecurityManager previous = System.getSecurityManager();
        // The replacement allows every other check, so putting the previous manager back in
        // finally is not itself refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // The status is stored before throwing, because the exception carries it only in
                // its message text; the throw is what keeps the JVM alive.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException expected) {
            // System.exit was stopped here.
        } finally {
            System.setSecurityManager(previous);
        }
        // Stays null when the action never reached System.exit.
        return status[0];
    }
}
