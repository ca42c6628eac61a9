package com.zendania.util;

public class TimeRender {

	/** Seconds of a "mm:ss" or "hh:mm:ss" time, as LxDateUtils.formatSeconds writes them. */
	public static long getSencond(String time) {
		long seconds = 0;
		for (String part : time.trim().split(":")) {
			seconds = seconds * 60 + Long.parseLong(part.trim());
		}
		return seconds;
	}
}
