/*
 * Shows a static about screen inside the navigation host. onCreateView inflates the layout and
 * records page 14 in the shared AppUtils.pagepos. The base class later calls
 * setToolbarForFragment, which sets the about title and hides both tab bars.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.activity.BaseNavigationActivity;
import com.mobile.shree.stop.recharge.utils.AppUtils;

public class AboutusFragment extends BaseFragment {
@Override
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        }

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_aboutus, container, false);
        // Shared static value written by each fragment when its view is created; this screen
        // writes 14.
        AppUtils.pagepos=14;
        return v;
        }

@Override
public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.about));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);

        }
        }
