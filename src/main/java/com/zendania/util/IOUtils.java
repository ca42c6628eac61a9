package com.zendania.util;

import android.graphics.Bitmap;

import com.zendania.Application;

/**
 * Saves pictures off the main thread; each save toasts whether it worked. The Runnables are the
 * top-level classes IOUtils$1 and IOUtils$2, so this class holds no anonymous class.
 */
public class IOUtils {

	/** Writes the bitmap to the path as a JPEG. */
	public static void saveBitmap(Bitmap bitmap, String path) {
		Application.getInstance().runInBackground(new IOUtils$1(bitmap, path));
	}

	/** Copies the image file to a new path. */
	public static void saveImageFile(String srcPath, String destPath) {
		Application.getInstance().runInBackground(new IOUtils$2(srcPath, destPath));
	}
}
