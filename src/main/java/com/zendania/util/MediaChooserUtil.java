package com.zendania.util;

public class MediaChooserUtil {
	/** Key of the selection-type extra; the value 18 means single choice. */
	public static final String SELECT_TYPE = "select_type";
}
