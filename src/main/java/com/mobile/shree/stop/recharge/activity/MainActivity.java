/*
 * Launch screen. On a fresh start it shows SplashFragment and, after SPLASH_TIME, checks each
 * permission in PermissionEnum. If all are granted it goes straight to LoginFragment; otherwise it
 * asks for the missing ones and shows LoginFragment once the answer comes back, whatever it was.
 * When savedInstanceState is present none of this runs, and the fragment manager restores the page
 * that was showing.
 */
package com.mobile.shree.stop.recharge.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.fragments.LoginFragment;
import com.mobile.shree.stop.recharge.fragments.SplashFragment;
import com.mobile.shree.stop.recharge.permision.PermissionConstant;
import com.mobile.shree.stop.recharge.permision.PermissionEnum;
import com.mobile.shree.stop.recharge.permision.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Splash delay in milliseconds; 1000 keeps SplashFragment up for one second before the
     * permission check.
     */
    private static final long SPLASH_TIME = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new SplashFragment()).commit();
            // Posted to the main looper, so checkPermission runs on the UI thread; by then the
            // activity may be finishing, which showLogin checks.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPermission();
                }
            }, SPLASH_TIME);
        }
    }

    private void checkPermission() {
        List<String> missing = new ArrayList<>();
        for (PermissionEnum permission : PermissionEnum.values()) {
            if (!PermissionUtils.isGranted(this, permission)) {
                // toString yields the manifest permission name, the form requestPermissions
                // expects.
                missing.add(permission.toString());
            }
        }
        if (missing.isEmpty()) {
            showLogin();
        } else {
            // The user's answer comes back through onRequestPermissionsResult with KEY_PERMISSION
            // as the request code.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PermissionConstant.KEY_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is never read, so login follows even when some or all permissions were
        // denied.
        if (requestCode == PermissionConstant.KEY_PERMISSION) {
            showLogin();
        }
    }

    private void showLogin() {
        if (!isFinishing()) {
            // commitAllowingStateLoss because this can run from the delayed callback or the
            // permission result after the state is saved, where commit would throw.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new LoginFragment()).commitAllowingStateLoss();
        }
    }
}
