/*
 * Wraps Toast.makeText in runOnUiThread so that callers on the game thread, such as
 * AndroidLauncher.showToast, can show short messages.
 */
package com.drarato.casino;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows a short toast from any thread.
 */
public class MyToast {

    public static void show(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
