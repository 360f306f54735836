/*
 * Logs in through the real login screen with AppDriver and checks the three outcomes: home screen
 * with balance and notice, a wrong PIN refused by a toast, and blank fields refused before any
 * request is sent.
 */
package com.mobile.shree.stop.recharge;

import android.app.Activity;
import android.widget.TextView;

import com.mobile.shree.stop.recharge.activity.NavigationDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void goodPinReachesHomeWithBalanceAndNotice() {
        // login() already waits until the balance reads something other than "Rs. -", so the exact
        // value can be asserted right away.
        NavigationDrawerActivity home = AppDriver.login("9876500001", "1111");
        assertEquals("Rs. 2500.00", AppDriver.text(home, R.id.tv_rs));
        assertEquals("Hello, 9876500001", AppDriver.text(home, R.id.username));
        // The notice arrives separately from the balance, so it is polled for rather than asserted
        // directly.
        AppDriver.waitUntil("the notice", () -> AppDriver.text(home, R.id.news).contains("All operators are up"));
    }

    @Test
    public void wrongPinIsRefused() {
        Activity main = AppDriver.start(true);
        AppDriver.submitLogin(main, "9876500001", "9999");
        // A refused login shows only a toast, so the test waits for its exact text.
        AppDriver.waitUntil("the refusal", () -> "Sorry!! Incorrect Mobile Number or Password.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void blankFieldsAreRefusedBeforeAnyRequest() {
        Activity main = AppDriver.start(true);
        AppDriver.submitLogin(main, "", "1111");
        // Asserted straight after the click with no wait: the blank checks run on the main thread
        // before any request.
        assertEquals("Mobile Number field is blank.", ShadowToast.getTextOfLatestToast());
        AppDriver.submitLogin(main, "9876500001", "");
        assertEquals("Password field is blank.", ShadowToast.getTextOfLatestToast());
        // The refused submit leaves the mobile field's text in place.
        assertTrue(((TextView) main.findViewById(R.id.login_Email)).getText().length() > 0);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
