/*
 * Fetches a URL with a blocking GET and returns the response body decoded as UTF-8.
 */
package com.calrivik.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class YZHttpUtils {
    /** Returns the body of a GET, or null when there is no answer or an error status. */
    public static String httpGet(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting waits up to 5 s and each read up to 10 s; a timeout raises an
            // IOException, so the method returns null.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            // getResponseCode sends the request; any status but 200, including other 2xx codes,
            // yields null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies in 4 KB chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
