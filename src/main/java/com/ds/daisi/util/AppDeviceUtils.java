/*
 * Small device and package lookups: dip-to-pixel conversion, the app's version name, screen size
 * and whether a package is installed, plus a format check for account and password text.
 */
package com.ds.daisi.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class AppDeviceUtils {

    public static int getDipToPx(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 11dip at density 1.5 gives
        // 16.5, plus 0.5 is 17.0, which casts to 17.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, the result is an empty string rather than
            // null.
            return "";
        }
    }

    /**
     * Letters, digits and underscores only.
     */
    public static boolean isValidAccountOrPassword(String text) {
        // matches needs the whole text to fit and + needs at least one character, so an empty
        // string gives false and a null text throws; no length is checked here.
        return text.matches("[A-Za-z0-9_]+");
    }

    public static Point getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static boolean isAInstallPackage(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
