/*
 * Concrete game activity that joins two SDK layers to the Android lifecycle. It creates the shared
 * sdkApi around UserSystemImpl's singleton and passes it activity results, saved and restored
 * state, and destroy. Nearly every lifecycle, intent, permission, configuration and back-press
 * callback is forwarded to the JJYXSDK singleton after the superclass has handled it. The default
 * language is "tw".
 */
package com.lanvarex.u3d;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jjyou.mergesdk.JJYXSDK;
import com.lanvarex.u3d.camera.api.SdkApiBase;

public class JYMainActivity extends JYBaseActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

        // The SDK gets the base context before onCreate runs.
        JJYXSDK.getInstance().attachBaseContext(newBase);
    }

    @Override
    public String getDefaultLanguage() {
        return "tw";
    }

    @Override
    protected SdkApiBase initSdkApi() {
        return new SdkApiBase(this, UserSystemImpl.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        JJYXSDK.getInstance().onCreate(savedInstanceState);

        // Android also calls onRestoreInstanceState after onStart, so with a saved bundle the
        // override below runs here as well.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs sdkApi to have been set by the base onCreate.
        sdkApi.onActivityResult(requestCode, resultCode, data);
        JJYXSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JJYXSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JJYXSDK.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // sdkApi is told after the base class has finished its own teardown.
        sdkApi.onDestroy();
        JJYXSDK.getInstance().onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JJYXSDK.getInstance().onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // sdkApi reads its state before the framework restores the views.
        sdkApi.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JJYXSDK.getInstance().onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // sdkApi writes into outState before the superclass saves the view hierarchy into the same
        // bundle.
        sdkApi.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        JJYXSDK.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        JJYXSDK.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        // The default back handling can finish the activity before JJYXSDK is told.
        super.onBackPressed();

        JJYXSDK.getInstance().onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JJYXSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JJYXSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
