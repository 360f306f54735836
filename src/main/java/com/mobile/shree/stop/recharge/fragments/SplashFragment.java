/*
 * Shows the splash layout and hides the app bar while it is on screen.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.activity.BaseActivity;

public class SplashFragment extends BaseFragment {

    public SplashFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);

        // The thread only waits one second and prints to standard output; onCreateView returns the
        // view at once without waiting for it.
        Thread timer = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                    System.out.println("call checkpermission====");
                } catch (InterruptedException e) {
                    System.out.println("error call to checkpermission====");
                    e.printStackTrace();
                }
            }
        };
        timer.start();
        return view;
    }

    /**
     * INVISIBLE keeps the app bar's space in the layout, unlike GONE; the host activity must be a
     * BaseActivity for the cast to work.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseActivity)getActivity()).getAppbarLayout().setVisibility(View.INVISIBLE);
    }
}
