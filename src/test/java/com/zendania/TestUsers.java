/*
 * Writes a logged-in user into the app's shared preferences and a friend row into its database, so
 * tests can open screens that need them without going through login.
 */
package com.zendania;

import android.content.ContentValues;

import com.zendania.dataprovider.storage.db.dao.DBAdapter;
import com.zendania.util.UserInfoUtil;

/** What the login flow would have stored, written by the tests. */
public class TestUsers {

	public static void signIn(String userId, String sessionKey) {
		// commit() writes synchronously, so the values are readable as soon as signIn returns.
		Application.getContext().getSharedPreferences(UserInfoUtil.PREFS_NAME, 0).edit()
				.putString(UserInfoUtil.KEY_USER_ID, userId)
				.putString(UserInfoUtil.KEY_SESSION_KEY, sessionKey)
				.putBoolean(UserInfoUtil.KEY_IS_LOGIN, true).commit();
	}

	public static void storeFriend(String userId, String noteName) {
		ContentValues values = new ContentValues();
		values.put("userid", userId);
		values.put("noteName", noteName);
		DBAdapter adapter = new DBAdapter(Application.getContext()).open();
		adapter.insert("friend_table", null, values);
		adapter.close();
	}
}
