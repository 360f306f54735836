/*
 * Robolectric end-to-end tests that drive the app through AppDriver. Each test logs in with a
 * mobile number and PIN, opens a page from the home grid by index (2 Payment, 6 Create User, 7
 * Child Balance, 10 Change Pin), types into fields, clicks, and waits for the reply dialog. It
 * then checks balances, the child list, the shown balance, or login with a changed PIN. pay,
 * paymentTab, childList and fill wrap the repeated steps. alertMessage and customMessage read the
 * two kinds of reply dialog and return an empty string when none is up, so waitUntil keeps
 * polling.
 */
package com.mobile.shree.stop.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mobile.shree.stop.recharge.activity.MainActivity;
import com.mobile.shree.stop.recharge.activity.NavigationDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Payment (transfer, revert), Create User, Child Balance and Change Pin, from the home grid. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Accounts the tests log in as: DIST, whose child list shows RAVI and MOHAN; DIST uses PIN
     * 1234 and MOHAN 2222.
     */
    private static final String DIST = "9876500000", RAVI = "9876500001", MOHAN = "9876500002";

    @Test
    public void transferAndRevertChangeBothBalancesAsTheChildListShows() {
        NavigationDrawerActivity home = AppDriver.login(DIST, "1234");
        String reply = pay(home, 0, RAVI, "500");
        assertTrue(reply, reply.startsWith("Transfer Successful"));
        // Confirm the transfer reply before the revert, because pay waits on whichever alert is
        // current, and a leftover "Transfer Successful" would satisfy its " Successful" check at
        // once.
        AppDriver.confirm();
        reply = pay(home, 1, MOHAN, "200");
        assertTrue(reply, reply.startsWith("Revert Successful"));
        // Worked numbers: DIST starts at 50000.00, sends 500 and takes back 200, so 50000 - 500 +
        // 200 = 49700.00.
        assertEquals("49700.00", AppDriver.balance(DIST, "1234"));
        // Waiting for 800.00, MOHAN's new balance, makes sure the list is read only after the
        // revert shows in it.
        String list = childList(home, "800.00");
        // MOHAN's 800.00 is the 1000.00 seen at login in the change-PIN test, less the 200 revert;
        // the joined text also fixes the row order, Ravi before Mohan.
        assertTrue(list, list.contains("Ravi Telecom\n" + RAVI + "\n3000.00\nMohan Mobile\n" + MOHAN + "\n800.00"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void eachChildPickerFillsTheChosenChildsNumber() {
        NavigationDrawerActivity home = AppDriver.login(DIST, "1234");
        // Tab 0 (transfer) picks MOHAN and tab 1 (revert) picks RAVI, so each tab fills a
        // different child.
        for (int tab = 0; tab < 2; tab++) {
            View page = paymentTab(home, tab);
            AppDriver.click(page.findViewById(R.id.btn_search));
            // Waits for a dialog that holds ListView01, not just any dialog, so an unrelated
            // dialog cannot end the wait.
            AppDriver.waitUntil("the child picker", () -> AppDriver.dialog() != null
                    && AppDriver.dialog().findViewById(R.id.ListView01) != null);
            Dialog picker = AppDriver.dialog();
            ListView children = picker.findViewById(R.id.ListView01);
            String pick = tab == 0 ? MOHAN : RAVI;
            for (int i = 0; i < children.getAdapter().getCount(); i++) {
                // Rows are built from the adapter rather than read off the screen, so a child in a
                // row scrolled out of view is still found.
                View row = children.getAdapter().getView(i, null, children);
                if (AppDriver.texts(row).contains(pick)) {
                    // performItemClick fires the list's item-click listener as a tap would; the
                    // checks below confirm it filled et_mobile and closed the picker.
                    children.performItemClick(row, i, i);
                }
            }
            EditText mobile = page.findViewById(R.id.et_mobile);
            assertEquals(pick, mobile.getText().toString());
            // The paint's text width must fit between the field's paddings; with NATIVE graphics
            // the widths are real, so a field too narrow for ten digits fails here.
            assertTrue("the whole number fits", mobile.getPaint().measureText(pick)
                    <= mobile.getWidth() - mobile.getTotalPaddingLeft() - mobile.getTotalPaddingRight());
            assertFalse(picker.isShowing());
        }
    }

    @Test
    public void createdUserIsListedAndLogsInWithTheGivenPin() {
        NavigationDrawerActivity home = AppDriver.login(DIST, "1234");
        AppDriver.openGrid(home, 6);
        // The first attempt runs offline and must end in the network-error reply, which checks
        // that the page can submit again after a failed request.
        AppDriver.offline(() -> {
            AppDriver.click(fill(page(home).getView(), R.id.et_uname, "Asha Store", R.id.customer, "9876500009",
                    R.id.btn_createuser));
            // BTN_OK1 confirms the create; the reply then shows in the same custom dialog layout,
            // which customMessage reads.
            AppDriver.click(AppDriver.dialog().findViewById(R.id.BTN_OK1));
            AppDriver.waitUntil("the reply", () -> customMessage().startsWith("Sorry!! Network Error"));
        });
        // Closes the error reply before the second, online attempt.
        AppDriver.click(AppDriver.dialog().findViewById(R.id.BTN_OK1));
        AppDriver.click(fill(page(home).getView(), R.id.et_uname, "Asha Store", R.id.customer, "9876500009",
                R.id.btn_createuser));
        AppDriver.click(AppDriver.dialog().findViewById(R.id.BTN_OK1));
        AppDriver.waitUntil("the reply", () -> customMessage().contains("PIN"));
        // The new PIN is taken from the reply text, for example "PIN: 4821" gives group 1 =
        // "4821", and is used below to log in as the new user.
        Matcher pin = Pattern.compile("PIN: (\\d+)").matcher(customMessage());
        // pin.find() inside this assertion is what positions the matcher, so group(1) below is
        // valid only after this line has run.
        assertTrue(customMessage(), customMessage().startsWith("User created") && pin.find());
        AppDriver.click(AppDriver.dialog().findViewById(R.id.BTN_OK1));
        String list = childList(home, "Asha Store");
        // A new user shows 0.00 in the parent's child list and "Rs. 0.00" on its own home page.
        assertTrue(list, list.contains("Asha Store\n9876500009\n0.00"));
        NavigationDrawerActivity child = AppDriver.login("9876500009", pin.group(1));
        assertEquals("Rs. 0.00", AppDriver.text(child, R.id.tv_rs));
    }

    @Test
    public void changedPinReturnsToLoginAndOnlyTheNewPinLogsIn() {
        NavigationDrawerActivity home = AppDriver.login(MOHAN, "2222");
        AppDriver.openGrid(home, 10);
        // The first try uses a two-digit new PIN, which the reply refuses because a PIN must be 4
        // to 6 digits.
        AppDriver.click(fill(page(home).getView(), R.id.et_oldpin, "2222", R.id.et_newpin, "56", R.id.btn_submit));
        AppDriver.confirm();
        AppDriver.waitUntil("the refusal", () -> alertMessage().equals("PIN not changed. The new PIN must be 4 to 6 digits."));
        AppDriver.confirm();
        AppDriver.click(fill(page(home).getView(), R.id.et_oldpin, "2222", R.id.et_newpin, "5678", R.id.btn_submit));
        AppDriver.confirm();
        AppDriver.waitUntil("the reply", () -> alertMessage().contains("change successfully"));
        // A successful change also stores the new PIN under the "pin" key in default shared
        // preferences.
        assertEquals("5678", PreferenceManager.getDefaultSharedPreferences(home).getString("pin", ""));
        AppDriver.confirm();
        // After the final confirm the app starts MainActivity and finishes the home screen,
        // sending the user back to login.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());

        // A fresh launch with the old PIN must be refused by toast, while 5678 logs in with
        // MOHAN's balance still at 1000.00.
        Activity main = AppDriver.start(true);
        AppDriver.submitLogin(main, MOHAN, "2222");
        AppDriver.waitUntil("the refusal", () -> "Sorry!! Incorrect Mobile Number or Password."
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Rs. 1000.00", AppDriver.text(AppDriver.login(MOHAN, "5678"), R.id.tv_rs));
    }

    @Test
    public void leavingBeforeTheReplyFailsNothingAndKeepsTheTransfer() {
        // an account with no children, whose list ends in a toast
        NavigationDrawerActivity childless = AppDriver.login(MOHAN, "2222");
        // Replies are held from holdReplies until leaveThenReply, which leaves the screen before
        // they come back; that is the case the test's name describes.
        AppDriver.holdReplies();
        AppDriver.openGrid(childless, 7);
        AppDriver.leaveThenReply();
        // Four requests, each run on a fresh login: create user, the transfer and revert child
        // pickers, and a 100 transfer to RAVI.
        List<Consumer<NavigationDrawerActivity>> requests = List.of(
                home -> {
                    AppDriver.openGrid(home, 6);
                    AppDriver.click(fill(page(home).getView(), R.id.et_uname, "Asha Store", R.id.customer, "9876500009",
                            R.id.btn_createuser));
                    AppDriver.click(AppDriver.dialog().findViewById(R.id.BTN_OK1));
                },
                home -> AppDriver.click(paymentTab(home, 0).findViewById(R.id.btn_search)),
                home -> AppDriver.click(paymentTab(home, 1).findViewById(R.id.btn_search)),
                home -> {
                    AppDriver.click(fill(paymentTab(home, 0), R.id.et_mobile, RAVI, R.id.et_amount, "100", R.id.btn_paymenttransfer));
                    AppDriver.confirm();
                });
        for (Consumer<NavigationDrawerActivity> request : requests) {
            // Logging in again gives each request a fresh home screen, since the previous one was
            // left.
            NavigationDrawerActivity home = AppDriver.login(DIST, "1234");
            AppDriver.holdReplies();
            request.accept(home);
            AppDriver.leaveThenReply();
        }
        // Only the 100 transfer moves DIST's money: 50000.00 - 100 = 49900.00. So the held
        // transfer went through even though its screen was gone, and the other requests moved
        // nothing.
        assertEquals("49900.00", AppDriver.balance(DIST, "1234"));
    }

    /** Sends a transfer (tab 0) or revert (tab 1) from the Payment page; returns the reply shown. */
    private static String pay(NavigationDrawerActivity home, int tab, String mobile, String amount) {
        // Tab 0 submits with btn_paymenttransfer and tab 1 with btn_paymentrevert; both tabs use
        // the et_mobile and et_amount ids.
        AppDriver.click(fill(paymentTab(home, tab), R.id.et_mobile, mobile, R.id.et_amount, amount,
                tab == 0 ? R.id.btn_paymenttransfer : R.id.btn_paymentrevert));
        AppDriver.confirm();
        // Waits for either outcome, so a failure returns its text to the caller's assertion
        // instead of timing out.
        AppDriver.waitUntil("the reply", () -> alertMessage().contains(" Successful") || alertMessage().contains(" Failed"));
        return alertMessage();
    }

    /** Opens the Payment page from home (if not open) and shows its tab; returns the tab's view. */
    private static View paymentTab(NavigationDrawerActivity home, int tab) {
        // Opens the page from the grid only when the title is not Payment, so repeated calls reuse
        // one Payment page instead of stacking another.
        if (!"Payment".equals(AppDriver.title(home))) {
            AppDriver.openGrid(home, 2);
        }
        ViewPager pager = page(home).getView().findViewById(R.id.pager);
        pager.setCurrentItem(tab);
        // setCurrentItem can settle later, so wait until the pager reports the requested tab.
        AppDriver.waitUntil("the tab", () -> pager.getCurrentItem() == tab);
        // Picks the page by simple class name from the child fragments, since the pager keeps the
        // neighbouring page alive as well; get() throws if that tab's fragment is missing.
        Fragment shown = page(home).getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getSimpleName().equals(tab == 0 ? "TransferFragment" : "RevertFragment"))
                .findFirst().get();
        return shown.getView();
    }

    /** Opens Child Balance from home and returns its texts once they contain {@code expected}. */
    private static String childList(NavigationDrawerActivity home, String expected) {
        // Pops the current page first so Child Balance replaces it rather than stacking on it; the
        // text is read only once expected appears, because the rows arrive after the page opens.
        home.getSupportFragmentManager().popBackStackImmediate();
        AppDriver.openGrid(home, 7);
        AppDriver.waitUntil("the child list", () -> AppDriver.texts(page(home).getView()).contains(expected));
        return AppDriver.texts(page(home).getView());
    }

    /** Types two fields of a page; returns its button {@code submit}. */
    private static View fill(View page, int field1, String text1, int field2, String text2, int submit) {
        ((EditText) page.findViewById(field1)).setText(text1);
        ((EditText) page.findViewById(field2)).setText(text2);
        // Does not click; callers pass the returned button to AppDriver.click.
        return page.findViewById(submit);
    }

    private static Fragment page(NavigationDrawerActivity home) {
        // The page is whatever fragment sits in the container that addFragment replaces.
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String alertMessage() {
        Dialog d = AppDriver.dialog();
        // Only an AlertDialog's standard message view counts; a custom dialog, no dialog, or no
        // message all read as an empty string.
        TextView message = d instanceof AlertDialog ? d.findViewById(android.R.id.message) : null;
        return message == null ? "" : message.getText().toString();
    }

    private static String customMessage() {
        Dialog d = AppDriver.dialog();
        // Reads textViewmsg1 from the custom reply dialog; empty when no dialog is up or the
        // dialog lacks that view.
        TextView message = d == null ? null : d.findViewById(R.id.textViewmsg1);
        return message == null ? "" : message.getText().toString();
    }
}
