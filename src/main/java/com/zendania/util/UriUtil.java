package com.zendania.util;

public class UriUtil {

	private static final String[] SCHEMES = { "http://", "https://", "file://", "content://",
			"assets://", "drawable://" };

	/** A path with a scheme stays as it is; a bare file path gets "file://". */
	public static String CheckUri(String path) {
		for (String scheme : SCHEMES) {
			if (path.startsWith(scheme)) {
				return path;
			}
		}
		return "file://" + path;
	}
}
