/*
 * Home host: on first creation it puts HomeFragment in the container as the root page with no
 * back-stack entry; on re-creation the fragment manager restores the pages instead.
 */
package com.mobile.shree.stop.recharge.activity;

import android.os.Bundle;

import com.mobile.shree.stop.recharge.fragments.HomeFragment;

public class NavigationDrawerActivity extends BaseNavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            addFragment(new HomeFragment(), false);
        }
    }
}
