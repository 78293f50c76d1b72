/*
 * Static helpers that connect an Android host activity with the game: device, app, storage,
 * clipboard and screen queries, plus notch detection for several vendor systems. init must run
 * first, with an Activity context, on a thread that has a Looper. It stores the context, builds
 * the Handler that shows dialogs and toasts, registers the battery and network receivers through
 * initNative, and starts an orientation listener. The receivers and the listener update shared
 * static fields (battery level and state, network status, rotation) and push changes to the game
 * through UnityMessageSender. Getters return those cached values, and most other methods read
 * mContext, so they also rely on init.
 */
package com.lanvarex.u3d.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lanvarex.u3d.UnityMessageSender;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;

public class UtilsHelper {
	/**
	 * Name of the private SharedPreferences file that holds the generated device ID used by
	 * getUid.
	 */
	private static final String AUC_PREFERENCE = "AUC";
	private static final String PREF_EMULATOR_DEVICE_ID = "device_ID";
	/**
	 * Message codes read by the Handler built in init: code 1 carries an AlertDialog.Builder to
	 * show, and code 2 carries a Bundle with "text" and "duration" for a toast.
	 */
	public static final int MSG_TYPE_SHOW_DIALOG = 1;
	public static final int MSG_TYPE_MAKE_TOAST = 2;

	/**
	 * getNetworkType sends these ordinals as plain ints: NETWORK_NONE is 0 and NETWORK_WIFI is 1.
	 */
	static public enum NetworkEnum {

		NETWORK_NONE, // 没有网络
		NETWORK_WIFI, // Wifi
		NETWORK_MOBILE, // 手机网络数据连接类型
		NETWORK_1G,
		NETWORK_2G,
		NETWORK_3G,
		NETWORK_4G,
		NETWORK_5G,
	}

	static public enum SIMOperator {
		kSIMOperatorUndefined,  // SIM卡未知运营商
		kSIMOperatorNoSim,      // 没有SIM卡
		kSIMOperatorCMCC,       // 中国移动
		kSIMOperatorChinaNet,   // 中国电信
		kSIMOperatorUnicom      // 中国联通
	}
	
	/**
	 * The ordinals become _networkStatus: 0 means no connection, 1 means Wi-Fi or Ethernet, and 2
	 * means any other connected type.
	 */
	static public enum NetworkType {
		kNetworkTypeUnavailable,
		kNetworkTypeWIFI,
		kNetworkTypeWWAN
	}
	
	/**
	 * transferOrientation maps display rotations to these ordinals, so the game receives values
	 * from 0 to 4.
	 */
	static public enum ScreenOrientation {
		DEVICE_ORIENTATION_UNKNOWN,
		DEVICE_ORIENTATION_PORTRAIT,
		DEVICE_ORIENTATION_PORTRAIT_UPSIDE_DOWN,
		DEVICE_ORIENTATION_LANDSCAPE_LEFT,
		DEVICE_ORIENTATION_LANDSCAPE_RIGHT
	}

	/**
	 * Cache for getUid; once it is non-null, later calls return it without touching preferences.
	 */
	private static String mDeviceId = null;

	private static ClipboardManager clipboardManager;
	private static Handler mHandler;
	private static Context mContext;
    private static BroadcastReceiver _batteryChangeReceiver;
    /**
     * Battery fraction in [0, 1] with two decimals, or -1 when the broadcast lacks usable level
     * and scale extras.
     */
    private static float _batteryLevel;
    private static BroadcastReceiver _networkChangeReceiver;
    /**
     * 0 until the first recognised status arrives, then 1 for discharging or not charging, 2 for
     * charging, and 3 for full.
     */
    private static int _batteryState;
	private static int _networkStatus;
	private static int _screenOri;
	
