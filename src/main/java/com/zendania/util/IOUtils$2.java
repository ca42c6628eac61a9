package com.zendania.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Copies an image file to a new path, then reports on the main thread through IOUtils$2$1. */
class IOUtils$2 implements Runnable {
    private final String srcPath;
    private final String destPath;

    IOUtils$2(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public void run() {
        boolean success;
        try {
            Files.copy(new File(srcPath).toPath(), new File(destPath).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            success = true;
        } catch (Exception e) {
            success = false;
        }
        new Handler(Looper.getMainLooper()).post(new IOUtils$2$1(this, success));
    }
}
