/*
 * Checks the main activity's start-up: the splash shown over the player and its removal, the
 * failure path when the app id is missing from the manifest meta-data, delivery of lifecycle
 * callbacks to both the channel SDK and the player, and the photo path kept in saved state.
 */
package com.lanvarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class LaunchTest extends GameTestBase {
    @Test
    public void launchShowsSplashOverPlayerAndSendsOnInit() {
        // Exactly one OnInit after a normal launch; a second one would mean init ran twice.
        assertEquals(1, messages("OnInit").size());
        assertNotNull(activity.mSplashView);
        assertSame(activity.mUnityPlayer, activity.mSplashView.getParent());
        assertEquals(ImageView.ScaleType.CENTER_CROP, activity.mSplashView.getScaleType());

        api.onGameLaunched();
        // Advances the looper clock by 500 ms and runs whatever falls due; by then the splash is
        // expected gone, leaving the player with no children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(activity.mSplashView);
        assertEquals(0, activity.mUnityPlayer.getChildCount());

        // After a restart the splash can be shown again as the player's only child, while the
        // launched flag stays set.
        api.restartGame();
        api.showSplash();
        idle();
        assertEquals(1, activity.mUnityPlayer.getChildCount());
        assertTrue(activity.mIsGameLaunched);
    }

    @Test
    public void initWithoutAppIdShowsAFailureDialogAndBlocksLogin() {
        String pkg = activity.getPackageName();
        // Removing the key from the installed package info makes the next activity's init fail.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.metaData.remove("JJYX_APP_ID");
        // Drops the first launch's OnInit so the emptiness check below sees only the second
        // activity.
        clearMessages();
        final JYMainActivity second = Robolectric.buildActivity(JYMainActivity.class).setup().get();
        idle();
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("初始化失败，请检查网络后重新启动游戏", shadowOf(dialog).getMessage().toString());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(messages("OnInit").isEmpty());
        // The static API now belongs to the second activity, so its state is what is checked here.
        assertFalse(JYBaseActivity.sdkApi.isInited());

        JYBaseActivity.sdkApi.login();
        assertTrue(messages("OnLogin").isEmpty());

        // Pressing OK is expected to call System.exit with status 1 and to finish the activity.
        assertEquals(Integer.valueOf(1), exitStatus(new Runnable() {
            @Override
            public void run() {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                idle();
            }
        }));
        assertTrue(second.isFinishing());
    }

    @Test
    public void lifecycleReachesTheChannelSdkAndThePlayer() {
        // Walks a full stop-and-restart cycle, then each extra callback once, and finally destroys
        // the activity.
        controller.pause().stop().restart().start().resume();
        controller.newIntent(new Intent());
        activity.onConfigurationChanged(new Configuration());
        activity.onWindowFocusChanged(true);
        activity.onLowMemory();
        // Request code 9 and the empty arrays belong to no real request; only the forwarding is
        // checked.
        activity.onRequestPermissionsResult(9, new String[0], new int[0]);
        activity.onActivityResult(9, 0, null);
        activity.onBackPressed();
        controller.pause().stop().destroy();
        for (String call : new String[]{"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onNewIntent",
                "onConfigurationChanged", "onRequestPermissionsResult", "onActivityResult", "onBackPressed", "onDestroy"}) {
            // Each callback name must appear in some entry under the channel SDK's tag.
            assertTrue(call, logged("JJYXSDK", call));
        }
        for (String call : new String[]{"pause", "resume", "windowFocusChanged true", "configurationChanged", "lowMemory", "destroy"}) {
            // The player is expected to log lower-case event names, with the focus change followed
            // by its value.
            assertTrue(call, logged("UnityPlayer", call));
        }
    }

    @Test
    public void savedStateCarriesThePhotoPath() {
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // The key matches the field name, and the path sits under the app's external files folder,
        // not its internal one.
        assertEquals(activity.getExternalFilesDir(null).getAbsolutePath() + "/photo/temp_photo", saved.getString("mPhotoSrc"));
    }
}
