/*
 * Base for the host's fragments: once the activity exists, onActivityCreated runs each subclass's
 * toolbar setup, and addFragment forwards navigation to the host, which must be a
 * BaseNavigationActivity.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mobile.shree.stop.recharge.activity.BaseNavigationActivity;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarForFragment();
    }

    public void addFragment(BaseFragment fragment,boolean addToBackStack) {
        // Does nothing while detached, since there is no host to forward to.
        if (getActivity() != null) {
            ((BaseNavigationActivity) getActivity()).addFragment(fragment, addToBackStack);
        }
    }

    public abstract void setToolbarForFragment();
}
