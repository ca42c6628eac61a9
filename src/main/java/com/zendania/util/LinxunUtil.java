/*
 * Small UI helpers: short toasts, the display width, and hiding a view after a delay.
 */
package com.zendania.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zendania.Application;

public class LinxunUtil {

	public static void toastShow(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void toastShow(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Uses the application context, so it needs no activity, but the application must already be
	 * created.
	 */
	public static void toastShow(String msg) {
		toastShow(Application.getContext(), msg);
	}

	/** The display width in pixels. */
	public static int getScreenResolutionWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** The view goes GONE after the given milliseconds. */
	public static void dismissHintAfterTime(final View view, int millis) {
		// Posted to the view's own queue, so it runs on the UI thread; it hides the view even if
		// the view was shown again in the meantime.
		view.postDelayed(new Runnable() {
			public void run() {
				view.setVisibility(View.GONE);
			}
		}, millis);
	}
}