	static {
		_batteryLevel = -1.0f;
		_batteryState = 0;
		
		// -1: network status reads as unset until something assigns it.
		_networkStatus = -1;
		// Holds a Surface.ROTATION_* value. 0 is also ROTATION_0, so getScreenOri cannot tell
		// "never read" from "portrait" and queries the display again in that case.
		_screenOri = 0;
		
		// Battery broadcasts carry level and status together. Each part is reported to the game
		// separately, and only when its cached value changed.
		_batteryChangeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (dealBatteryLevelIntent(intent)) {
					UnityMessageSender.sendToGame("OnBatteryLevelChanged", String.valueOf(_batteryLevel));
				}
				if (dealBatteryStateIntent(intent)) {
					UnityMessageSender.sendToGame("OnBatteryStateChanged", String.valueOf(_batteryState));
				}
			}
		};
		
		// Unlike the battery receiver, this one reports to the game on every matching broadcast,
		// even when the recomputed status is the same as before.
		_networkChangeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				dealNetworkIntent(intent);
				UnityMessageSender.sendToGame("OnNetworkChanged", String.valueOf(_networkStatus));
			}
		};
	}
	
	/**
	 * Order matters here: mContext and mHandler must be set before initNative and the listener
	 * read them. new Handler() binds to the calling thread's Looper, so the dialogs and toasts it
	 * shows run on that thread.
	 */
	public static void init(Context context) {
		mContext = context;
		clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_TYPE_SHOW_DIALOG:
					AlertDialog.Builder dialog = (AlertDialog.Builder) msg.obj;
					dialog.show();
					break;
				case MSG_TYPE_MAKE_TOAST:
					Bundle toast = (Bundle) msg.obj;
					String text = toast.getString("text");
					// The duration comes from the Bundle, and it falls back to LENGTH_LONG only
					// when the key is missing.
					Toast.makeText(mContext, text, toast.getInt("duration", Toast.LENGTH_LONG)).show();
					break;
				default:
					break;
				}
			}
		};
		
		initNative();
	
		// Reacts to sensor angle changes but reads the display rotation instead. A message goes
		// out only when the rotation steps between the four Surface values, not on every degree.
		OrientationEventListener orientationEventListener = new OrientationEventListener(mContext.getApplicationContext()) {
			@Override
			public void onOrientationChanged(int i) {
				// This cast requires init to have been given an Activity context, because an
				// application context would throw ClassCastException here.
				int curOri = ((Activity)mContext).getWindowManager().getDefaultDisplay().getRotation();
				if (_screenOri != curOri) {
					_screenOri = curOri;
					UnityMessageSender.sendToGame("OnScreenRotated", String.valueOf(transferOrientation(_screenOri)));
				}
			}
		};

		// The listener is a local, so after this point it can no longer be reached to disable it.
		if (orientationEventListener.canDetectOrientation()) {
			orientationEventListener.enable();
		}
		else {
			orientationEventListener.disable();
		}
	}
	
	public static void initNative() {
	    System.out.println("begin to UtilsHelper initNative");

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery intent at once and fills _batteryLevel and _batteryState.
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        mContext.getApplicationContext().registerReceiver(_batteryChangeReceiver, batteryFilter);

        // Listens to several connectivity and Wi-Fi actions. dealNetworkIntent ignores which
        // action fired and always asks ConnectivityManager for the active network.
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        networkFilter.addAction("android.net.ethernet.STATE_CHANGE");
        networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        networkFilter.addAction("android.net.wifi.STATE_CHANGE");
        mContext.getApplicationContext().registerReceiver(_networkChangeReceiver, networkFilter);
    }

	private static boolean dealBatteryLevelIntent(Intent intent) {
		int level = intent.getIntExtra("level", -1);
		int scale = intent.getIntExtra("scale", -1);
		boolean flag = false;
		
		if (level >= 0 && scale > 0) {
			// Truncates, not rounds, to two decimals. Level 1 with scale 3 gives 33.33, cast to
			// 33, which becomes 0.33; level 57 with scale 100 gives 0.57.
			float tLevel = ((int)((float)level / scale * 100)) / 100.0f;
			if (UtilsHelper._batteryLevel != tLevel) {
				flag = true;
				UtilsHelper._batteryLevel = tLevel;
			}
		} 
		else {
			UtilsHelper._batteryLevel = -1.0f;
			flag = true;
		}

		return flag;
	}
	
	private static boolean dealBatteryStateIntent(Intent intent) {
		int status = intent.getIntExtra("status", -1);
		boolean flag = false;
		
		// Statuses outside these cases, such as unknown, leave _batteryState as it is and report
		// no change.
		switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
    			if (UtilsHelper._batteryState != 2) {
    				flag = true;
    				UtilsHelper._batteryState = 2;
    			}
    			break;

            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
    			if (UtilsHelper._batteryState != 1) {
    				flag = true;
    				UtilsHelper._batteryState = 1;
    			}
    			break;

            case BatteryManager.BATTERY_STATUS_FULL:
    			if (UtilsHelper._batteryState != 3) {
    				flag = true;
    				UtilsHelper._batteryState = 3;
    			}
    			break;
        }

		return flag;
	}
	
	private static void dealNetworkIntent(Intent intent) {
		NetworkType type = NetworkType.kNetworkTypeUnavailable;
		ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr == null ? null : connMgr.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			// Ethernet counts as Wi-Fi here, so a wired connection reports status 1.
			boolean wifi = info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET;
			type = wifi ? NetworkType.kNetworkTypeWIFI : NetworkType.kNetworkTypeWWAN;
		}
		UtilsHelper._networkStatus = type.ordinal();
		LogUtil.LOGE("Network status changed to: %d", UtilsHelper._networkStatus);
	}
	
	public static void openURL(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// The intent has no NEW_TASK flag, so this relies on mContext being an Activity.
		mContext.startActivity(intent);
	}

	/**
	 * Picks a source by API level: below 23 it uses the WifiManager path, on 23 exactly it reads
	 * the sysfs file, and from 24 up it walks the network interfaces.
	 */
	public static String getMacAddress(Context context) {
    String mac;
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
      mac = getMacDefault(context);
    } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
          && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
      mac = getMacFromFile();
    } else {
      mac = "02:00:00:00:00:00";
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
        mac = getMacFromHardware();
      }
    }
    return mac;
  }
	
	/**
	 * Returns the fixed default MAC string when the context or WifiManager is missing, null when
	 * connection info cannot be read, and the fixed default otherwise.
	 */
	static String getMacDefault(Context context) {
    String mac = "02:00:00:00:00:00";
    if (context == null) {
      return mac;
    }

    WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    if (wifi == null) {
      return mac;
    }
    WifiInfo info = null;
    try {
      info = wifi.getConnectionInfo();
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (info == null) {
      return null;
    }

    return mac;
  }

  static String getMacFromFile() {
    String macSerial = "02:00:00:00:00:00";
    try {
      File file = new File("/sys/class/net/wlan0/address");

      try (BufferedReader br = new BufferedReader(new FileReader(file))) {
        // Only the first line of the file is kept. An empty file makes readLine return null, and
        // that null is what the method returns.
        macSerial = br.readLine();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return macSerial;
  }

  static String getMacFromHardware() {

    try {
      for (Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces(); nis.hasMoreElements(); ) {
        NetworkInterface ni = nis.nextElement();
        // Only the wlan0 interface is looked at. If none exists, the loop ends and the fixed
        // default string is returned.
        if (!ni.getName().equalsIgnoreCase("wlan0")) {
          continue;
        }

        byte[] macBytes = ni.getHardwareAddress();
        if (macBytes == null) {
          return "";
        }

        StringBuilder mac = new StringBuilder();
        for (byte b : macBytes) {
          // Each byte becomes two uppercase hex digits followed by a colon, so six bytes give
          // "AA:BB:…:FF:" before the trailing colon is removed, leaving 17 characters.
          mac.append(String.format("%02X:",b));
        }

        if (mac.length() > 0) {
          mac.deleteCharAt(mac.length() - 1);
        }
        return mac.toString();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "02:00:00:00:00:00";
  }
/**
 * 是否 有SDcard 设备
 */
public static boolean checkSDCard() {
	// Returns false and also queues a non-cancelable dialog when external storage is not mounted.
	// mHandler is used without a null check, so init must have run.
	boolean isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	if (!isMounted) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle(getAppName());
		dialog.setMessage(LanguageUtil.getString("gy_no_storage"));
		dialog.setCancelable(false);
		Message msg = mHandler.obtainMessage();
		msg.what = MSG_TYPE_SHOW_DIALOG;
		msg.obj = dialog;
		mHandler.sendMessage(msg);
	}
	return isMounted;
}


/**
 * 发送消息到 handler
 * 
 * @param type
 *            消息类型
 * @param obj
 *            消息内容
 */
public static void sendHandlerEvent(final int type, final Object obj) {
	// The only sender that tolerates being called before init: the event is dropped if mHandler
	// does not exist yet.
	if (mHandler == null)
		return;
	Message msg = mHandler.obtainMessage();
	msg.what = type;
	msg.obj = obj;
	mHandler.sendMessage(msg);
}

/**
 * 显示一个toast提示框
 */

public static void makeToast(String contents, int show_time) {
	int showTime = Toast.LENGTH_SHORT;
	// Any non-zero show_time means a long toast, and only 0 means short.
	if (show_time != 0) {
		showTime = Toast.LENGTH_LONG;
	}
	Bundle toast = new Bundle();
	toast.putString("text", contents);
	toast.putInt("duration", showTime);
	Message msg = mHandler.obtainMessage();
	msg.what = MSG_TYPE_MAKE_TOAST;
	msg.obj = toast;
	mHandler.sendMessage(msg);
}

/**
 * 删除一个目录（可以是非空目录）
 */
public static boolean removeDirectory(String sPath) {
	boolean flag = true;
	File file = new File(sPath);
	// 判断目录或文件是否存在
	if (!file.exists()) { // 不存在返回 true
		return flag;
	} else {
		// 判断是否为目录
		if (file.isDirectory()) { // 为目录时先删除其中的内容
			String names[] = file.list();
			// list() returns null on an I/O error. The method then reports success without
			// deleting the directory.
			if (names == null) {
				return true;
			}
			// Children are deleted first because File.delete fails on a non-empty directory. Their
			// results are ignored, and only the final delete of sPath decides the return value.
			for (int i = 0; i < names.length; i++) {
				removeDirectory(sPath + "/" + names[i]);
			}
		}
		flag = file.delete();
	}
	return flag;
}

/**
 * 创建目录（包括不存在的上级目录）
 */

public static boolean createDirectory(String dir) {
	boolean flag = true;
	File f = new File(dir);
	try {
		// mkdirs is false for a folder that exists already, and for one that can't be made.
		flag = f.mkdirs() || f.isDirectory();
	} catch (Exception e) {
		e.printStackTrace();
		flag = false;
	}
	return flag;
}

public static int px2dip(Context context, float pxValue) {
	final float scale = context.getResources().getDisplayMetrics().density;
	// Adding 0.5 before truncation rounds to the nearest integer for positive values: 100 px at
	// density 3.0 gives 33.33 + 0.5, which becomes 33.
	return (int) (pxValue / scale + 0.5f);
}

public static int dip2px(Context context, float dipValue) {
	final float scale = context.getResources().getDisplayMetrics().density;
	// Same rounding: 27 dip at density 3.0 gives 81 + 0.5, which becomes 81 px.
	return (int) (dipValue * scale + 0.5f);
}

public static String getAppName() {
	try {
		ApplicationInfo info = mContext.getApplicationInfo();
		// labelRes is 0 when the manifest label is a literal string rather than a resource.
		// getString then throws, and the built-in fallback name is returned.
		int labelRes = info.labelRes;
		return mContext.getResources().getString(labelRes);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return "上古奇迹";
}



public static String getBundleId() {
	return mContext.getPackageName();
}

public static String getAppVersionName() {
	try {
		PackageManager pm = mContext.getPackageManager();

		PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);

		return pi.versionName;
	} catch (Exception e) {
		e.printStackTrace();
	}

	return "";
}

public static String getAppVersionCode() {
	try {

		PackageManager pm = mContext.getPackageManager();

		PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
		
		// Returns versionCode as decimal text, or "" if the package lookup fails.
		return String.valueOf(pi.versionCode);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return "";
}

public static String getMetaDataByKey(String key) {
	String msg = "";
	try {
		ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(
				mContext.getPackageName(), PackageManager.GET_META_DATA);
		
		// An absent key gives null from Bundle.getString. A missing metaData bundle throws
		// instead, which is caught and leaves "".
		msg = appInfo.metaData.getString(key);
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	return msg;
}

public static Bitmap file2Bitmap(String filename) {
	Bitmap bitmap = null;
	// Reads the whole file into memory in 1 KB chunks before decoding. The result is null if
	// reading fails, or if BitmapFactory cannot decode the bytes.
	try (InputStream input = new FileInputStream(filename)) {
		ByteArrayOutputStream bots = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int nRead;
		while (true) {
			nRead = input.read(data, 0, data.length);
			if (nRead == -1)
				break;
			bots.write(data, 0, nRead);
			bots.flush();
		}
		data = bots.toByteArray();

		bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return bitmap;
}

public static String getTimeStamp() {
	// Milliseconds since the Unix epoch, as decimal text.
	return String.valueOf(Calendar.getInstance().getTimeInMillis());
}

public static String getAvailableExternalSize() {
	long availableblocks = 0;
	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
		File path = Environment.getExternalStorageDirectory();
		StatFs statfs = new StatFs(path.getPath());
		long blocksize = statfs.getBlockSize();
		// getAvailableBlocks returns an int, but blocksize is a long, so the product is computed
		// in long and does not overflow.
		availableblocks = statfs.getAvailableBlocks() * blocksize;
	}
	return String.valueOf(availableblocks);
}


public static String getOSVersion() {
	// Formatted as "SDK#RELEASE", for example "30#11".
	return android.os.Build.VERSION.SDK_INT + "#" + android.os.Build.VERSION.RELEASE;
}

public static String getDeviceModel() {
	return android.os.Build.MANUFACTURER+"#"+android.os.Build.MODEL;
}

public static String getScreenResolution(){
    // Uses the system resources, so the size reflects the system's display metrics rather than
    // this activity's window.
    DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    return String.format("%d*%d", metrics.widthPixels, metrics.heightPixels); 
}

public static String getBrand(){
    return android.os.Build.BRAND+"#"+android.os.Build.VERSION.RELEASE;
}






/**
 * Resolution order: the cached value, then Build.SERIAL if it is usable, then an ID saved in
 * preferences, then a newly generated one. Any exception sets the cache to null, so the next call
 * tries again.
 */
@SuppressLint("HardwareIds")
public static String getUid() {
	if (mDeviceId != null) {
		return mDeviceId;
	}
	boolean flag = true;
	try {
	if (mDeviceId != null) { 
		if (mDeviceId.length() != 0 && !mDeviceId.equals("000000000000000") && !mDeviceId.equals("0")) {
			mDeviceId = mDeviceId.toLowerCase(); 
			flag = false;
		}
	}	
	if (flag && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD){
		mDeviceId = android.os.Build.SERIAL; 
		flag = false;
		// Empty, all-zero, "0" and "unknown" serials are rejected, and the code falls through to
		// the stored or generated ID.
		if (mDeviceId == null || mDeviceId.length() == 0 || mDeviceId.equals("000000000000000") || mDeviceId.equals("0") || mDeviceId.equals("unknown")) { 
			flag = true;
		}else{
			mDeviceId = mDeviceId.toLowerCase();
		}
	}		
	if (flag)
	{
		// 没有可用的序列号时，使用保存过的或新生成的随机 ID
		SharedPreferences pref = mContext.getSharedPreferences(AUC_PREFERENCE, Context.MODE_PRIVATE);
		StringBuffer sbDeviceId = new StringBuffer();
		sbDeviceId.append("EMULATOR");
		String myId = pref.getString(PREF_EMULATOR_DEVICE_ID, null);		
		if (myId != null && !myId.equals(""))
		{
			mDeviceId = myId;
		}
		else
		{
			// A new ID is "EMULATOR" followed by 32 characters picked from this string, then
			// lowercased. It is saved with commit, which writes synchronously, so later launches
			// reuse it.
			String chars = "1234567890abcdefghijklmnopqrstuvw";
			for (int i = 0; i < 32; ++i)
			{
				sbDeviceId.append(chars.charAt((int)(Math.random() * 100) % 30));
			}
			mDeviceId = sbDeviceId.toString().toLowerCase();
			SharedPreferences.Editor edit = pref.edit();
			edit.putString(PREF_EMULATOR_DEVICE_ID, mDeviceId);
			edit.commit();
		}
	}
	} catch (Exception e) {
		e.printStackTrace();
		mDeviceId = null;
	}

	return mDeviceId;
}


	/**
	 * If the caller has not already flagged the device, running process names are compared against
	 * blackList. Either way, a positive result queues a non-cancelable dialog showing msg.
	 */
	public static void checkEmulator(boolean isChecked, String msg) {
		if (!isChecked) {
			ActivityManager am = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> runProcesses = am.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo p : runProcesses) {
				if (isChecked) {
					break;
				}
				for (String package_name : blackList) {
					if (p.processName.equals(package_name)) {
						isChecked = true;
						break;
					}
				}
			}
		}

		if (isChecked) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
			dialog.setTitle(getAppName());
			dialog.setMessage(msg);
			dialog.setCancelable(false);
			Message emuMsg = mHandler.obtainMessage();
			emuMsg.what = MSG_TYPE_SHOW_DIALOG;
			emuMsg.obj = dialog;
			mHandler.sendMessage(emuMsg);
		}
	}

	/**
	 * Process names that checkEmulator compares against. It starts as null, so it must be assigned
	 * before checkEmulator runs with isChecked false.
	 */
	protected static List<String> blackList = null;

public static void setScreenMode(int mode) {
    ContentResolver resolver = mContext.getContentResolver();
    // Writing Settings.System requires the WRITE_SETTINGS permission that the user grants. mode is
    // passed through unchanged.
    Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
}

public static void setScreenBrightness(float brightness) {
    // Negative values become -1, which WindowManager treats as "use the system brightness", and
    // values above 1 are clamped to full brightness.
    if (brightness < 0.0f) {
        brightness = -1.0f;
    } else if (brightness > 1.0f) {
        brightness = 1.0f;
    }
    final float tmpValue = brightness;
    final Activity act = (Activity)mContext;
    // Window attributes must be changed on the UI thread, so the update is posted and applied
    // after this method returns.
    act.runOnUiThread(new Runnable() {
        @Override
        public void run() {
            Window window = act.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.screenBrightness = tmpValue;
            window.setAttributes(params);
        }
    });
}

public static float getScreenBrightness() {
    Activity act = (Activity)mContext;
    Window window = act.getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    // Returns the window override: -1 while no override has been set, not the actual system
    // brightness.
    return params.screenBrightness;
}


public static float getBatteryLevel() {
    return _batteryLevel;
}

public static int getBatteryState() {
    return _batteryState;
}


public static int transferOrientation(int ori) {
    // Unrecognised rotations default to landscape-left. ROTATION_0 gives 1, 90 gives 3, 180 gives
    // 2, and 270 gives 4.
    int allowOri = ScreenOrientation.DEVICE_ORIENTATION_LANDSCAPE_LEFT.ordinal();
    
    switch (ori) {
	    case Surface.ROTATION_0:
	        allowOri = ScreenOrientation.DEVICE_ORIENTATION_PORTRAIT.ordinal();
	        break;
	    case Surface.ROTATION_90:
	        allowOri = ScreenOrientation.DEVICE_ORIENTATION_LANDSCAPE_LEFT.ordinal();
	        break;
	    case Surface.ROTATION_180:
	        allowOri = ScreenOrientation.DEVICE_ORIENTATION_PORTRAIT_UPSIDE_DOWN.ordinal();
	        break;
	    case Surface.ROTATION_270:
	        allowOri = ScreenOrientation.DEVICE_ORIENTATION_LANDSCAPE_RIGHT.ordinal();
	        break;
	    default:
	        break;
    }
    return allowOri;
}

public static int getScreenOri() {
    if (_screenOri == 0) {
        _screenOri = ((Activity)mContext).getWindowManager().getDefaultDisplay().getRotation();
    }
    return transferOrientation(_screenOri);
}

//刘海屏适配

public static int[] getOppoNotchSize(Context context) {
	// Fixed pixel size for this vendor, returned as {width, height}; the context is not read.
	return new int[]{  324, 80  };
}

public static int[] getXiaomiNotchSize(Context context) {

	// Looks up vendor dimension resources in the "android" package. getIdentifier returns 0 when a
	// resource is absent, and that size then stays 0.
	int heightId = context.getResources().getIdentifier("notch_height", "dimen", "android");
	int widthId = context.getResources().getIdentifier("notch_width", "dimen", "android");

	int height = 0;
	if (heightId > 0) {
		height = context.getResources().getDimensionPixelSize(heightId);
	}
	int width = 0;
	if (widthId > 0) {
		width = context.getResources().getDimensionPixelSize(widthId);
	}
	return new int[]{  width, height  };
}

public static int[] getVivoNotchSize(Context context) {
	// A fixed 100 × 27 dp converted to pixels. At density 3.0 this is {300, 81}.
	return new int[]{  dip2px(context, 100), dip2px(context, 27)  };
}

public static int[] getLenovoNotchSize(Context context) {
	int notchWidth = 0;
	int notchHeight = 0;
	try {
		Resources resources = context.getResources();
		int widthId = resources.getIdentifier("notch_w", "integer", "android");
		int heightId = resources.getIdentifier("notch_h", "integer", "android");
		// getInteger throws when an id is 0. The finally block still returns whatever was read, so
		// a width found before a failing height lookup is kept.
		notchWidth = resources.getInteger(widthId);
		notchHeight = resources.getInteger(heightId);
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		return new int[]{  notchWidth, notchHeight  };
	}
}


public static boolean hasNotchAtXiaoMi(Context context) {
    boolean ret = false;
    try {
        ClassLoader cl = context.getClassLoader();
        Class SystemProperties = cl.loadClass("android.os.SystemProperties");
        //参数类型
        Class[] typeArgs = { String.class, int.class };
        //参数
        Object[] valueArgs = { "ro.miui.notch", 0 };
        Method get = SystemProperties.getMethod("getInt", typeArgs);
        // Reads an integer system property through reflection with default 0; only the value 1
        // means a notch. The return in finally yields false on any failure.
        ret = (Integer) get.invoke(SystemProperties, valueArgs) == 1;
    } catch (Exception e) {
        e.printStackTrace();
    } finally {
        return ret;
    }
}

public static int[] getNotchSizeAtHuawei(Context context) {
    int[] ret = new int[]{  0, 0  };
    try {
        ClassLoader cl = context.getClassLoader();
        Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
        Method get = HwNotchSizeUtil.getMethod("getNotchSize");
        // The static method is invoked reflectively; the receiver argument is ignored for static
        // calls. On any failure the result stays {0, 0}.
        ret = (int[]) get.invoke(HwNotchSizeUtil);
    } catch (ClassNotFoundException e) {
        Log.e("Notch", "getNotchSizeAtHuawei ClassNotFoundException");
    } catch (NoSuchMethodException e) {
        Log.e("Notch", "getNotchSizeAtHuawei NoSuchMethodException");
    } catch (Exception e) {
        Log.e("Notch", "getNotchSizeAtHuawei Exception");
    } finally {
        return ret;
    }
}

public static boolean hasNotchAtOPPO(Context context) {
    boolean ret = false;
    try {
        // True only when the package manager reports this system feature string. It is false on
        // other devices and on any exception.
        ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    } catch (Exception e) {
        Log.e("Notch", "hasNotchAtOPPO");
        e.printStackTrace();
    } finally {
        return ret;
    }
}

public static boolean hasNotchAtLenovo(Context context) {
    boolean ret = false;
    try {
        Resources resources = context.getResources();
        // Reads a boolean resource from the "android" package when it exists, and stays false
        // otherwise.
        int resourceId = resources.getIdentifier("config_screen_has_notch", "bool", "android");
        if (resourceId > 0) {
            ret = resources.getBoolean(resourceId);
        }
    } catch (Exception e) {
        e.printStackTrace();
    } finally {
        return ret;
    }
}

public static boolean hasNotchAtVivo(Context context) {
    boolean ret = false;
    try {
        ClassLoader cl = context.getClassLoader();
        Class FtFeature = cl.loadClass("android.util.FtFeature");
        //参数类型
        Class[] typeArgs = {int.class};
        //参数
        Object[] valueArgs = {VIVO_NOTCH};
        Method get = FtFeature.getMethod("isFeatureSupport", typeArgs);
        // Passes the VIVO_NOTCH mask to a system feature query found through reflection. A missing
        // class or method leaves the result false.
        ret = (boolean) get.invoke(FtFeature, valueArgs);
    } catch (ClassNotFoundException e) {
        Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
    } catch (NoSuchMethodException e) {
        Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
    } catch (Exception e) {
        Log.e("Notch", "hasNotchAtVivo Exception");
    } finally {
        return ret;
    }
}

public static final int VIVO_NOTCH = 0x00000020;//是否有刘海
public static final int VIVO_FILLET = 0x00000008;//是否有圆角

public static boolean hasNotchAtHuawei(Context context) {
    boolean ret = false;
    try {
        ClassLoader cl = context.getClassLoader();
        Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
        Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
        ret = (boolean) get.invoke(HwNotchSizeUtil);
    } catch (ClassNotFoundException e) {
        Log.e("Notch", "hasNotchAtHuawei ClassNotFoundException");
    } catch (NoSuchMethodException e) {
        Log.e("Notch", "hasNotchAtHuawei NoSuchMethodException");
    } catch (Exception e) {
        Log.e("Notch", "hasNotchAtHuawei Exception");
    } finally {
        return ret;
    }
}


public static int getNetworkType(Context context) {

	NetworkEnum rType = NetworkEnum.NETWORK_NONE;

	ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	if (connMgr != null) {
	NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();//网络是否已经连通的。
		// Any available active network reports NETWORK_WIFI, so this only tells "none" (0) apart
		// from "connected" (1).
		if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {//是否可用
			// 有可用网络即视为 wifi
			rType = NetworkEnum.NETWORK_WIFI;
		} 		
	}
	return rType.ordinal();
}

public static String getClipboardStr(){
	//从剪贴板取数据
	ClipData data = clipboardManager.getPrimaryClip();
	if( data != null && data.getItemCount() > 0 ){
		// Only the first clip item is read. Non-text clips return "" because getText is null for
		// them.
		CharSequence text = data.getItemAt(0).getText();
		if (text != null) {
			return text.toString();
		}
	}
	return "";
}

public static boolean setClipboardStr(final String str){
	final Activity act = (Activity)mContext;
	// The clipboard is written on the UI thread after this returns. The result is always true,
	// even if setPrimaryClip fails later.
	act.runOnUiThread(new Runnable() {
		@Override
		public void run() {
			try {
				ClipData clipData = ClipData.newPlainText("newPlainTextLabel", str);
		        clipboardManager.setPrimaryClip(clipData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	});

    return true;
}

public static int getNetworkStatus(){
	// -1 until the first network broadcast has been handled, then a NetworkType ordinal.
	return _networkStatus;
}

public static String getProcessList() {
    ActivityManager am = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> runProcessInfos = am.getRunningAppProcesses();
    StringBuilder sb = new StringBuilder();
    if (runProcessInfos != null) {
        for (ActivityManager.RunningAppProcessInfo p : runProcessInfos) {
            // Each name is followed by "#", so processes a and b give "a#b#". A null process list
            // gives "".
            sb.append(p.processName);
            sb.append("#");
        }
    }
    return sb.toString();
}

	public String getMACAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifi.getConnectionInfo();
		return null;
	}

	public String getMd5String(String str) {
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(str.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		// digest() runs only after update succeeded. Any failure to get the algorithm or encode
		// the string already returned "".
		byte[] digest = md5.digest();
		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			// 补齐两位十六进制
			if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
				hex.append("0");
			}
			hex.append(Integer.toHexString(0xFF & digest[i]));
		}
		return hex.toString();
	}
}
