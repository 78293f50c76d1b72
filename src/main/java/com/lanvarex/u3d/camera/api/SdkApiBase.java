/*
 * Bridges calls from the game layer to Android services and to a pluggable user-system object:
 * each ISdkApi method here either reads device or app data, forwards to a singleton module
 * (camera, voice, local notices, sensors), or delegates to usersystem. The constructor initialises
 * the camera, voice and notice singletons with the activity, then stores the user system and calls
 * its initSDK, so later delegation relies on that setup. Results that arrive later, such as a
 * saved screenshot or a return from the storage screen, go back to the game as named messages
 * through UnityMessageSender rather than as return values. Work that touches views or dialogs is
 * posted with runOnUiThread, and activity callbacks passed into the last four methods are relayed
 * to the camera and voice modules.
 */
package com.lanvarex.u3d.camera.api;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.lanvarex.u3d.JYBaseActivity;
import com.lanvarex.u3d.UnityMessageSender;
import com.lanvarex.u3d.camera.CameraManager;
import com.lanvarex.u3d.notice.NoticeUtil;
import com.lanvarex.u3d.sensor.SensorHelper;
import com.lanvarex.u3d.usersystem.IUserSystem;
import com.lanvarex.u3d.usersystem.UserSystemBase;
import com.lanvarex.u3d.utils.BuildTime;
import com.lanvarex.u3d.utils.DeviceUtil;
import com.lanvarex.u3d.utils.UtilsHelper;
import com.lanvarex.u3d.voice.VoiceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The protected fields give subclasses direct access to the activity and the user system, so they
 * can override single calls and still reuse the rest.
 */
public class SdkApiBase implements ISdkApi
{
    private static final String LOG_TAG = "SdkApiBase";
    protected JYBaseActivity mainActivity;
    /**
     * Every login, purchase, channel and exit call goes through this object; it is dereferenced in
     * the constructor, so a null user system fails at construction time.
     */
    protected UserSystemBase usersystem;
    private boolean mIsClosing = false;
    // 跳转到文件清理界面
    protected static final int GO_TO_CLEAN_REQUEST_CODE = 42;

    public SdkApiBase(JYBaseActivity activity, UserSystemBase usersystem)
    {
        this.mainActivity = activity;

        /* 拍照模块初始化 */
        CameraManager.getInstance().init(this.mainActivity);

        /* 语音录制模块初始化 */
        VoiceManager.getInstance().init(this.mainActivity);

        /* 本地推送模块初始化 */
        NoticeUtil.getInstance().init(this.mainActivity);

        this.usersystem = usersystem;
        // initSDK runs only after the field is assigned, so any call the user system makes back
        // into this object during init already sees it.
        this.usersystem.initSDK(activity);

    }

    public float getBatteryLevel() {
        return UtilsHelper.getBatteryLevel();
    }

    public int getBatteryState() {
        return UtilsHelper.getBatteryState();
    }
    
    public String getBuildTime() {
        return BuildTime.time;
    }
    
    public String getChannel() {
        return usersystem.getChannel();
    }

    public String getClipboardString() {
        return UtilsHelper.getClipboardStr();
    }

    public String getDefaultLanguage() {
        return this.mainActivity.getDefaultLanguage();
    }
    
    public String getDeviceId()
    {
        return DeviceUtil.getDeviceId(this.mainActivity);
    }

    public String getDeviceIMEI() {
        return DeviceUtil.getIMEI(this.mainActivity);
    }
    
    public String getDeviceUID() {
        return UtilsHelper.getUid();
    }

