/*
 * Hands the implementer a UserResponse whose boolean result carries the user's answer.
 */
package com.mobile.shree.stop.recharge.permision;

public interface AskagainCallback {

    interface UserResponse {
        void result(boolean allowed);
    }
    void showRequestPermission(UserResponse response);
}
