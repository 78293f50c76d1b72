/*
 * Returns localized strings through a Context saved by init. Both overloads give an empty string
 * until init is called.
 */
package com.lanvarex.u3d.utils;

import android.content.Context;

public class LanguageUtil {
	static private Context mContext = null;
	
	static public void init(Context context) {
		mContext = context;
	}
	
	static public String getString(int resId) {
		if(null == mContext) {
			return "";
		}
		return mContext.getResources().getString(resId);
	}
	
	static public String getString(String localId) {
		if(null == mContext) {
			return "";
		}
		// If no string resource has this name, getIdentifier yields 0, and getString(0) throws
		// Resources.NotFoundException.
		return LanguageUtil.getString(ResourceUtil.getStringId(mContext,localId));
	}
}
