/*
 * A checked exception type whose only constructor takes a detail message.
 */
package com.mobile.shree.stop.recharge.permision;

public class PermissionException extends Exception {

    public PermissionException(String detailMessage) {
        super(detailMessage);
    }

}
