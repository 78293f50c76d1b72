/*
 * Hosts the Unity player and manages start-up around it. onCreate makes the window immersive,
 * keeps the screen on, initialises the resource, language, utility and sensor helpers, asks the
 * subclass for the shared sdkApi, and covers the Unity view with a splash image. When
 * onGameLaunched is called, it logs how long start-up took and fades the splash out on the UI
 * thread. The sensor helper is paused and resumed with the activity. Helpers for restarting the
 * app, asking for a permission with an explanation dialog, and showing toasts share the activity
 * as their context.
 */
package com.lanvarex.u3d;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.lanvarex.u3d.camera.api.SdkApiBase;
import com.lanvarex.u3d.sensor.SensorHelper;
import com.lanvarex.u3d.utils.LanguageUtil;
import com.lanvarex.u3d.utils.LogUtil;
import com.lanvarex.u3d.utils.ResourceLoader;
import com.lanvarex.u3d.utils.ResourceUtil;
import com.lanvarex.u3d.utils.UtilsHelper;

public abstract class JYBaseActivity extends UnityPlayerActivity {
    /**
     * Static, so it outlives this activity instance. It is replaced on every onCreate and is null
     * before the first onCreate or when initSdkApi returns null.
     */
    public static SdkApiBase sdkApi;

    /**
     * Non-null only while a splash is attached. showSplash adds one only when this is null, and
     * the fade-out end sets it back to null.
     */
    protected ImageView mSplashView;

    // 游戏启动时间统计
    protected long mLaunchTime = 0;
    /**
     * Reset to false on each onCreate and set to true by onGameLaunched.
     */
    protected boolean mIsGameLaunched = false;

    public String getDefaultLanguage() {
        return "cn";
    }

    /**
     * Fades the splash from alpha 1 to 0 over 200 ms and detaches it only when the animation ends.
     * It does nothing if no splash is shown or there is no Unity player. It touches views, so
     * onGameLaunched posts it to the UI thread.
     */
    public void hideSplash() {
        LogUtil.LOGD("hideSplash");
        if (mSplashView != null && mUnityPlayer != null) {
            Animation hideAnimation = new AlphaAnimation(1, 0);
            hideAnimation.setDuration(200);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    LogUtil.LOGD("onAnimationEnd");
                    // If hideSplash runs twice, two fades end. The first one removes the view and
                    // clears the field, and this check makes the second one skip.
                    if(mSplashView != null) {
                        mUnityPlayer.removeView(mSplashView);
                        mSplashView = null;
                    }
                }
            });

            mSplashView.startAnimation(hideAnimation);
        }
    }

    /**
     * Hides the status and navigation bars with sticky immersive mode. On Android 9 (API 28) and
     * later it also lets content extend into the short-edge display cutout.
     */
    protected void hideVirtualButton() {
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        w.setAttributes(lp);
    }

    /**
     * Called once per onCreate, after the helpers are initialised. The result becomes the static
     * sdkApi.
     */
    protected abstract SdkApiBase initSdkApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Start point for the launch time that onGameLaunched logs.
        mLaunchTime = System.currentTimeMillis();

        hideVirtualButton();

        // 禁止屏幕休眠
        setKeepScreenOn(true);

        ResourceLoader.setContext(this);
        LanguageUtil.init(this);

        UtilsHelper.init(this);

        SensorHelper.getInstance().init(this);

        sdkApi = initSdkApi();
        // A null result only prints a stack trace. onCreate carries on with sdkApi left null.
        if(sdkApi == null) {
            try {
                throw new Exception("initSdkApi function must be overrided!");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mIsGameLaunched = false;
        // Runs after super.onCreate. showSplash does nothing while mUnityPlayer is still null.
        showSplash();
    }

    /**
     * Can be called from any thread, because the splash removal is posted with runOnUiThread.
     * Example: if onCreate ran at 1000 ms and this runs at 3500 ms, it logs "2500ms".
     */
    public void onGameLaunched() {
        mIsGameLaunched = true;
        LogUtil.LOGW("Game launch time: %sms", String.valueOf(System.currentTimeMillis() - mLaunchTime));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideSplash();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        SensorHelper.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SensorHelper.getInstance().resume();
    }

    /**
     * Schedules the package's launch intent as a one-shot wall-clock alarm, then kills the process
     * with System.exit(0), so the alarm starts the app again. A delay of zero or less becomes 1000
     * ms.
     */
    public void relaunchApp(long delayMillis) {
        if (delayMillis <= 0) {
            delayMillis = 1000;
        }
        Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);

        AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, restartIntent);

        System.exit(0);
    }

    /**
     * If Android says a rationale should be shown, a dialog with permissionInfo appears first.
     * Only "yes" sends the request, and "no" has no listener, so no request is made. Otherwise it
     * requests straight away. The outcome arrives in onRequestPermissionsResult with requestCode.
     */
    public void requestPermission(final String permission, final String permissionInfo, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            showAlertDialog("111", permissionInfo, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ActivityCompat.requestPermissions(JYBaseActivity.this, new String[]{permission}, requestCode);
                }
            }, "yes", null, "no");
        }
        else{
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * 保持屏幕常亮
     */
    protected void setKeepScreenOn(boolean keepOn){
        getWindow().getDecorView().setKeepScreenOn(keepOn);
    }

    /**
     * Shows the dialog at once and returns it, so the caller can dismiss it. A null listener
     * leaves that button with no action beyond closing the dialog.
     */
    public AlertDialog showAlertDialog(final String title, final String msg, final DialogInterface.OnClickListener onPositiveListener, final String positiveStr, final DialogInterface.OnClickListener onNegativeListener, final String negativeStr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(positiveStr, onPositiveListener);
        builder.setNegativeButton(negativeStr,onNegativeListener);
        return builder.show();
    }

    /**
     * Builds a full-screen, centre-cropped image over the Unity view. The background colour and
     * image are looked up by name through ResourceUtil.
     */
    public void showSplash() {
        LogUtil.LOGD("showSplash");
        if (mSplashView == null && mUnityPlayer != null) {
            mSplashView = new ImageView(this);
            mSplashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mSplashView.setBackgroundColor(this.getResources().getColor(ResourceUtil.getColorId(this,"splash_bg_color")));
            mSplashView.setImageResource(ResourceUtil.getDrawableId(this,"launch_screen"));
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mUnityPlayer.addView(mSplashView, lp);
        }
    }

    public void showToast(final int msgId) {
        showToast(msgId, Toast.LENGTH_SHORT);
    }

    public void showToast(final int msgId, final int duration) {
        Toast.makeText(this, msgId, duration).show();
    }

    public void showToast(final String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * A null or empty text shows nothing. The resource-id overloads have no such check.
     */
    public void showToast(final String msg, final int duration) {
        if (msg == null || msg.equals("")) {
            return;
        }
        Toast.makeText(this, msg, duration).show();
    }
}
