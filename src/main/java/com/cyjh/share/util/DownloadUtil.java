/*
 * Downloads one URL to saveDir/fileName on the shared three-thread pool, copying the body in 8 KB
 * chunks. Progress, then success or failure, is posted to the listener through a main-thread
 * Handler, so every listener call runs on the main thread in the order posted.
 */
package com.cyjh.share.util;

import android.os.Handler;
import android.os.Looper;

import com.cyjh.feedback.lib.executor.ThreadPoolProxyFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file on a pool thread; the listener hears of it on the main thread.
 */
public class DownloadUtil {
    private static DownloadUtil sDownloadUtil;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(long total, long current, int percent);

        void onDownloadFailed(Exception e);
    }

    public static synchronized DownloadUtil get() {
        if (sDownloadUtil == null) {
            sDownloadUtil = new DownloadUtil();
        }
        return sDownloadUtil;
    }

    public void download(final String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        ThreadPoolProxyFactory.getNormalThreadPool().executeRunnable(new Runnable() {
            @Override
            public void run() {
                final File file = new File(saveDir, fileName);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Any status other than 200 fails at once with an IOException naming the code
                    // and URL, which is caught below.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
                    }
                    // This is -1 when the server sends no length, and the percent below then stays
                    // 0.
                    final long total = connection.getContentLengthLong();
                    long current = 0;
                    // mkdirs creates saveDir if needed; the file itself is overwritten, not
                    // appended to.
                    file.getParentFile().mkdirs();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            current += n;
                            // The copy is needed because the posted Runnable may run after current
                            // has moved on, and an anonymous class can only capture effectively
                            // final values. Example: total 200000 and done 50000 give percent 25,
                            // with done * 100 computed in long.
                            final long done = current;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloading(total, done, total > 0 ? (int) (done * 100 / total) : 0);
                                }
                            });
                        }
                    }
                    // Posted only after both streams close, so the file is complete when the
                    // listener sees it.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess(file);
                        }
                    });
                } catch (final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadFailed(e);
                        }
                    });
                }
            }
        });
    }
}
