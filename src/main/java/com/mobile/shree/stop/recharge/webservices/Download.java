package com.mobile.shree.stop.recharge.webservices;

import android.util.Log;

import com.mobile.shree.stop.recharge.utils.CustomHttpClient;

public class Download {

    public static String getText(String url) {

        // Stays empty when the request fails
        String strURLText = "";
        // Every exception is only logged, so callers cannot tell a failed request from an empty
        // reply.
        try {
            strURLText = CustomHttpClient.executeHttpGet(url);
        } catch (Exception e) {
            Log.d("mye", "Download - getText: " + e.getLocalizedMessage());
        }

        return strURLText;

    }

}
