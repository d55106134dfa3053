/*
 * Writes error messages to logcat under the fixed tag daisi.
 */
package com.ds.daisi.log;

import android.util.Log;

public class CommonLog {
    private static final String TAG = "daisi";

    public void e(String msg) {
        Log.e(TAG, msg);
    }
}
