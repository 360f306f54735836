package com.mobile.shree.stop.recharge.permision;

/**
 * Callback for simple request/request.
 */
public interface SimpleCallback {
    void result(boolean permissionGranted);
}
