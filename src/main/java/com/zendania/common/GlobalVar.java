package com.zendania.common;

import android.content.Context;

import com.zendania.util.UserInfoUtil;

public class GlobalVar {
	public static boolean canRecordPlay;

	/** The session key that login stored with the signed-in user. */
	public static String getSessionKey(Context context) {
		return context.getSharedPreferences(UserInfoUtil.PREFS_NAME, Context.MODE_PRIVATE)
				.getString(UserInfoUtil.KEY_SESSION_KEY, "");
	}
}
