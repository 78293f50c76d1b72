/*
 * Resolves resource names to integer ids at runtime with Resources.getIdentifier. Each method
 * fixes the resource type (mipmap, drawable, string, layout, anim, style, id or color) and
 * searches the given context's own package. The name is the bare entry name, e.g.
 * getDrawableId(ctx, "icon") finds R.drawable.icon. A result of 0 means no resource of that name
 * and type exists, so check for 0 before using the id.
 */
package com.lanvarex.u3d.utils;

import android.content.Context;

public class ResourceUtil {

	static public int getMipmapId(Context mContext, String icon) {
		return mContext.getResources().getIdentifier(icon, "mipmap",
				mContext.getPackageName());
	}

	static public int getDrawableId(Context mContext, String icon) {
		return mContext.getResources().getIdentifier(icon, "drawable",
				mContext.getPackageName());
	}

	static public int getStringId(Context mContext, String localId) {
		return mContext.getResources().getIdentifier(localId, "string",
				mContext.getPackageName());
	}

	static public int getLayoutId(Context mContext, String str) {
		return mContext.getResources().getIdentifier(str, "layout",
				mContext.getPackageName());
	}

	static public int getAnimId(Context mContext, String str) {
		return mContext.getResources().getIdentifier(str, "anim",
				mContext.getPackageName());
	}

	static public int getStyleId(Context mContext, String str) {
		return mContext.getResources().getIdentifier(str, "style",
				mContext.getPackageName());
	}

	static public int getId(Context mContext, String str) {
		return mContext.getResources().getIdentifier(str, "id",
				mContext.getPackageName());
	}

	static public int getColorId(Context mContext, String str) {
		return mContext.getResources().getIdentifier(str, "color",
				mContext.getPackageName());
	}
}
