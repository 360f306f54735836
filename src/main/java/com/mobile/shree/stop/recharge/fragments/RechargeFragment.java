/*
 * Recharge page. It inflates a ViewPager and fills it with four child pages (mobile, DTH,
 * postpaid, electricity) through an inner FragmentPagerAdapter, then links the host activity's
 * main tab strip to the pager. setToolbarForFragment sets the title, shows that strip and hides
 * the second one. Every cast assumes the host is a BaseNavigationActivity and throws
 * ClassCastException otherwise.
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

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.activity.BaseNavigationActivity;

public class RechargeFragment extends BaseFragment {
    String TAG = "RechargeFragment";
    ViewPager pager;
    private SectionPagerAdapter sectionPagerAdapter;

    /**
     * The framework re-creates fragments through this no-argument constructor, so any arguments
     * must travel in a Bundle, not in constructor parameters.
     */
    public RechargeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge, container, false);
        pager = (ViewPager) view.findViewById(R.id.pager);
        // Uses the child fragment manager, so the four pages belong to this fragment and go away
        // with it, not with the activity.
        sectionPagerAdapter = new SectionPagerAdapter(getChildFragmentManager());
        // The adapter must be set before setupWithViewPager on the next line, which builds one tab
        // per page from getCount and getPageTitle.
        pager.setAdapter(sectionPagerAdapter);
        ((BaseNavigationActivity) getActivity()).getTabs().setupWithViewPager(pager);
        return view;
    }

    /**
     * Only changes the host's chrome; tabs, not tabs1, is the strip linked to the pager in
     * onCreateView, so it is the one made visible.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.recharge));
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.VISIBLE);
    }

    /**
     * FragmentPagerAdapter keeps each page fragment in the child manager once it is created, so
     * getItem is called only for a position that has no fragment yet.
     */
    public class SectionPagerAdapter extends FragmentPagerAdapter {

        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position n gets the string n as its argument, for example 2 gives
            // PPrechargeFragment.newInstance("2"). Positions outside 0 to 3 fall through to null,
            // and getCount keeps the pager from asking for them.
            switch (position) {
                case 0:
                    return MobileFragment.newInstance("0");
                case 1:
                    return DthFragment.newInstance("1");
                case 2:
                    return PPrechargeFragment.newInstance("2");
                case 3:
                    return ElerechargeFragment.newInstance("3");
            }
            return null;
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem and getPageTitle; raising it without adding cases
            // makes getItem return null for the new positions.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "MOBILE";
                case 1:
                    return "DTH";
                case 2:
                    return "POSTPAID";
                case 3:
                    return "ELECTRICITY";
                default:
                    break;
            }
            return null;
        }
    }
}
