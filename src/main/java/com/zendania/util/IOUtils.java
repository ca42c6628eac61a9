/*
 * Both methods hand their work to the application's thread pool, record whether it succeeded, then
 * post a toast to the main looper so the toast is shown from the UI thread. The caller gets no
 * result back, only the toast, and any exception ends in the failure toast.
 */
package com.zendania.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zendania.Application;
import com.zendania.zenassist.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Saves pictures off the main thread; each save toasts on the main thread whether it worked.
 */
public class IOUtils {

	/** Writes the bitmap to the path as a JPEG. */
	public static void saveBitmap(final Bitmap bitmap, final String path) {
		Application.getInstance().runInBackground(new Runnable() {
			public void run() {
				boolean saved;
				// Quality 100 is the highest JPEG setting. The try-with-resources block closes the
				// file even when compress throws.
				try (OutputStream out = new FileOutputStream(path)) {
					saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} catch (Exception e) {
					saved = false;
				}
				// Copied into a final local because the inner Runnable can only capture
				// effectively final variables, and saved is assigned in two branches.
				final boolean success = saved;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (success) {
							Toast.makeText(Application.getContext(), R.string.save_image_sucess, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(Application.getContext(), R.string.save_image_err, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}

	/** Copies the image file to a new path. */
	public static void saveImageFile(final String srcPath, final String destPath) {
		Application.getInstance().runInBackground(new Runnable() {
			public void run() {
				boolean saved;
				try {
					// REPLACE_EXISTING overwrites an existing destination instead of failing. A
					// missing source or an unwritable destination ends in the failure toast.
					Files.copy(new File(srcPath).toPath(), new File(destPath).toPath(),
							StandardCopyOption.REPLACE_EXISTING);
					saved = true;
				} catch (Exception e) {
					saved = false;
				}
				final boolean success = saved;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (success) {
							Toast.makeText(Application.getContext(), R.string.save_image_sucess, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(Application.getContext(), R.string.save_image_err, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}
}
