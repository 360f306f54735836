/*
 * Hosts the complaint screens as two swipeable pages: ComplaintinFragment at position 0 and
 * ComplaintstatusFragment at 1. onCreateView binds the pager through ButterKnife and attaches a
 * SectionPagerAdapter built on the child fragment manager. It then links the host's second tab bar
 * to the pager, so the tab titles come from getPageTitle. setToolbarForFragment sets the title,
 * hides the first tab bar and shows the second.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.activity.BaseNavigationActivity;
import com.mobile.shree.stop.recharge.utils.AppUtils;

public class ComplaintFragment extends BaseFragment {

    @BindView(R.id.pager)
    ViewPager pager;
    private SectionPagerAdapter sectionPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complaint, container, false);
        // Must run before pager is used; it fills the annotated field from this view.
        ButterKnife.bind(this, view);
        AppUtils.pagepos=10;
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        sectionPagerAdapter = new SectionPagerAdapter(getChildFragmentManager());
        pager.setAdapter(sectionPagerAdapter);
        ((BaseNavigationActivity) getActivity()).getTabs1().setupWithViewPager(pager);

        return view;
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.complaint));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.VISIBLE);
    }

    public class SectionPagerAdapter extends FragmentPagerAdapter {

        public SectionPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 are requested, because getCount returns 2; each page receives
            // its index as a string.
            switch (position) {
                case 0:
                    return ComplaintinFragment.newInstance("0");

                case 1:
                    return ComplaintstatusFragment.newInstance("1");

            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles shown on the linked tab bar, in the same order as getItem.
            switch (position) {
                case 0:
                    return "COMPLAINT";

                case 1:
                    return "COMPLAINT STATUS";


            }
            return null;
        }


    }
}
