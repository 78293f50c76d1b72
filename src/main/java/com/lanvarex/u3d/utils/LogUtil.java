/*
 * Formats a message with String.format and logs it at info, debug, error or warning level under
 * one fixed tag.
 */
package com.lanvarex.u3d.utils;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "Unity:java-jzx";

	public static void LOGI(String sLog, Object... paras) {
		// sLog is always treated as a format string, so a literal percent sign must be written as
		// %% or format throws.
		Log.i(TAG, String.format(sLog, paras));
	}

	public static void LOGD(String sLog, Object... paras) {
		Log.d(TAG, String.format(sLog, paras));
	}

	public static void LOGE(String sLog, Object... paras) {
		Log.e(TAG, String.format(sLog, paras));
	}

	public static void LOGW(String sLog, Object... paras) {
		Log.w(TAG, String.format(sLog, paras));
	}
}
