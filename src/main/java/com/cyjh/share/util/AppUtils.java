/*
 * Static helpers that write or delete an app-private file and format a millisecond timestamp.
 */
package com.cyjh.share.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtils {

    /**
     * Writes the text into the app's private file of that name, replacing what it held.
     */
    public static void writeFileContent(Context context, String fileName, String content) {
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFileContent(String fileName, Context context) {
        context.deleteFile(fileName);
    }

    /**
     * @param timeStamp milliseconds
     */
    public static String timeStamp2Date(long timeStamp, String format) {
        // Builds a new formatter on each call, using the device's default locale and time zone, so
        // the same timestamp can print differently on two devices.
        return new SimpleDateFormat(format).format(new Date(timeStamp));
    }
}
