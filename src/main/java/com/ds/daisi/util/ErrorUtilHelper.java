/*
 * Keeps a single shared instance that appends lines to a private app file. The method is
 * synchronized, so writers in this process do not interleave their lines.
 */
package com.ds.daisi.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Appends processed events, one dated line each, to the app's private file error_log.txt.
 */
public class ErrorUtilHelper {
    private static final String FILE_NAME = "error_log.txt";
    private static final ErrorUtilHelper sInstance = new ErrorUtilHelper();

    public static ErrorUtilHelper getInstance() {
        return sInstance;
    }

    public synchronized void writeProcessedStringToFile(Context context, String text) {
        // Each line is the local time to the second, a space, the text and a newline.
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + text + "\n";
        // MODE_APPEND creates the file if it is missing and keeps earlier lines, and
        // try-with-resources closes the stream even when the write fails.
        try (FileOutputStream out = context.openFileOutput(FILE_NAME, Context.MODE_APPEND)) {
            out.write(line.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write is only printed, and the caller is not told.
            e.printStackTrace();
        }
    }
}
