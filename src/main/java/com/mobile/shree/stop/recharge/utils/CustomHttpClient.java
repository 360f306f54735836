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
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(HTTP_TIMEOUT);
            connection.setReadTimeout(HTTP_TIMEOUT);
            connection.setUseCaches(false);
            connection.setDoInput(true);

            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                InputStream error = connection.getErrorStream();
                if (error != null) {
                    try {
                        readAll(error);
                    } catch (IOException ignored) {
                    }
                }
                throw new IOException("HTTP status " + status);
            }

            InputStream in = connection.getInputStream();
            return new String(readAll(in), "UTF-8");
        } catch (ClassCastException e) {
            throw new IOException("Not an HTTP URL", e);
        } catch (IllegalArgumentException e) {
            throw new IOException("Bad URL", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
