/*
 * Static helpers that read device facts from an Activity: runtime permission state, a persistent
 * device id, the MAC address via UtilsHelper, and the physical screen diagonal. getDeviceId keeps
 * its id in private SharedPreferences, so later calls return the same random value, while getIMEI
 * returns an empty string.
 */
package com.lanvarex.u3d.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.UUID;

public class DeviceUtil {

  // 安卓版本
  private static int getCurrentAndroidVersion() {
    return Build.VERSION.SDK_INT;
  }

  /**
   * 验证权限
   *
   * @param activity：激活
   * @param permission：权限名称
   * @return 权限标识，0为有权，-1为无权 对应PackageManager.PERMISSION_GRANTED 和
   * PackageManager.PERMISSION_DENIED
   */
  public static int checkAndroidPermission(Activity activity, String permission) {
    // Runtime permissions began with Android 6.0. Earlier versions grant permissions at install.
    if (getCurrentAndroidVersion() >= Build.VERSION_CODES.M) {
      return activity.checkSelfPermission(permission);
    }
    return PackageManager.PERMISSION_GRANTED;
  }

  public static String getIMEI(Activity activity) {
    return "";
  }

  // 获取Mac地址
  public static String getMacAddress(Activity activity) {
    return UtilsHelper.getMacAddress(activity);
  }

  // 获取deviceId
  public static String getDeviceId(Activity activity) {
    // The first call builds "uuid_" plus a random UUID and stores it. Every later call finds the
    // key and returns the stored id unchanged.
    SharedPreferences p = activity.getApplicationContext().getSharedPreferences(DEVICE_SP_NAME, Context.MODE_PRIVATE);
    if (p.contains(DEVICE_SP_KEY)) {
      return p.getString(DEVICE_SP_KEY, "");
    }
    String result = "";
    if (TextUtils.isEmpty(result)) {
      result += "uuid_" + getUUID();
    }
    SharedPreferences.Editor editor = p.edit();
    editor.putString(DEVICE_SP_KEY, result);
    // apply writes to disk in the background, but the in-memory preferences already hold the
    // value, so an immediate second call still finds it.
    editor.apply();
    return result;
  }

  // 获取手机屏幕尺寸
  public static double getScreenInches(Activity activity) {
    WindowManager windowManager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    DisplayMetrics dm = new DisplayMetrics();
    DisplayMetrics realMetrics = new DisplayMetrics();
    display.getMetrics(dm);
    display.getRealMetrics(realMetrics);
    // Diagonal in inches by Pythagoras on the real pixel size (system bars included) divided by
    // dpi. For example, 1080x2340 px at 400 dpi gives 2.7 and 5.85 in, and sqrt(7.29 + 34.22) is
    // about 6.44 in.
    double x = Math.pow(realMetrics.widthPixels / realMetrics.xdpi, 2);
    double y = Math.pow(realMetrics.heightPixels / realMetrics.ydpi, 2);
    return Math.sqrt(x + y);
  }

  /**
   * Preferences file and key holding the device id; renaming either makes getDeviceId create a new
   * id on existing installs.
   */
  private static final String DEVICE_SP_KEY = "gy_device_storage_data_key";
  private static final String DEVICE_SP_NAME = "gy_device_storage_data";
  private static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";
  private static final String DEFAULT_SERIAL = "unknown";

  // 获取UUID标识
  public static String getUUID() {
    return UUID.randomUUID().toString();
  }
}
