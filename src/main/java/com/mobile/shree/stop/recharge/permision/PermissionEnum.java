package com.mobile.shree.stop.recharge.permision;

import android.Manifest;

/**
 * Runtime permissions the app asks for. toString() gives the manifest permission name, which
 * PermissionUtils hands to checkSelfPermission.
 */
public enum PermissionEnum {

    READ_CONTACTS(Manifest.permission.READ_CONTACTS),
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE);

    private final String permission;

    PermissionEnum(String permission) {
        this.permission = permission;
    }

    @Override
    public String toString() {
        return permission;
    }
}
