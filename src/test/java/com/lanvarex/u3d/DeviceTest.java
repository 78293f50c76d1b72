/*
 * Tests the device and app facts that ISdkApi reports: metadata, generated ids, OBB paths, free
 * space, network and battery tracking, brightness, rotation, the clipboard and opening links. Each
 * test fakes the Android side with Robolectric shadows, broadcasts or sensor events, runs the
 * queued work with idle, and then checks both the api getters and the messages sent to the game.
 */
package com.lanvarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.view.Surface;

import org.junit.Test;

import java.io.File;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowStatFs;

public class DeviceTest extends GameTestBase {
    /** The game's activity on a device that has an OBB folder. */
    public static class ObbActivity extends JYMainActivity {
        @Override
        public File getObbDir() {
            // Points the OBB folder at the files folder, which exists on this host.
            return getFilesDir();
        }
    }

    @Test
    public void appAndDeviceFacts() {
        assertEquals("1.0.2", api.getVersionName());
        assertEquals("2", api.getVersionCode());
        assertEquals("20200413203621", api.getBuildTime());
        assertEquals("tw", api.getDefaultLanguage());
        assertEquals("com.valsadex.p1.gat99", api.getPackageName());
        assertEquals(Build.VERSION.SDK_INT + "#" + Build.VERSION.RELEASE, api.getOSVersion());
        assertEquals("", api.getDeviceIMEI());
        assertEquals(-1, api.getSIMOperator());
        assertTrue(api.isInited());
        assertTrue(api.getMacAddress().matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));

        // No usable serial here: a random id is made once and kept.
        String uid = api.getDeviceUID();
        // "emulator" followed by 32 characters from 0-9 and a-t; a second call returns the same
        // id.
        assertTrue(uid, uid.matches("emulator[0-9a-t]{32}"));
        assertEquals(uid, api.getDeviceUID());
        String deviceId = api.getDeviceId();
        // "uuid_" plus 36 characters gives a length of 41, and the id is stable across calls.
        assertTrue(deviceId.startsWith("uuid_") && deviceId.length() == 41);
        assertEquals(deviceId, api.getDeviceId());

