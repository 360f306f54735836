package com.mobile.shree.stop.recharge.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET used by the screens that talk to the recharge server.
 */
public class CustomHttpClient {

    /** Connect and read timeout, in milliseconds. */
    private static final int HTTP_TIMEOUT = 30 * 1000;

    /**
     * Sends a GET to url and returns the whole reply body, decoded as UTF-8 with its line breaks
     * kept. Throws when the request fails or the reply status is not 2xx; never returns null.
     */
    public static String executeHttpGet(String url) throws Exception {
        return get(url);
    }

    /**
     * The request itself, shared with ServiceHelper. Declares IOException only.
     */
    static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(HTTP_TIMEOUT);
            connection.setReadTimeout(HTTP_TIMEOUT);
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP status " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), "UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
