/*
 * Robolectric tests that drive the app through AppDriver from launch to its home grid. The first
 * test starts MainActivity with two permissions still to be asked for and refuses both. It then
 * expects the login fragment in the container with the app bar gone. The second logs in and opens
 * every home grid entry in turn, checking the toolbar title and which of the two tab rows shows.
 * It pops the back stack after each entry so the next one again starts from Home.
 */
package com.mobile.shree.stop.recharge;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.mobile.shree.stop.recharge.activity.MainActivity;
import com.mobile.shree.stop.recharge.activity.NavigationDrawerActivity;
import com.mobile.shree.stop.recharge.fragments.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void startAsksForMissingPermissionsThenShowsLogin() {
        MainActivity main = AppDriver.start(false);
        // Robolectric's shadow records the last requestPermissions call, and its array is reused
        // as the answer below so the result names exactly the permissions asked for.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        // While the request is pending the app bar is INVISIBLE, which differs from the GONE it
        // has once the login screen is up.
        assertEquals(View.INVISIBLE, main.getAppbarLayout().getVisibility());

        // Request code 100 with -1 (PackageManager.PERMISSION_DENIED) for both entries, so the
        // login screen must still follow when every permission is refused.
        main.onRequestPermissionsResult(100, asked, new int[]{-1, -1});
        // The switch to the login screen is not assumed done when the callback returns, so this
        // polls until the login button exists.
        AppDriver.waitUntil("the login screen", () -> main.findViewById(R.id.Login_btn) != null);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof LoginFragment);
        assertEquals(View.GONE, main.getAppbarLayout().getVisibility());
    }

    @Test
    public void eachHomeEntryOpensItsPage() {
        NavigationDrawerActivity home = AppDriver.login("9876500001", "1111");
        assertEquals("Home", AppDriver.title(home));
        String[] titles = {"Recharge", "Search Mobile", "Payment", "Report", "Last25", "Money Transfer",
                "Create User", "Child Balance", "Statements", "Complaint", "Change Pin", "Balance Code", "About Us"};
        // The tabs each page shows: 0 none, 1 the first row, 2 the second row.
        int[] tabRow = {1, 0, 1, 1, 0, 0, 0, 0, 1, 2, 0, 0, 0};
        // Text of tab 0 in the first row, or null where no text is checked; the Complaint page
        // uses the second row and gets no text check.
        String[] firstTab = {"MOBILE", null, "TRANSFER", "DEBIT", null, null, null, null, "STATEMENT", null, null, null, null};
        for (int position = 0; position < titles.length; position++) {
            // position is the grid index, so titles, tabRow and firstTab must follow the grid
            // order.
            AppDriver.openGrid(home, position);
            AppDriver.settle();
            assertEquals(titles[position], AppDriver.title(home));
            TabLayout tabs = home.findViewById(R.id.tabs);
            TabLayout tabs1 = home.findViewById(R.id.tabs1);
            // Both rows are compared as booleans, so a page with row 0 must hide both; e.g.
            // Complaint (position 9, tabRow 2) must hide tabs and show tabs1.
            assertEquals("tabs of " + titles[position], tabRow[position] == 1, tabs.getVisibility() == View.VISIBLE);
            assertEquals("tabs1 of " + titles[position], tabRow[position] == 2, tabs1.getVisibility() == View.VISIBLE);
            if (firstTab[position] != null) {
                assertEquals(firstTab[position], tabs.getTabAt(0).getText().toString());
            }
            // After popping, the title is polled back to Home, so the next entry's title check
            // cannot pass on a stale title.
            home.getSupportFragmentManager().popBackStackImmediate();
            AppDriver.waitUntil("home again", () -> "Home".equals(AppDriver.title(home)));
        }
    }
}
