package com.zendania.util;

import android.widget.Toast;

import com.zendania.Application;
import com.zendania.zenassist.R;

class IOUtils$1$1 implements Runnable {
    final IOUtils$1 outer;
    private final boolean success;

    IOUtils$1$1(IOUtils$1 iOUtils1, boolean z) {
        this.outer = iOUtils1;
        this.success = z;
    }

    public void run() {
        if (this.success) {
            Toast.makeText(Application.getContext(), R.string.save_image_sucess, 0).show();
        } else {
            Toast.makeText(Application.getContext(), R.string.save_image_err, 0).show();
        }
    }
}
