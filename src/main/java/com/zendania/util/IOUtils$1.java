package com.zendania.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.OutputStream;

/** Writes a bitmap to a file, then reports on the main thread through IOUtils$1$1. */
class IOUtils$1 implements Runnable {
    private final Bitmap bitmap;
    private final String path;

    IOUtils$1(Bitmap bitmap, String path) {
        this.bitmap = bitmap;
        this.path = path;
    }

    public void run() {
        boolean success;
        try (OutputStream out = new FileOutputStream(path)) {
            success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            success = false;
        }
        new Handler(Looper.getMainLooper()).post(new IOUtils$1$1(this, success));
    }
}
