package com.jjyou.mergesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jjyou.mergesdk.bean.InitResult;
import com.jjyou.mergesdk.interfaces.DefaultJJYSDKListener;

/**
 * Stand-in for the channel SDK's entry point (sign-in and billing are not rebuilt). Its settings
 * are the app manifest's meta-data (JJYX_APP_ID, JJYX_APP_KEY, JJYX_CHANNEL, JJYX_PACKAGE_ID);
 * callbacks reach the listener on the main thread. Lifecycle calls are only logged.
 */
public class JJYXSDK {
    private static final String TAG = "JJYXSDK";
    private static JJYXSDK sInstance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private DefaultJJYSDKListener listener = new DefaultJJYSDKListener();

    public static JJYXSDK getInstance() {
        if (sInstance == null) {
            sInstance = new JJYXSDK();
        }
        return sInstance;
    }

    public void attachBaseContext(Context base) {
        context = base;
    }

    public void setSDKListener(DefaultJJYSDKListener sdkListener) {
        listener = sdkListener;
    }

    /** Reports code 0 when an app id is configured, otherwise code 1. */
    public void init(Activity activity) {
        context = activity.getApplicationContext();
        final InitResult result = getAppID().isEmpty()
                ? new InitResult(1, "JJYX_APP_ID is not configured")
                : new InitResult(0, "ok");
        notifyListener(listener -> listener.onInitResult(result));
    }

    public String getAppID() {
        return getSDKParams().getString("JJYX_APP_ID");
    }

    public String getAppKey() {
        return getSDKParams().getString("JJYX_APP_KEY");
    }

    public String getCurrChannel() {
        return getSDKParams().getString("JJYX_CHANNEL");
    }

    public String getSDKVersionCode() {
        return "1.0.0";
    }

    public SDKParams getSDKParams() {
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no application info", e);
        }
        return new SDKParams(metaData);
    }

    public Context getContext() {
        return context;
    }

    /** Hands the listener to the call on the main thread, as the real SDK calls back. */
    public void notifyListener(final ListenerCall call) {
        mainHandler.post(() -> call.call(listener));
    }

    public interface ListenerCall {
        void call(DefaultJJYSDKListener listener);
    }

    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
    }

    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
    }
}