    /**
     * Channel-specific values take priority: any non-empty string the user system returns for the
     * key wins, and only an empty string falls through to the built-in cases. A key that none of
     * the cases handle returns that same empty string.
     */
    public String getExtraKey(int key) {
        String result = usersystem.getChannelVar(key);
        if (!result.equals("")) {
            return result;
        }
        
        switch (key) {
            case IUserSystem.EXTRA_KEY_SCREEN_INCH: {
                double screenInches = DeviceUtil.getScreenInches(this.mainActivity);
                // %f always prints six decimals, e.g. 6.5 inches becomes "6.500000" (the decimal
                // mark follows the default locale).
                result = String.format("%f", screenInches);
                break;
            }
            case IUserSystem.GAME_DEVICE_MODEL: {
                result = UtilsHelper.getDeviceModel();
                break;
            }
            case IUserSystem.EXTRA_KEY_SDK_VERSION: {
                result = usersystem.getSDKVersion();
                break;
            }
            case IUserSystem.EXTRA_KEY_SDK_UI_OPEN: {
                // Only a true closeSDKUI yields "true"; otherwise the empty string from the
                // channel lookup is returned as is.
                result = (usersystem.closeSDKUI() ? "true" : result);
                break;
            }
            case IUserSystem.EXTRA_KEY_STATUS_BAR: {
                JSONObject json = new JSONObject();
                int statusBarHeight = 0;
                // Below Android P no lookup is done and the result is "{}".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Context context = mainActivity.getApplicationContext();
                    // The height is read from the platform's own dimension resource by name; an id
                    // of 0 means it was not found and the height stays 0.
                    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                    }
                    try {
                        json.put("height", statusBarHeight);
                    } catch (JSONException e) {
                        Log.e(LOG_TAG, e.getMessage());
                    }
                    
                }
                result = json.toString();
                break;
            }
            case IUserSystem.EXTRA_KEY_CUTOUT:
            {
                // 刘海所在的屏幕边，取决于当前屏幕方向
                String direction = "left";
                JSONObject json = new JSONObject();

                // hasNotch is only used in the pre-P branch; on P and above the JSON is filled
                // straight from the safe insets, and with no cutout (or no insets yet) the result
                // is "{}".
                boolean hasNotch = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                {
                    View view = mainActivity.getWindow().getDecorView();
                    if (view != null) {
                        // getRootWindowInsets returns null while the view is not attached, which
                        // also leaves the JSON empty.
                        WindowInsets windowInsets = view.getRootWindowInsets();
                        if (windowInsets != null) {
                            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                            if (displayCutout != null) {
                                try {
                                    json.put("left", displayCutout.getSafeInsetLeft());
                                    json.put("right", displayCutout.getSafeInsetRight());
                                    json.put("top", displayCutout.getSafeInsetTop());
                                    json.put("bottom", displayCutout.getSafeInsetBottom());
                                    json.put("rect", displayCutout.getBoundingRects());
                                } catch (JSONException e) {
                                    Log.e(LOG_TAG, e.getMessage());
                                }
                            }
                        }
                    }
                }
                else
                {
                    // Vendor checks run in a fixed order and the first one that reports a notch
                    // supplies the size; if none match, the result stays "{}".
                    int[] notchSize = new int[2];
                    Log.e(LOG_TAG, "[Notch] start");
                    if (UtilsHelper.hasNotchAtHuawei(this.mainActivity)) {
                        Log.e(LOG_TAG, "[Notch] huawei");
                        notchSize = UtilsHelper.getNotchSizeAtHuawei(this.mainActivity);
                        hasNotch = true;
                    } else if (UtilsHelper.hasNotchAtOPPO(this.mainActivity)) {
                        Log.e(LOG_TAG, "[Notch] oppo");
                        notchSize = UtilsHelper.getOppoNotchSize(this.mainActivity);
                        hasNotch = true;
                    } else if (UtilsHelper.hasNotchAtVivo(this.mainActivity)) {
                        Log.e(LOG_TAG, "[Notch] vivo");
                        notchSize = UtilsHelper.getVivoNotchSize(this.mainActivity);
                        hasNotch = true;
                    } else if (UtilsHelper.hasNotchAtXiaoMi(this.mainActivity)) {
                        Log.e(LOG_TAG, "[Notch] xiaomi");
                        notchSize = UtilsHelper.getXiaomiNotchSize(this.mainActivity);
                        hasNotch = true;
                    } else if (UtilsHelper.hasNotchAtLenovo(this.mainActivity)) {
                        Log.e(LOG_TAG, "[Notch] Lenovo");
                        notchSize = UtilsHelper.getLenovoNotchSize(this.mainActivity);
                        hasNotch = true;
                    }

                    if (hasNotch)
                    {
                        Log.e(LOG_TAG, "[Notch] FindNotch");
                        // Orientation picks the key: landscape-right gives "right", portrait
                        // "top", upside-down "bottom", and landscape-left or any other value keeps
                        // "left".
                        int ori = UtilsHelper.getScreenOri();
                        if (ori == UtilsHelper.ScreenOrientation.DEVICE_ORIENTATION_LANDSCAPE_RIGHT.ordinal()) {
                        	direction = "right";
                        } else if (ori == UtilsHelper.ScreenOrientation.DEVICE_ORIENTATION_PORTRAIT.ordinal()) {
                        	direction = "top";
                        } else if (ori == UtilsHelper.ScreenOrientation.DEVICE_ORIENTATION_PORTRAIT_UPSIDE_DOWN.ordinal()) {
                        	direction = "bottom";
                        }

                        try {
                            // Only the second element of the size array is reported. For example,
                            // portrait with a size of {w, 80} returns {"top":80}.
                            json.put(direction, notchSize[1]);
                        } catch (JSONException e) {
                            Log.e(LOG_TAG, e.getMessage());
                        }       
                    }
                }
                Log.e(LOG_TAG, "[Notch] return");
                result = json.toString();                
                break;
            }
        }
        return result;
    }

    /**
     * Reports bytes available to the app on the partition of the data directory, or -1 if StatFs
     * throws anything.
     */
    public long getFreeDiskSpace(String savePath) {
        StatFs statFs = null;
        long freeDiskSpace = -1;

        try {
            statFs = new StatFs(Environment.getDataDirectory().getPath());
            freeDiskSpace = statFs.getAvailableBytes(); // 这里的单位是字节
        }
        catch (Throwable t) {
            Log.e(LOG_TAG, t.toString());
        }

        return freeDiskSpace;
    }
    
    public String getMacAddress()
    {
        return UtilsHelper.getMacAddress(this.mainActivity);
    }

    public int getNetworkStatus() {
        return UtilsHelper.getNetworkStatus();
    }

    public int getNetworkType() {
        return UtilsHelper.getNetworkType(this.mainActivity);
    }

    public String getOSVersion() {
        return UtilsHelper.getOSVersion();
    }

    public String getObbPath(String obbPath) {
        String obbPathStr = "";
        try {
            File obbDir = this.mainActivity.getObbDir();
            String packageName = this.mainActivity.getPackageName();
            // With no name given, the default main expansion file name is built from the installed
            // version code, e.g. version 12 of com.x.y gives "main.12.com.x.y.obb".
            if (obbPath == null || obbPath.equals("")) {
                int versionCode = this.mainActivity.getPackageManager().getPackageInfo(packageName, 0).versionCode;
                // 获取obb路径
                obbPath = String.format("main.%d.%s.obb", versionCode, packageName);
            }
            
            // The name is appended to the app's OBB directory whether or not the file exists; no
            // existence check is made.
            obbPathStr = obbDir.getPath() + "/" + obbPath;
        }
        catch (Exception e) {
            // Failure yields null, not the empty string, so callers must tell the two apart.
            e.printStackTrace();
            return null;
        }
        
        
        return obbPathStr;
    }

    public String getPackageName() {
        return UtilsHelper.getBundleId();
    }

    public int getSIMOperator() {
        return -1;
    }

    public float getScreenBrightness() {
        return UtilsHelper.getScreenBrightness();
    }

    public int getScreenOri() {
        return UtilsHelper.getScreenOri();
    }

    public String getVersionCode() {
        return UtilsHelper.getAppVersionCode();
    }

    public String getVersionName() {
        return UtilsHelper.getAppVersionName();
    }

    public void goToCleanDisk() {
        // The system's screen for freeing space; before API 25, the storage settings.
        Intent intent = new Intent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
                ? StorageManager.ACTION_MANAGE_STORAGE : Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
        // The return from that screen arrives in onActivityResult under this request code, which
        // turns it into a game message.
        this.mainActivity.startActivityForResult(intent, GO_TO_CLEAN_REQUEST_CODE);
    }

    public boolean isInited() {
        return usersystem.isInited();
    }

    public void logToNative(String message, int level) {
        // Error, assert and exception go to the error log; warning is logged at debug level
        // together with plain log; any other level is dropped without output.
        switch (level) {
            case IUserSystem.LogTypeError:
            case IUserSystem.LogTypeAssert:
            case IUserSystem.LogTypeException:
                Log.e("Unity", message);
                break;
            case IUserSystem.LogTypeWarning:
            case IUserSystem.LogTypeLog:
                Log.d("Unity", message);
                break;
        }
    }

    public void login() {
        usersystem.login();
    }

    public void logout() {
        usersystem.logout();
    }

    public void openAlbum(String path, int maxWidth, int maxHeight) {
        CameraManager.getInstance().openAlbum(path, maxWidth, maxHeight);
    }

    public void openCamera(String path, int maxWidth, int maxHeight) {
        CameraManager.getInstance().openCamera(path,maxWidth,maxHeight);
    }

    public void openURL(String url) {
        UtilsHelper.openURL(url);
    }

    public void purchase(String productID) {
        usersystem.purchase(productID);
    }

    public void quitGame(boolean forceExit) {
        // A forced exit finishes the activity directly; otherwise the user system's own exit flow
        // decides what happens.
        if (forceExit) {
            this.mainActivity.finish();
        } else {
            usersystem.exitGame();
        }
    }

    public void relaunchGame() {
        this.mainActivity.relaunchApp(500);
    }
    
    public void copyToClipboard(String value) {
        UtilsHelper.setClipboardStr(value);
    }

    public void closeSensor(int id)
    {
        SensorHelper.getInstance().closeSensor(id);
    }

    public void openSensor(int id)
    {
        SensorHelper.getInstance().openSensor(id);
    }

    public void onGameLaunched() { this.mainActivity.onGameLaunched(); }

    public void onLaunchError() {
        Log.e(LOG_TAG, "onLaunchError()");
        // The dialog is built on the UI thread because this method can be called from another
        // thread, and Android views may only be touched from the main thread.
        this.mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                mainActivity.showAlertDialog("啊哦", "客户端文件损坏，快速修复之后再重新启动。", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int idx) {
                        // The single button hands recovery to the game by sending QuickFixClient;
                        // nothing is repaired on this side.
                        UnityMessageSender.sendToGame("QuickFixClient");
                    }
                }, "快速修复", null, null);
            }
        });
    }

    public void onLaunchFail() {
        Log.e(LOG_TAG, "onLaunchFail()");
        this.mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                mainActivity.showAlertDialog("啊哦", "客户端文件损坏，快速修复也没用了。", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int idx) {
                        // Here the only choice is to leave, so the button force-quits through
                        // quitGame(true) and skips the user system's exit flow.
                        quitGame(true);
                    }
                }, "退出游戏", null, null);
            }
        });
    }

    public void onRestartError() {
        Log.e(LOG_TAG, "onRestartError()");
        this.mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                mainActivity.showAlertDialog("啊哦", "重启有报错。", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int idx) {
                        // The button relaunches the whole app rather than returning to the game.
                        relaunchGame();
                    }
                }, "强制重启", null, null);
            }
        });
    }

    public void restartGame() {
        // Restarting only shows the splash; no other state in this class is reset.
        this.showSplash();
    }

    public void setScreenBrightness(float brightness) {
        UtilsHelper.setScreenBrightness(brightness);
    }

    public void showSplash() {
        this.mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                mainActivity.showSplash();
            }
        });
    }
    
    /* 语音录制 */
    public void startPlayRecord(String path) {
        VoiceManager.getInstance().startPlay(path);
    }


    public void startRecord(String fullPath, boolean highQuality) {
        VoiceManager.getInstance().startRecord(fullPath, highQuality);
    }

    public void stopPlayRecord() {
        VoiceManager.getInstance().stopPlay();
    }

    public void stopRecord() {
        VoiceManager.getInstance().stopRecord();
    }

    public void captureScreen(final String saveFileName, final int screenWidth, final int screenHeight)
    {
        this.mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                // The window is drawn scaled into a bitmap of the size the game asked for.
                View view = mainActivity.getWindow().getDecorView();
                // The bitmap always has the requested size; the window is scaled into it on each
                // axis separately, e.g. a 1080x2340 view into 540x1170 scales by 0.5 and 0.5,
                // while unequal ratios stretch the image.
                Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // A view not yet laid out has zero size; the scale is skipped to avoid dividing by
                // zero, and the view is drawn unscaled.
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    canvas.scale((float) screenWidth / view.getWidth(), (float) screenHeight / view.getHeight());
                }
                view.draw(canvas);
                try (FileOutputStream out = new FileOutputStream(saveFileName)) {
                    // Quality 100 is the highest JPEG setting; the file at saveFileName is created
                    // or overwritten.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    Log.e(LOG_TAG, e.toString());
                    // On a write failure the method returns before the result message, so the game
                    // gets no reply for that capture.
                    return;
                }
                UnityMessageSender.sendToGame("OnCaptureScreenResult", saveFileName);
            }
        });
    }

    public void sendNormalNotice(String title, String content, long startTime, int tagId){
        // The start time is printed to standard output before the notice is scheduled.
        Log.e("有收到普通的通知信息吗===","sendNormalNotice");
        System.out.println(startTime);
        NoticeUtil.getInstance().SendNormalNotice(title, content, startTime, tagId);
    }

    public void sendActNotice(String title, String content, String startTime, int tagId){
        // The parser takes the time string first, so the arguments are passed in a different order
        // from this method's own.
        NoticeUtil.getInstance().ParseStringSetNotice(startTime, title, content, tagId);
    }

    public void clearNotice(int tagId){
        NoticeUtil.getInstance().ClearNotice(tagId);
    }

    public void saveNotDisturbTime(String startTime, String endTime){
        // Both times are passed on as strings; parsing and storage are left to the notice module.
        NoticeUtil.getInstance().SaveNotDisturbTime(startTime, endTime);
    }

    public void extraAPI(int id, String param)
    {
        // Any extra call id and its parameter pass through unchanged; this class does not
        // interpret them.
        usersystem.extraAPI(id, param);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Every result goes to the camera module first, whatever its code, so a camera request
        // using the clean-disk code would also send the clean-disk message below.
        CameraManager.getInstance().onActivityResult(requestCode, resultCode, intent);

        // The storage screen gives no result of its own, so this fires for any result code: the
        // game is told that the player is back from it, whether or not anything was cleaned.
        if (requestCode == GO_TO_CLEAN_REQUEST_CODE) {
            UnityMessageSender.sendToGame("OnCleanDiskCallback");
        }
    }

    public void onDestroy() {
        // Only the voice module is torn down here; the camera, notice and sensor modules get no
        // destroy call from this method.
        VoiceManager.getInstance().destroyRecognizer();
    }

    /* 系统回调接口 */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The camera module is the only one here given saved instance state, both on restore and
        // on save.
        CameraManager.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraManager.getInstance().onSaveInstanceState(outState);
    }
}
