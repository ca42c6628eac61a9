/*
 * Stores and checks an app passcode per user in a SharedPreferences file named after the current
 * user id. Three keys hold the state: a general enable flag, a custom-passcode flag and the MD5
 * hex hash of the custom passcode. The setters keep them in step. Setting a passcode turns both
 * flags on, disabling the custom passcode clears its flag and hash, and disabling everything
 * clears all three. Checking hashes the input and compares it with the stored hash.
 */
package com.zendania.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zendania.Application;

import java.security.MessageDigest;

public class PasscodeUtil {
	/**
	 * True only when a user id is stored and the user is logged in.
	 */
	public static boolean isPassCodeGetUserInfo() {
		return !(TextUtils.isEmpty(UserInfoUtil.getUserId(Application.getContext())) || !UserInfoUtil.isLogin(Application.getContext()));
	}

	public static boolean passCodeIsPasscodeEnable() {
		// Defaults to true, so a user who never saved a setting counts as enabled.
		SharedPreferences sharedPreferences = Application.getContext()
				.getSharedPreferences("passcode_" + UserInfoUtil.getUserId(Application.getContext()), Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("isPasscodeEnable", true);
	}

	public static boolean passCodeIsSelfdefinePasscodeEnable() {
		SharedPreferences sharedPreferences = Application.getContext()
				.getSharedPreferences("passcode_" + UserInfoUtil.getUserId(Application.getContext()), Context.MODE_PRIVATE);
		// Defaults to false until a custom passcode is set.
		return sharedPreferences.getBoolean("isSelfdefinePasscodeEnable", false);
	}

	public static String passCodeGetSelfdefinePasscode() {
		SharedPreferences sharedPreferences = Application.getContext()
				.getSharedPreferences("passcode_" + UserInfoUtil.getUserId(Application.getContext()), Context.MODE_PRIVATE);
		return sharedPreferences.getString("selfdefinePasscode", "");
	}

	public static void passCodeSetPasscodeEnable() {
		SharedPreferences sharedPreferences = Application.getContext()
				.getSharedPreferences("passcode_" + UserInfoUtil.getUserId(Application.getContext()), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("isPasscodeEnable", true);
		editor.commit();
	}

	/**
	 * Clears both flags and the stored hash together in one commit.
	 */
	public static void passCodeSetPasscodeDisable() {
		SharedPreferences sharedPreferences = Application.getContext()
				.getSharedPreferences("passcode_" + UserInfoUtil.getUserId(Application.getContext()), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("isPasscodeEnable", false);
		editor.putBoolean("isSelfdefinePasscodeEnable", false);
		editor.putString("selfdefinePasscode", "");
		editor.commit();
	}

	public static void passCodeSetSelfdefinePasscodeEnable() {
		SharedPreferences sharedPreferences = Application.getContext()
				.getSharedPreferences("passcode_" + UserInfoUtil.getUserId(Application.getContext()), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("isPasscodeEnable", true);
		editor.putBoolean("isSelfdefinePasscodeEnable", true);
		editor.commit();
	}

	/**
	 * Keeps the general flag on; always returns true.
	 */
	public static boolean passCodeSetSelfdefinePasscodeDisable() {
		SharedPreferences sharedPreferences = Application.getContext()
				.getSharedPreferences("passcode_" + UserInfoUtil.getUserId(Application.getContext()), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("isSelfdefinePasscodeEnable", false);
		editor.putString("selfdefinePasscode", "");
		editor.commit();
		return true;
	}

	public static boolean passCodeCompareSelfdefinePasscode(String inputPassCode) {
		// Both flags must be true and the input's hash must equal the stored uppercase hex hash; a
		// null hash from MD5 never matches.
		return (passCodeIsPasscodeEnable() && passCodeIsSelfdefinePasscodeEnable() && (passCodeGetSelfdefinePasscode().equals(MD5(inputPassCode))));
	}

	public static boolean passCodeSetSelfdefinePasscode(String inputPassCode) {
		// Input must be non-null; shorter than 4 characters is rejected with no change. The flags
		// are saved in two separate commits before the hash is written.
		if (inputPassCode.length() >= 4) {
			passCodeSetPasscodeEnable();
			passCodeSetSelfdefinePasscodeEnable();
			SharedPreferences sharedPreferences = Application.getContext()
					.getSharedPreferences("passcode_" + UserInfoUtil.getUserId(Application.getContext()), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("selfdefinePasscode", MD5(inputPassCode));
			editor.commit();
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Returns the digest as 32 uppercase hex characters, or null if hashing throws, including on
	 * null input.
	 */
	final public static String MD5(String pwd) {

		char szDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		try {

			byte[] strTemp = pwd.getBytes();
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(strTemp);
			byte[] md = mdInst.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;

			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];

				// High nibble first; masking with 0xf keeps the index in 0..15 even for negative
				// bytes, so byte 0xA7 gives 'A' then '7'.
				str[k++] = szDigits[byte0 >>> 4 & 0xf];

				str[k++] = szDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
