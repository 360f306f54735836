/*
 * Reports the outcome of a permission request to the caller as four separate lists of
 * PermissionEnum values.
 */
package com.mobile.shree.stop.recharge.permision;

import java.util.ArrayList;

/**
 * Callback for all permission request.
 */
public interface FullCallback {
    /**
     * The lists split the permissions into granted, denied, denied forever and asked.
     */
    void result(ArrayList<PermissionEnum> permissionsGranted,
                ArrayList<PermissionEnum> permissionsDenied,
                ArrayList<PermissionEnum> permissionsDeniedForever,
                ArrayList<PermissionEnum> permissionsAsked);
}
