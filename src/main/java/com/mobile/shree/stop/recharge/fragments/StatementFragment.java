/*
 * Statement page. ButterKnife binds the pager from the inflated layout, and an inner
 * FragmentPagerAdapter gives it four child pages (statement, daily, top-up, refund). The host
 * activity's main tab strip is then linked to the pager. setToolbarForFragment sets the title,
 * shows that strip and hides the second one; every cast assumes the host is a
 * BaseNavigationActivity.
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

public class StatementFragment extends BaseFragment {
    String TAG = "StatementFragment";
    /**
     * Filled by ButterKnife.bind in onCreateView and null before that call.
     */
    @BindView(R.id.pager)
    ViewPager pager;
    private SectionPagerAdapter sectionPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statement, container, false);
        // Must run before the pager is used on the following lines, or they throw
        // NullPointerException.
        ButterKnife.bind(this, view);
        // The child manager ties the four pages to this fragment's lifetime.
        sectionPagerAdapter = new SectionPagerAdapter(getChildFragmentManager());
        // setupWithViewPager, which follows, reads the adapter's count and titles, so the adapter
        // has to be set first.
        pager.setAdapter(sectionPagerAdapter);
        ((BaseNavigationActivity) getActivity()).getTabs().setupWithViewPager(pager);
        return view;
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.statement));
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.VISIBLE);
    }

    public class SectionPagerAdapter extends FragmentPagerAdapter {

        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position n gets the string n as its argument, for example 3 gives
            // RefundListFragment.newInstance("3"); only 0 to 3 are requested, per getCount.
            switch (position) {
                case 0:
                    return StatementsFragment.newInstance("0");
                case 1:
                    return DailyFragment.newInstance("1");
                case 2:
                    return MyTopUpFragment.newInstance("2");
                case 3:
                    return RefundListFragment.newInstance("3");
            }
            return null;
        }

        @Override
        public int getCount() {
            // Keep in step with getItem and getPageTitle, or the extra positions get null pages
            // and titles.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels, in the same order as the pages in getItem.
            switch (position) {
                case 0:
                    return "STATEMENT";
                case 1:
                    return "DAILY";
                case 2:
                    return "TOP-UP";
                case 3:
                    return "REFUND";
                default:
                    break;
            }
            return null;
        }
    }
}
