/*
 * Robolectric tests of the Recharge page's four tabs (mobile, DTH, postpaid, electricity), their
 * last-25 lists, the phone book picker and the Search Mobile page. All run as user ME with PIN
 * against AppDriver. A test logs in and opens grid entry 0 through openRecharge(), then selects a
 * tab through tab(), which waits until that tab's list has an adapter. It types fields with fill()
 * and type() and pays with pay(). pay() checks the confirm text, confirms, and reads the Info
 * dialog. It then checks that OK led to a new Recharge page and that the balance matches. Each
 * test's first balance check assumes 2500.00 before its own payments. Some tests send commands
 * straight to AppDriver to set up or check the account without the UI.
 */
package com.mobile.shree.stop.recharge;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mobile.shree.stop.recharge.activity.NavigationDrawerActivity;
import com.mobile.shree.stop.recharge.fragments.RechargeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.mobile.shree.stop.recharge.AppDriver.message;
import static com.mobile.shree.stop.recharge.AppDriver.text;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J4-J10: the Recharge page's four tabs, their last 25, the phone book picker and the number search. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * The account every test uses; badFieldsAreRefusedWithAToastAndSendNothing shows it holding
     * 2500.00 when nothing has been sent.
     */
    private static final String ME = "9876500001", PIN = "1111";

    @Test
    public void mobileRechargeIsDebitedAndGoesBackToRecharge() {
        NavigationDrawerActivity home = openRecharge();
        // Operator index 2 on this tab is AIRTEL, as the confirm text shows.
        View tab = fill(tab(home, 0), R.id.spinner_recharge_operator, 2, R.id.login_mobile, "9812345678", R.id.amount, "100");
        // 2500.00 less 100 leaves 2400.00; the confirm text shows the PIN as ****.
        assertEquals("Mobile recharge Successful. Status: Success, Operator: AIRTEL, Number: 9812345678, Amount: Rs 100.00,"
                        + " Recharge ID: 4100001, Txn ID: TX70000001, Balance left: Rs 2400.00",
                pay(home, tab, R.id.rechargebutton, "Rr AIRTEL 9812345678 100 ****", "2400.00"));
    }

    @Test
    public void dthRechargeIsDebited() {
        NavigationDrawerActivity home = openRecharge();
        // Operator index 3 on the DTH tab is DishTV; 2500.00 less 300 leaves 2200.00.
        View tab = fill(tab(home, 1), R.id.spinner_dth_operator, 3, R.id.customer, "1234567890", R.id.dth_amount, "300");
        assertEquals("DTH recharge Successful. Status: Success, Operator: DishTV, Number: 1234567890, Amount: Rs 300.00,"
                        + " Recharge ID: 4100001, Txn ID: TX70000001, Balance left: Rs 2200.00",
                pay(home, tab, R.id.button_dth, "DTH DishTV 1234567890 300 ****", "2200.00"));
    }

    @Test
    public void postpaidBillIsDebited() {
        NavigationDrawerActivity home = openRecharge();
        // Operator index 3 on the postpaid tab is AIRTEL; 2500.00 less 500 leaves 2000.00.
        View tab = fill(tab(home, 2), R.id.spinner_special_operator, 3, R.id.special, "9812345678", R.id.amount_special, "500");
        assertEquals("Postpaid bill Successful. Status: Success, Operator: AIRTEL, Number: 9812345678, Amount: Rs 500.00,"
                        + " Recharge ID: 4100001, Txn ID: TX70000001, Balance left: Rs 2000.00",
                pay(home, tab, R.id.button_specialrecharge, "PP AIRTEL 9812345678 500 ****", "2000.00"));
    }

    @Test
    public void electricityBillIsDebited() {
        NavigationDrawerActivity home = openRecharge();
        // On the electricity tab index 1 is PSPCL, and the number typed here ends up as the last
        // part of the bill text.
        View tab = fill(tab(home, 3), R.id.spinner_special_operator, 1, R.id.special, "9812345678", R.id.amount_special, "750");
        type(tab, R.id.accountspecial, "30012345");
        type(tab, R.id.name_special, "Ravi Kumar");
        type(tab, R.id.unit_special, "3101");
        type(tab, R.id.cycle_special, "2");
        // The button must have been laid out with a nonzero height once the extra fields are
        // filled.
        assertTrue("Pay Bill can be reached", tab.findViewById(R.id.button_specialrecharge).getHeight() > 0);
        // The confirm text joins account, name, unit, cycle and mobile with '-', with the name's
        // space turned into '_', e.g. "Ravi Kumar" becomes "Ravi_Kumar". 2500.00 less 750 leaves
        // 1750.00.
        assertEquals("Electricity bill Successful. Status: Success, Operator: PSPCL, Number: 30012345, Amount: Rs 750.00,"
                        + " Recharge ID: 4100001, Txn ID: TX70000001, Balance left: Rs 1750.00",
                pay(home, tab, R.id.button_specialrecharge,
                        "BP Punjab State Power Corporation Limited 30012345-Ravi_Kumar-3101-2-9812345678 750 ****", "1750.00"));
    }

    @Test
    public void leavingBeforeTheReplyKeepsEachTabsPaymentAndNothingFails() {
        // Per tab: operator spinner, number field, amount field and pay button; the postpaid and
        // electricity tabs share the same ids.
        int[][] tabs = {{R.id.spinner_recharge_operator, R.id.login_mobile, R.id.amount, R.id.rechargebutton},
                {R.id.spinner_dth_operator, R.id.customer, R.id.dth_amount, R.id.button_dth},
                {R.id.spinner_special_operator, R.id.special, R.id.amount_special, R.id.button_specialrecharge},
                {R.id.spinner_special_operator, R.id.special, R.id.amount_special, R.id.button_specialrecharge}};
        for (int position = 0; position < 4; position++) {
            // Each pass logs in again through openRecharge() and pays 10 with operator index 1.
            View tab = fill(tab(openRecharge(), position), tabs[position][0], 1, tabs[position][1], "9812345678",
                    tabs[position][2], "10");
            // Only the electricity tab needs its account, name, unit and cycle fields.
            if (position == 3) {
                type(type(type(type(tab, R.id.accountspecial, "30012345"), R.id.name_special, "Ravi"), R.id.unit_special, "3101"),
                        R.id.cycle_special, "2");
            }
            // Replies are held until after the page is left, so the app gets the reply with the
            // paying screen already gone.
            AppDriver.holdReplies();
            AppDriver.click(tab.findViewById(tabs[position][3]));
            AppDriver.confirm();
            AppDriver.leaveThenReply();
            // The balance is not reset between passes, so it falls by 10 each time: 2490.00,
            // 2480.00, 2470.00 and 2460.00 at position 3.
            assertEquals((2490 - 10 * position) + ".00", AppDriver.balance(ME, PIN));
        }
    }

    @Test
    public void failedRequestShowsTheNetworkErrorInsteadOfAnEmptyReply() {
        View tab = fill(tab(openRecharge(), 0), R.id.spinner_recharge_operator, 2, R.id.login_mobile, "9812345678", R.id.amount, "100");
        // The click, confirm and wait run while AppDriver keeps the network failing; the Info
        // dialog is read after the block returns.
        AppDriver.offline(() -> {
            AppDriver.click(tab.findViewById(R.id.rechargebutton));
            AlertDialog confirm = (AlertDialog) AppDriver.dialog();
            AppDriver.click(confirm.getButton(BUTTON_POSITIVE));
            // Waits for an AlertDialog that is not the confirm dialog, i.e. the Info dialog.
            AppDriver.waitUntil("the Info dialog", () -> AppDriver.dialog() instanceof AlertDialog && AppDriver.dialog() != confirm);
        });
        assertEquals("Sorry!! Network Error Please Try Again.", message(AppDriver.dialog()));
    }

    @Test
    public void refusedNumberShowsFailedInTheTabAndIsRefunded() {
        NavigationDrawerActivity home = openRecharge();
        View tab = tab(home, 0);
        // Choosing the postpaid radio on the mobile tab makes the confirm command "STV" and
        // operator index 1 BSNL.
        AppDriver.click(tab.findViewById(R.id.radiopostpaids));
        fill(tab, R.id.spinner_recharge_operator, 1, R.id.login_mobile, "1234567890", R.id.amount, "50");
        // 1234567890 starts with 1, so the operator refuses it and the 50 is refunded, leaving
        // 2500.00.
        assertEquals("Mobile recharge Failed. Status: Failure, Operator: BSNL, Number: 1234567890, Amount: Rs 50.00,"
                        + " Recharge ID: 4100001, Txn ID: TX70000001, Reason: operator refused the number (mobile number"
                        + " must be 10 digits starting with 6-9). Rs 50.00 refunded. Balance left: Rs 2500.00",
                pay(home, tab, R.id.rechargebutton, "STV BSNL 1234567890 50 ****", "2500.00"));
        // The newest transaction is listed first, so row 0 is this failure.
        String row = rows(tab(home, 0))[0];
        assertTrue(row, row.startsWith("( 1 ). Status : Failure\n") && row.endsWith("\nBSNL : 1234567890 : 50.00"));
    }

    @Test
    public void eachTabListsTheNewest25() {
        // 26 recharges of 10 each are sent directly, to numbers 9800000001 through 9800000026.
        for (int i = 1; i <= 26; i++) {
            AppDriver.send(ME, "Rr AIRTEL " + (9800000000L + i) + " 10 " + PIN);
        }
        NavigationDrawerActivity home = openRecharge();
        for (int position = 0; position < 4; position++) {
            // Every tab, including DTH and the bill tabs, lists the same newest 25.
            String[] rows = rows(tab(home, position));
            assertEquals(25, rows.length);
            // Row 0 is the newest number, ...026, with its date and time line in between.
            assertTrue(rows[0], rows[0].matches("\\( 1 \\)\\. Status : Success\n\\d\\d/\\d\\d/\\d{4} [\\d:]{8}\nAIRTEL : 9800000026 : 10.00"));
            // Row 24 is ...002, so the oldest, ...001, is left out.
            assertTrue(rows[24], rows[24].endsWith("\nAIRTEL : 9800000002 : 10.00"));
        }
    }

    @Test
    public void phoneBookFillsTheLast10DigitsOnEachTab() {
        // Registers Contacts under ContactsContract.AUTHORITY so the picker's query on
        // Phone.CONTENT_URI reaches it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        NavigationDrawerActivity home = openRecharge();
        int[] numberField = {R.id.login_mobile, R.id.customer, R.id.special, R.id.special};
        for (int position = 0; position < 4; position++) {
            View tab = tab(home, position);
            AppDriver.click(tab.findViewById(R.id.btn_phonebook));
            Dialog picker = AppDriver.dialog();
            ListView list = picker.findViewById(R.id.ListView01);
            // Both phone book entries are listed.
            assertEquals(2, list.getCount());
            View chosen = list.getAdapter().getView(1, null, list);
            // The row shows the name and the number as stored, on two lines.
            assertEquals("Bala Traders\n+91 98140-12345", ((TextView) chosen).getText().toString());
            list.performItemClick(chosen, 1, 1);
            // From "+91 98140-12345" only the last 10 digits are kept, giving 9814012345.
            assertEquals("9814012345", text(tab, numberField[position]));
            // Choosing an entry closes the picker.
            assertFalse(picker.isShowing());
        }
    }

    @Test
    public void searchShowsThatNumbersRecharges() {
        // Three recharges get IDs 4100001 to 4100003; the DTH one uses a different number.
        AppDriver.send(ME, "Rr AIRTEL 9812345678 100 " + PIN);
        AppDriver.send(ME, "DTH DishTV 1234567890 300 " + PIN);
        AppDriver.send(ME, "PP AIRTEL 9812345678 500 " + PIN);
        NavigationDrawerActivity home = AppDriver.login(ME, PIN);
        // Grid position 1 is Search Mobile.
        AppDriver.openGrid(home, 1);
        View page = home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        type(page, R.id.edit_complaint, "9812345678");
        AppDriver.click(page.findViewById(R.id.button_complaintok));
        AppDriver.waitUntil("the Info dialog", () -> AppDriver.dialog() instanceof AlertDialog);
        // The message is split on the dashed separator into a header and one part per recharge.
        String[] lines = message(AppDriver.dialog()).split("\n------------------------\n");
        assertEquals(3, lines.length);
        // Two of the three recharges match, since the DTH one was for 1234567890.
        assertEquals("2 recharge(s) found for 9812345678:", lines[0]);
        // Newest first: the postpaid 4100003 comes before the mobile 4100001.
        assertTrue(lines[1], lines[1].startsWith("Status: Success, Postpaid AIRTEL, Number: 9812345678, Amount: Rs 500.00, Recharge ID: 4100003"));
        assertTrue(lines[2], lines[2].startsWith("Status: Success, Recharge AIRTEL, Number: 9812345678, Amount: Rs 100.00, Recharge ID: 4100001"));
    }

    @Test
    public void badFieldsAreRefusedWithAToastAndSendNothing() {
        NavigationDrawerActivity home = openRecharge();
        // A 9-digit number is refused by the app before any dialog.
        View tab = fill(tab(home, 0), R.id.spinner_recharge_operator, 2, R.id.login_mobile, "981234567", R.id.amount, "100");
        AppDriver.click(tab.findViewById(R.id.rechargebutton));
        assertEquals("Invalid Mobile Number.", ShadowToast.getTextOfLatestToast());
        // Index 0 of the operator spinner is taken as no operator chosen.
        fill(tab, R.id.spinner_recharge_operator, 0, R.id.login_mobile, "9812345678", R.id.amount, "100");
        AppDriver.click(tab.findViewById(R.id.rechargebutton));
        assertEquals("Please Select Operator.", ShadowToast.getTextOfLatestToast());
        // Neither refusal opened a confirm dialog.
        assertNull(AppDriver.dialog());
        // The server saw nothing: no transactions and the balance still at 2500.00.
        assertEquals("No transactions found.", AppDriver.send(ME, "Last25 " + PIN));
        assertEquals("2500.00", AppDriver.balance(ME, PIN));
    }

    /** A device's phone book with two numbers, answering the picker's query on Phone.CONTENT_URI. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER});
            // Only Phone.CONTENT_URI gets rows; any other URI gets an empty cursor with the same
            // three columns.
            if (uri.equals(Phone.CONTENT_URI)) {
                c.addRow(new Object[]{1, "Asha Gupta", "9876543210"});
                c.addRow(new Object[]{2, "Bala Traders", "+91 98140-12345"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is used by the picker; these other operations return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static NavigationDrawerActivity openRecharge() {
        NavigationDrawerActivity home = AppDriver.login(ME, PIN);
        AppDriver.openGrid(home, 0);
        return home;
    }

    /** The Recharge page's tab at position, selected, with its view once its last 25 has loaded. */
    private static View tab(NavigationDrawerActivity home, int position) {
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof RechargeFragment);
        ((ViewPager) page.getView().findViewById(R.id.pager)).setCurrentItem(position);
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // which is how the tab's fragment is found.
        String tag = "android:switcher:" + R.id.pager + ":" + position;
        // The tab counts as ready once its fragment has a view and its transaction list has an
        // adapter, i.e. its last 25 has loaded.
        AppDriver.waitUntil("tab " + position + " and its last 25", () -> {
            Fragment tab = page.getChildFragmentManager().findFragmentByTag(tag);
            return tab != null && tab.getView() != null
                    && ((ListView) tab.getView().findViewById(R.id.lvtransaction123)).getAdapter() != null;
        });
        return page.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Picks the operator and types the number and the amount. */
    private static View fill(View tab, int spinner, int operator, int number, String numberText, int amount, String amountText) {
        ((Spinner) tab.findViewById(spinner)).setSelection(operator);
        // The amount is typed after the number, and the tab view is returned so calls can be
        // chained.
        type(tab, number, numberText);
        return type(tab, amount, amountText);
    }

    private static View type(View tab, int field, String text) {
        ((TextView) tab.findViewById(field)).setText(text);
        return tab;
    }

    /**
     * Pays from the tab: checks the confirm text, confirms, and returns the Info text after its OK
     * has taken the page back to a new Recharge page and the balance is as expected.
     */
    private static String pay(NavigationDrawerActivity home, View tab, int button, String confirm, String balance) {
        // The current page is kept so it can be told apart from the page shown after OK.
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.container);
        AppDriver.click(tab.findViewById(button));
        AlertDialog confirmDialog = (AlertDialog) AppDriver.dialog();
        assertEquals(confirm, message(confirmDialog));
        AppDriver.click(confirmDialog.getButton(BUTTON_POSITIVE));
        // The Info dialog only comes once the reply arrives, so this polls for a dialog other than
        // the confirm.
        AppDriver.waitUntil("the Info dialog", () -> AppDriver.dialog() instanceof AlertDialog && AppDriver.dialog() != confirmDialog);
        AlertDialog info = (AlertDialog) AppDriver.dialog();
        String text = message(info);
        AppDriver.click(info.getButton(BUTTON_POSITIVE));
        // OK must replace the page with a new RechargeFragment titled Recharge.
        Fragment now = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(now instanceof RechargeFragment);
        assertNotSame(page, now);
        assertEquals("Recharge", AppDriver.title(home));
        // The balance is read through AppDriver after the page switch, so it reflects the server
        // and not the screen.
        assertEquals(balance, AppDriver.balance(ME, PIN));
        return text;
    }

    private static String[] rows(View tab) {
        ListView list = tab.findViewById(R.id.lvtransaction123);
        String[] rows = new String[list.getCount()];
        for (int i = 0; i < rows.length; i++) {
            // Each row's text is taken from its txtrow1 view, drawn without recycling.
            rows[i] = text(list.getAdapter().getView(i, null, list), R.id.txtrow1);
        }
        return rows;
    }
}
