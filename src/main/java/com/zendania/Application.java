/*
 * Holds process-wide state that onCreate sets up once: the static instance that getInstance and
 * getContext return, the activity most recently resumed, and a cached thread pool that
 * runInBackground feeds. The image loader is also initialised here with default settings, so it
 * can only be used once the application has been created.
 */
package com.zendania;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's process-wide state: the instance and its context, the activity last resumed, and a
 * thread pool for work off the main thread.
 */
public class Application extends android.app.Application {

	/**
	 * Set in onCreate. Before then getInstance returns null and getContext throws a
	 * NullPointerException.
	 */
	private static Application instance;

	/**
	 * A cached pool creates threads on demand and reuses idle ones, so concurrent tasks each get a
	 * thread instead of waiting in a queue.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();

	private Activity currentActivity;

	public static Application getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			// Only resume updates the field, so it keeps the last activity resumed even after that
			// activity pauses or is destroyed.
			public void onActivityResumed(Activity activity) {
				currentActivity = activity;
			}

			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			public void onActivityDestroyed(Activity activity) {
			}
		});
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void runInBackground(Runnable runnable) {
		executor.execute(runnable);
	}
}
