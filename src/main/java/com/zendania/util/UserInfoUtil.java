package com.zendania.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user, kept in one preferences file. The login flow that writes it is not part of
 * this app; the keys below are what it stores.
 */
public class UserInfoUtil {

	public static final String PREFS_NAME = "user_info";
	public static final String KEY_USER_ID = "userid";
	public static final String KEY_MAIL = "mail";
	public static final String KEY_VIC_ID = "vicid";
	public static final String KEY_TEL = "tel";
	public static final String KEY_SEX = "sex";
	public static final String KEY_SESSION_KEY = "sessionkey";
	public static final String KEY_IS_LOGIN = "isLogin";

	/** "1" is male and "2" female, as the server takes them. */
	public static final String MALE = "1";

	public interface VerifyVicAccountListener {
		void onVerifyResponse(boolean isRight);

		void onVerifyFailed(String reason);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getUserId(Context context) {
		return prefs(context).getString(KEY_USER_ID, "");
	}

	public static String getUserMail(Context context) {
		return prefs(context).getString(KEY_MAIL, "");
	}

	public static String getVICid(Context context) {
		return prefs(context).getString(KEY_VIC_ID, "");
	}

	public static String getTelNum(Context context) {
		return prefs(context).getString(KEY_TEL, "");
	}

	public static String getUserSex(Context context) {
		return prefs(context).getString(KEY_SEX, "");
	}

	public static void setUserSex(Context context, String sex) {
		prefs(context).edit().putString(KEY_SEX, sex).commit();
	}

	public static boolean isLogin(Context context) {
		return prefs(context).getBoolean(KEY_IS_LOGIN, false);
	}

	/**
	 * Ends the login: the session key goes. With clearAccount the stored account goes too.
	 */
	public static void logout(Context context, boolean clearAccount) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (clearAccount) {
			editor.clear();
		}
		editor.putBoolean(KEY_IS_LOGIN, false).remove(KEY_SESSION_KEY).commit();
	}
}
