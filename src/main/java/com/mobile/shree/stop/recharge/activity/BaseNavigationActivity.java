/*
 * Hosts the pages behind the home screen and the chrome they share. The getters look up the
 * toolbar title and two tab strips in the inherited layout each time they are called, so fragments
 * can retitle the screen and show or hide a strip. Every open...Page method builds a new fragment
 * and passes it to addFragment with addToBackStack set, so each page replaces the one in the
 * container and Back returns to the page before it.
 */
package com.mobile.shree.stop.recharge.activity;

import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.fragments.AboutusFragment;
import com.mobile.shree.stop.recharge.fragments.BaseFragment;
import com.mobile.shree.stop.recharge.fragments.ChangepinFragment;
import com.mobile.shree.stop.recharge.fragments.ChildlistFragment;
import com.mobile.shree.stop.recharge.fragments.ComplaintFragment;
import com.mobile.shree.stop.recharge.fragments.CreatuserFragment1;
import com.mobile.shree.stop.recharge.fragments.FragmentDMTValidate;
import com.mobile.shree.stop.recharge.fragments.InformationFragment;
import com.mobile.shree.stop.recharge.fragments.Last10transacationFragment;
import com.mobile.shree.stop.recharge.fragments.PaymentFragment;
import com.mobile.shree.stop.recharge.fragments.RechargeFragment;
import com.mobile.shree.stop.recharge.fragments.ReportsFragment;
import com.mobile.shree.stop.recharge.fragments.SearchNumberFragment;
import com.mobile.shree.stop.recharge.fragments.StatementFragment;

public class BaseNavigationActivity extends BaseActivity {

    /**
     * Nothing is cached; each call searches the view tree again and returns null if the current
     * layout has no toolbar_title.
     */
    public TextView getTextViewToolBarTitle() {
        return (TextView) findViewById(R.id.toolbar_title);
    }

    public TabLayout getTabs() {
        return (TabLayout) findViewById(R.id.tabs);
    }

    /**
     * Second strip; RechargeFragment and StatementFragment hide this one and show tabs, the strip
     * they link to their pager.
     */
    public TabLayout getTabs1() {
        return (TabLayout) findViewById(R.id.tabs1);
    }

    /**
     * Swaps the container's content in one transaction. With addToBackStack the entry is named
     * after the fragment's class, and Back restores the replaced page. Without it the replaced
     * fragment is removed outright, which is how NavigationDrawerActivity makes HomeFragment the
     * root page.
     */
    public void addFragment(BaseFragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        // commit() runs later, not at once, and throws if the activity has already saved its
        // state; MainActivity uses commitAllowingStateLoss where that can happen.
        transaction.commit();
    }

    public void openRechargePage() {
        addFragment(new RechargeFragment(), true);
    }

    public void openSearchNumber() {
        addFragment(new SearchNumberFragment(), true);
    }

    public void openPaymentPage() {
        addFragment(new PaymentFragment(), true);
    }

    public void openReportsPage() {
        addFragment(new ReportsFragment(), true);
    }

    public void openLast25Page() {
        addFragment(new Last10transacationFragment(), true);
    }

    public void openValidatePage() {
        addFragment(new FragmentDMTValidate(), true);
    }

    public void openCreatuserPage() {
        addFragment(new CreatuserFragment1(), true);
    }

    public void openChildlistPage() {
        addFragment(new ChildlistFragment(), true);
    }

    public void openStatementPage() {
        addFragment(new StatementFragment(), true);
    }

    public void openComplaintPage() {
        addFragment(new ComplaintFragment(), true);
    }

    public void openChangepinPage() {
        addFragment(new ChangepinFragment(), true);
    }

    public void openInformationPage() {
        addFragment(new InformationFragment(), true);
    }

    public void openAboutusPage() {
        addFragment(new AboutusFragment(), true);
    }
}
