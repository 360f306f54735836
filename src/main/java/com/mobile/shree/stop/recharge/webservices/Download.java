package com.mobile.shree.stop.recharge.webservices;

import android.util.Log;

import com.mobile.shree.stop.recharge.utils.CustomHttpClient;

public class Download {

    public static String getText(String url) {

        String strURLText = "";
        // A failed request returns the app's network error text, which callers show as the reply
        try {
            strURLText = CustomHttpClient.executeHttpGet(url);
        } catch (Exception e) {
            Log.d("mye", "Download - getText: " + e.getLocalizedMessage());
            strURLText = "Sorry!! Network Error Please Try Again.";
        }

        return strURLText;

    }

}