        // This host has no OBB folder: the documented fallback is null.
        assertNull(api.getObbPath(""));
        // The checks below go through JYBaseActivity.sdkApi, which now serves this activity.
        ObbActivity withObb = Robolectric.buildActivity(ObbActivity.class).setup().get();
        String obb = withObb.getObbDir().getPath();
        // An empty or null name gives main.<versionCode 2>.<package>.obb; any other name is
        // appended to the folder.
        assertEquals(obb + "/main.2.com.valsadex.p1.gat99.obb", JYBaseActivity.sdkApi.getObbPath(""));
        assertEquals(obb + "/main.2.com.valsadex.p1.gat99.obb", JYBaseActivity.sdkApi.getObbPath(null));
        assertEquals(obb + "/extra.obb", JYBaseActivity.sdkApi.getObbPath("extra.obb"));

        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 20, 10);
        // registerStats takes 100 total, 20 free and 10 available blocks. The expected 10 × 4096
        // shows that available blocks are counted at 4096 bytes each, and that the data directory
        // is measured whatever path is passed.
        assertEquals(10L * 4096, api.getFreeDiskSpace("/anywhere"));
    }

    private void connect(NetworkInfo info) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(info);
        // The broadcast makes the app read the active network again; idle runs that work.
        activity.getApplicationContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    private static NetworkInfo network(int type, boolean connected) {
        // A single flag drives both the detailed and the coarse state.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void networkStatusFollowsTheActiveNetwork() {
        clearMessages();
        connect(network(ConnectivityManager.TYPE_WIFI, true));
        // Wi-Fi and Ethernet give 1, mobile gives 2, and disconnected or no network gives 0. Each
        // of the five changes sends one OnNetworkChanged.
        assertEquals(1, api.getNetworkStatus());
        assertEquals(1, api.getNetworkType());
        connect(network(ConnectivityManager.TYPE_MOBILE, true));
        assertEquals(2, api.getNetworkStatus());
        connect(network(ConnectivityManager.TYPE_ETHERNET, true));
        assertEquals(1, api.getNetworkStatus());
        connect(network(ConnectivityManager.TYPE_WIFI, false));
        assertEquals(0, api.getNetworkStatus());
        connect(null);
        assertEquals(0, api.getNetworkStatus());
        assertEquals(0, api.getNetworkType());
        assertEquals("[1, 2, 1, 0, 0]", messages("OnNetworkChanged").toString());
    }

    /**
     * With a null level, the level and scale extras are left out entirely.
     */
    private void battery(Integer level, Integer scale, int status) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", status);
        if (level != null) {
            intent.putExtra("level", level).putExtra("scale", scale);
        }
        activity.getApplicationContext().sendBroadcast(intent);
        idle();
    }

    @Test
    public void batteryIsTruncatedAndSentOnlyOnChange() {
        battery(57, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // 57/100 gives 0.57, and discharging maps to state 1.
        assertEquals(0.57f, api.getBatteryLevel(), 0f);
        assertEquals(1, api.getBatteryState());
        clearMessages();

        // 2/3 = 0.666... is cut to 0.66, not rounded to 0.67. The repeated charging broadcast adds
        // no message, and the unknown status leaves the state at 3.
        battery(2, 3, BatteryManager.BATTERY_STATUS_CHARGING);
        battery(2, 3, BatteryManager.BATTERY_STATUS_CHARGING);
        battery(2, 3, BatteryManager.BATTERY_STATUS_FULL);
        battery(2, 3, BatteryManager.BATTERY_STATUS_UNKNOWN);
        assertEquals(0.66f, api.getBatteryLevel(), 0f);
        assertEquals(3, api.getBatteryState());
        battery(null, null, BatteryManager.BATTERY_STATUS_NOT_CHARGING);
        battery(5, 0, BatteryManager.BATTERY_STATUS_NOT_CHARGING);
        // The missing extras give -1.0, and the scale of 0 gives -1.0 again. Charging, full and
        // not charging give 2, 3 and 1.
        assertEquals("[0.66, -1.0, -1.0]", messages("OnBatteryLevelChanged").toString());
        assertEquals("[2, 3, 1]", messages("OnBatteryStateChanged").toString());
    }

    @Test
    public void brightnessIsClampedOnTheWindow() {
        api.setScreenBrightness(1.5f);
        // 1.5 is clamped to 1, -3 reads back as -1, and 0.4 is kept.
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        api.setScreenBrightness(-3f);
        assertEquals(-1f, api.getScreenBrightness(), 0f);
        api.setScreenBrightness(0.4f);
        assertEquals(0.4f, api.getScreenBrightness(), 0f);
    }

    @Test
    public void rotationIsSentAsAnOrientationOrdinal() {
        assertEquals(1, api.getScreenOri());
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is added before a new activity is set up, so that activity finds an
        // accelerometer to listen to.
        shadowOf(sensors).addSensor(accelerometer);
        Robolectric.buildActivity(JYMainActivity.class).setup();
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        clearMessages();
        // A reading along x with the display turned 90 degrees sends one OnScreenRotated of 3, and
        // getScreenOri then also returns 3.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{9.8f, 0f, 0f}).build());
        assertEquals("[3]", messages("OnScreenRotated").toString());
        assertEquals(3, api.getScreenOri());
    }

    @Test
    public void clipboardAndUrl() {
        // Non-ASCII text and spaces round-trip through the clipboard.
        api.copyToClipboard("复制 this");
        assertEquals("复制 this", api.getClipboardString());
        api.openURL("https://localhost/notice");
        // openURL starts an ACTION_VIEW intent with the link as its data.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://localhost/notice"), view.getData());
    }
}
