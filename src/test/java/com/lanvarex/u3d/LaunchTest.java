package com.lanvarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;


import org.junit.Test;

import java.time.Duration;

public class LaunchTest extends GameTestBase {
    @Test
    public void launchShowsSplashOverPlayerAndSendsOnInit() {
        assertEquals(1, messages("OnInit").size());
        assertNotNull(activity.mSplashView);
        assertSame(activity.mUnityPlayer, activity.mSplashView.getParent());
        assertEquals(ImageView.ScaleType.CENTER_CROP, activity.mSplashView.getScaleType());

        api.onGameLaunched();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(activity.mSplashView);
        assertEquals(0, activity.mUnityPlayer.getChildCount());

        api.restartGame();
        api.showSplash();
        idle();
        assertEquals(1, activity.mUnityPlayer.getChildCount());
        assertTrue(activity.mIsGameLaunched);
    }
}
