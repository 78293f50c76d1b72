/*
 * Declares the platform contract the game calls into: app and device queries, game lifecycle and
 * launch events, login and purchase, notices, clipboard, audio recording, sensors, and camera,
 * album and screen-capture requests.
 */
package com.lanvarex.u3d.camera.api;

/**
 * Description:<br>
 * 平台接口
 */
public interface ISdkApi {
    boolean isInited();

    void extraAPI(int type, String arg);

    void showSplash();

    String getChannel();

    String getObbPath(String obbPath);

    String getVersionName();

    String getVersionCode();

    String getBuildTime();

    String getDeviceUID();

    String getOSVersion();

    String getDefaultLanguage();

    String getDeviceId();

    String getDeviceIMEI();

    String getPackageName();

    String getMacAddress();

    void restartGame();

    void quitGame(boolean forceExit);

    void relaunchGame();

    void openURL(String url);

    void login();

    void logout();

    int getNetworkStatus();

    int getNetworkType();

    int getSIMOperator();

    float getBatteryLevel();

    int getBatteryState();

    float getScreenBrightness();

    void setScreenBrightness(float brightness);

    int getScreenOri();

    long getFreeDiskSpace(String path);

    /**
     * These take the same path, width and height as CameraManager.openCamera and openAlbum, which
     * write the result to the path and scale it to fit the width and height.
     */
    void openCamera(String path, int width, int height);

    void openAlbum(String path, int width, int height);

    void captureScreen(String path, int width, int height);

    void goToCleanDisk();

    void saveNotDisturbTime(String startTime, String endTime);

    /**
     * sendNormalNotice takes startTime as a long, while sendActNotice takes it as a String.
     */
    void sendNormalNotice(String title, String content, long startTime, int tagId);

    void sendActNotice(String title, String content, String startTime, int tagId);

    void clearNotice(int tagId);

    void onGameLaunched();

    void onLaunchError();

    void onLaunchFail();

    void onRestartError();

    void purchase(String param);

    String getExtraKey(int type);

    void logToNative(String log, int level);

    void copyToClipboard(String msg);

    String getClipboardString();

    void startPlayRecord(String path);

    void stopPlayRecord();

    void startRecord(String path, boolean highQuality);

    void stopRecord();

    void openSensor(int type);

    void closeSensor(int type);
}
