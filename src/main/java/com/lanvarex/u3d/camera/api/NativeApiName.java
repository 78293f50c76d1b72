/*
 * Holds the message names sent back to the game as string constants; each value matches its field
 * name except OnPurchased and OnExtraCallback.
 */
package com.lanvarex.u3d.camera.api;

/**
 * Description:<br>
 * 回调方法名
 */
public final class NativeApiName {
    public static final String OnInit = "OnInit";
    public static final String OnLogin = "OnLogin";
    public static final String OnLogout = "OnLogout";
    public static final String OnBatteryLevelChanged = "OnBatteryLevelChanged";
    public static final String OnBatteryStateChanged = "OnBatteryStateChanged";
    public static final String OnNetworkChanged = "OnNetworkChanged";
    /**
     * These values match the tags CameraManager.doCallback sends for camera and album results,
     * though doCallback uses its own string literals.
     */
    public static final String OnOpenCameraResult = "OnOpenCameraResult";
    public static final String OnOpenAlbumResult = "OnOpenAlbumResult";
    public static final String OnCaptureScreenResult = "OnCaptureScreenResult";
    public static final String OnCleanDiskCallback = "OnCleanDiskCallback";
    /**
     * The value has no trailing "d", so the receiver must listen for "OnPurchase".
     */
    public static final String OnPurchased = "OnPurchase";
    /**
     * The game receives "OnExtraAPI", the same name CameraManager.showTips sends.
     */
    public static final String OnExtraCallback = "OnExtraAPI";
    public static final String OnExitNoUI = "OnExitNoUI";

    public static final String OnHasUserCenter = "OnHasUserCenter";
    public static final String OnOpenUserCenter = "OnOpenUserCenter";

    /**
     * The sensor names pair with ISdkApi.openSensor and closeSensor by name only; nothing shown
     * here links them.
     */
    public static final String OnGyroscopeCallBack = "OnGyroscopeCallBack";
    public static final String OnAccelerometerCallBack = "OnAccelerometerCallBack";

    public static final String OnStartRecordCallBack = "OnStartRecordCallBack";
    public static final String OnRealStartRecordCallBack = "OnRealStartRecordCallBack";
    public static final String OnStopRecordCallBack = "OnStopRecordCallBack";
    public static final String OnStartPlayRecordCallBack = "OnStartPlayRecordCallBack";
    public static final String OnStopPlayRecordCallBack = "OnStopPlayRecordCallBack";

    public static final String OnForceUpdate = "OnForceUpdate";
    public static final String OnScreenRotated = "OnScreenRotated";
    public static final String QuickFixClient = "QuickFixClient";
    public static final String OnGetPayType = "OnGetPayType";
}
