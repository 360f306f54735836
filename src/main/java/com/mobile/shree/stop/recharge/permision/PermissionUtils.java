/*
 * Checks runtime permissions and opens the system screen that shows an app's settings. The
 * single-permission check counts every permission as granted below Android M, where runtime grants
 * don't exist. The varargs check requires each permission to pass that check. The Intent-building
 * overload of openApplicationSettings is reused by the overload that launches the screen.
 */
package com.mobile.shree.stop.recharge.permision;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean isGranted(Context context, PermissionEnum permission) {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || ContextCompat.checkSelfPermission(context, permission.toString()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * An empty array returns true, because no permission is there to fail the check.
     */
    public static boolean isGranted(Context context, PermissionEnum... permissions) {
        for (PermissionEnum permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static Intent openApplicationSettings(String packageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            appSettingsIntent.setData(Uri.parse("package:" + packageName));
            return appSettingsIntent;
        }
        // Below Gingerbread this returns an empty Intent with no target, and the launching
        // overload below starts nothing.
        return new Intent();
    }

    public static void openApplicationSettings(Context context, String packageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            Intent appSettingsIntent = openApplicationSettings(packageName);
            context.startActivity(appSettingsIntent);
        }
    }

}
