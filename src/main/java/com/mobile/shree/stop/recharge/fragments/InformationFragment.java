/*
 * Shows the static information layout, sets AppUtils.pagepos to 8, and titles the toolbar with the
 * information string while hiding both tab bars.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.activity.BaseNavigationActivity;
import com.mobile.shree.stop.recharge.utils.AppUtils;

public class InformationFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information, container, false);

        // Same static field that HomeFragment sets to 0.
        AppUtils.pagepos=8;

        return view;
    }

    /**
     * The host must be a BaseNavigationActivity or these casts throw ClassCastException.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.information));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }
}
