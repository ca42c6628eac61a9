/*
 * Formats message timestamps for chat lists and community pages, and also formats durations given
 * in seconds. Relative labels such as today, yesterday, weekday or date come from comparing local
 * day numbers. getLocalDay produces those numbers for the message time and for today's midnight
 * from getToday0AmMS. Localized words come from string resources through the application context.
 * getDateTime and formatSeconds work on their own.
 */
package com.zendania.util;

import android.text.TextUtils;

import com.zendania.Application;
import com.zendania.zenassist.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LxDateUtils {
	/**
	 * Type codes for todayOrTime: chat record shows the clock time, single chat shows the
	 * localized word for today.
	 */
	public static final int DATE_TYPE_CHAT_RECORD = 18;

	public static final int DATE_TYPE_SINGLE_CHAT = 20;

	/**
	 * msgTime must be non-null because it is unboxed. The day gap decides the form: 1 gives
	 * yesterday, 0 or negative gives todayOrTime, 2 to 7 gives the weekday name, more gives
	 * yyyy/MM/dd.
	 */
	public static String getFormatTime(final Long msgTime,int type) {
		long nowMs = getToday0AmMS();
		int msgDay = getLocalDay(msgTime);
		int tempDay = getLocalDay(nowMs) - msgDay;
		String string;
		if (tempDay == 1) {
			string = Application.getContext().getString(R.string.yesterday);
		} else {
			if(tempDay < 1){
				string = todayOrTime(type,msgTime);
			}else{
				if(tempDay <=7){
					Calendar mCalendar = Calendar.getInstance(Locale.getDefault());
					mCalendar.setTime(new Date(msgTime));
					string = mCalendar.getDisplayName(Calendar.DAY_OF_WEEK,Calendar.LONG,Locale.getDefault());
				}else{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd",Locale.getDefault());
					string = sdf.format(new Date(msgTime));
				}

			}
		}
		return string;
	}


	/**
	 * Takes epoch seconds as text; empty or non-numeric input returns an empty string. Today or
	 * later gives HH:mm, one day back gives the yesterday label plus time, older gives the date
	 * plus time.
	 */
	public static String getFormatTimeForCommunityHomepage(String longTime) {
		String string = "";
		if (TextUtils.isEmpty(longTime)) {
			return string;
		}
		long msgTime;
		Date date = new Date();
		try {
			msgTime = Long.parseLong(longTime) * 1000L;
			date.setTime(msgTime);
		} catch (NumberFormatException exception) {
			return string;
		}

		long nowMs = getToday0AmMS();
		int msgDay = getLocalDay(msgTime);
		int tempDay = getLocalDay(nowMs) - msgDay;

		SimpleDateFormat sd = new SimpleDateFormat("HH:mm");

		if (tempDay < 1) {
			// 0 是今天， -1是明天
			// 表示当天
			string = sd.format(date);
		} else if (tempDay == 1) {
			// 表示昨天
			string = Application.getContext().getString(R.string.communityYestarday) + " " + sd.format(date);
		} else if (tempDay > 1) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd",Locale.getDefault());
			string = sdf.format(new Date(msgTime)) + " " + sd.format(date);
		}
		return string;
	}
	// 将毫秒时间格式化为字符串
	public static String getDateTime(long longTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		return sdf.format(new Date(longTime));
	}

	public static String todayOrTime(int type,long msgTime){
		String str = "";
		// Any other type returns an empty string.
		switch (type) {
		case LxDateUtils.DATE_TYPE_CHAT_RECORD:
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",Locale.getDefault());
			str = sdf.format(new Date(msgTime));
			break;

		case LxDateUtils.DATE_TYPE_SINGLE_CHAT:
			str = Application.getContext().getString(R.string.today);
			break;
		default:
			break;
		}
		return str;
	}

	/**
	 * Day numbers are only meant for subtraction; 23:30 and 00:30 the next local morning differ by
	 * one although they are an hour apart.
	 */
	private static int getLocalDay(long timeMs) {
		Calendar mCalendar = Calendar.getInstance(Locale.getDefault());
		mCalendar.setTime(new Date(timeMs));
		// Local days since the epoch, so that the difference of two days holds across a new year.
		return (int) ((timeMs + mCalendar.get(Calendar.ZONE_OFFSET) + mCalendar.get(Calendar.DST_OFFSET)) / (24 * 3600 * 1000L));
	}

	/**
	 * Local midnight in the default zone, so getLocalDay of it equals today's day number.
	 */
	private static long getToday0AmMS() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);

		return cal.getTimeInMillis();
	}
	/**
	 * 将秒格式化为时间
	 *
	 * @param secs
	 * @return
	 */
	public static String formatSeconds(int secs) {
		// Each field is padded to two digits and hours are dropped when zero; 3725 gives 1 h, 2
		// min, 5 s, so "01:02:05", while 65 gives "01:05".
		StringBuilder times = new StringBuilder();
		int hours = secs / 3600;
		int minutes = secs % 3600 / 60;
		int seconds = secs % 3600 % 60;
		String disHour = hours < 10 ? "0" + hours : "" + hours;
		String disMinu = minutes < 10 ? "0" + minutes : "" + minutes;
		String disSec = seconds < 10 ? "0" + seconds : "" + seconds;
		if (hours > 0) {
			times.append(disHour + ":");
		}
		times.append(disMinu + ":" + disSec);
		return times.toString();

	}
}
