package com.cyjh.share.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class CommonUtils {
    /** Answers the caller's public address as plain text. */
    private static final String PUBLIC_IP_URL = "http://members.3322.org/dyndns/getip";

    /**
     * Blocks: call it off the main thread.
     */
    public static String getPublicInternetIP() throws IOException {
        try (InputStream in = new URL(PUBLIC_IP_URL).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Trimmed so surrounding whitespace and a trailing newline are dropped.
            return out.toString("UTF-8").trim();
        }
    }
}
