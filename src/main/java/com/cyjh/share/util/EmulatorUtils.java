/*
 * Returns true when any of Build's fingerprint, model or hardware strings contains a known
 * emulator marker; every check is case-sensitive.
 */
package com.cyjh.share.util;

import android.content.Context;
import android.os.Build;

public class EmulatorUtils {

    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }
}
