/*
 * Sends a JSON body by POST to one of two app-server endpoints and returns the reply body as a
 * string. checkTemplateReq and startAppReq differ only in the path they hand to post, which builds
 * the URL from MyConfig's current authority.
 */
package com.cyjh.elfin.util;

import com.cyjh.share.config.MyConfig;
import com.ds.daisi.net.URL.MyBuildConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The app server's licence requests: template verification and startup. They block, so they run
 * off the main thread.
 */
public class IpcSwap {

    public static String checkTemplateReq(String json) throws IOException {
        return post("api/TemplateVerify", json);
    }

    public static String startAppReq(String json) throws IOException {
        return post("api/Startup", json);
    }

    private static String post(String path, String json) throws IOException {
        String url = MyBuildConfig.getBuilder(MyConfig.getAuthority(), path).build().toString();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // A reply status of 400 or above makes getInputStream throw, so the caller gets an
        // IOException rather than the error body.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            // Decoding once at the end keeps a UTF-8 character split across two 4096-byte reads
            // intact.
            return body.toString("UTF-8");
        }
    }
}
