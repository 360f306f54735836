package com.mobile.shree.stop.recharge.utils;

import java.io.IOException;

/**
 * Instance wrapper over the same HTTP GET as CustomHttpClient, for callers that catch IOException.
 */
public class ServiceHelper {

    /**
     * Returns the whole reply body of a GET to url. Throws IOException when the request fails or
     * the status is not 2xx; never returns null.
     */
    public String getInfoData(String url) throws IOException {
        return CustomHttpClient.get(url);
    }
}
