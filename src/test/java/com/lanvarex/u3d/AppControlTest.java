/*
 * Tests the app-level ISdkApi calls against the activity and api that GameTestBase provides:
 * quitting, relaunching, the launch error dialogs, the log level mapping, toasts, dialogs and the
 * storage screen. Effects are checked through Robolectric shadows, the log and the messages sent
 * to the game. exitStatus runs a block and returns the status of the exit it causes, so calls that
 * end the process can be tested.
 */
package com.lanvarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.storage.StorageManager;
import android.util.Log;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AppControlTest extends GameTestBase {
    /**
     * Wrapped as a Runnable so the same click can be passed to exitStatus or run directly.
     */
    private static Runnable clickPositive() {
        return new Runnable() {
            @Override
            public void run() {
                clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
            }
        };
    }

    @Test
    public void quitGameFinishesOrLeavesItToTheChannelSdk() {
        // With false the call only logs that it shows its own dialog and the activity keeps
        // running; with true the activity finishes.
        api.quitGame(false);
        assertTrue(logged("Unity:java-jzx", "显示自己的对话框"));
        assertFalse(activity.isFinishing());
        api.quitGame(true);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void relaunchArmsTheLaunchIntentThenExits() {
        // Read before the call so the alarm time can be bounded on both sides. For example, if
        // before is 1000 and the call ends at 1003, the trigger must fall in 1500 to 1503.
        long before = System.currentTimeMillis();
        assertEquals(Integer.valueOf(0), exitStatus(new Runnable() {
            @Override
            public void run() {
                api.relaunchGame();
            }
        }));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= before + 500 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 500);
        // The alarm's PendingIntent must launch JYMainActivity again.
        assertEquals(JYMainActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void launchErrorDialogsOfferFixQuitAndRelaunch() {
        // Three dialogs in turn. The launch error's positive button sends one QuickFixClient
        // message, the restart error's button exits with 0, and the launch fail button finishes
        // the activity.
        api.onLaunchError();
        idle();
        AlertDialog fix = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("客户端文件损坏，快速修复之后再重新启动。", shadowOf(fix).getMessage().toString());
        assertEquals("快速修复", fix.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        clickPositive().run();
        assertEquals(1, messages("QuickFixClient").size());

        api.onRestartError();
        idle();
        assertEquals(Integer.valueOf(0), exitStatus(clickPositive()));

        api.onLaunchFail();
        idle();
        assertFalse(activity.isFinishing());
        clickPositive().run();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logToNativeMapsLevels() {
        ShadowLog.clear();
        // Six calls give five entries, so level 5 logs nothing under "Unity". Levels 0, 1 and 4
        // are logged as errors, and 2 and 3 as debug.
        for (int level = 0; level <= 5; level++) {
            api.logToNative("m" + level, level);
        }
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            logged.add(item.msg + (item.type == Log.ERROR ? " E" : item.type == Log.DEBUG ? " D" : " ?"));
        }
        assertEquals("[m0 E, m1 E, m2 D, m3 D, m4 E]", logged.toString());
    }

    @Test
    public void toastsAndDialogs() {
        // Empty and null text show no toast at all.
        activity.showToast("");
        activity.showToast((String) null);
        assertNull(ShadowToast.getLatestToast());
        activity.showToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        final List<String> clicks = new ArrayList<>();
        // The listener sits in the negative button's slot, so clicking that button records "no".
        AlertDialog dialog = activity.showAlertDialog("t", "m", null, "yes", (d, which) -> clicks.add("no"), "no");
        assertTrue(dialog.isShowing());
        assertEquals("yes", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        clickLatestDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("[no]", clicks.toString());
    }

    @Test
    public void cleanDiskOpensTheStorageScreenAndReportsBack() {
        api.goToCleanDisk();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The storage screen is started for result with code 42. Even a cancelled result sends one
        // OnCleanDiskCallback.
        assertEquals(42, picker.requestCode);
        assertEquals(StorageManager.ACTION_MANAGE_STORAGE, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, messages("OnCleanDiskCallback").size());
    }
}
