/*
 * Robolectric tests of the child account's report and complaint pages, checked against a history
 * that the @Before method builds by sending SMS-style commands through AppDriver.send. Each test
 * logs in, opens a grid entry, finds the wanted fragment with page, waits for its list with rows,
 * and compares the texts of rows that row or cells bind. The recharge IDs kept in doneId and
 * failedId link the seeded history to the expected texts. The helpers wait through
 * AppDriver.waitUntil rather than assume that a page, a list or a dialog is already there.
 */
package com.mobile.shree.stop.recharge;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mobile.shree.stop.recharge.fragments.ComplaintinFragment;
import com.mobile.shree.stop.recharge.fragments.ComplaintstatusFragment;
import com.mobile.shree.stop.recharge.fragments.CreditlistFragment;
import com.mobile.shree.stop.recharge.fragments.DailyFragment;
import com.mobile.shree.stop.recharge.fragments.DebitlistFragment;
import com.mobile.shree.stop.recharge.fragments.Last10transacationFragment;
import com.mobile.shree.stop.recharge.fragments.MyTopUpFragment;
import com.mobile.shree.stop.recharge.fragments.RefundListFragment;
import com.mobile.shree.stop.recharge.fragments.StatementsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.mobile.shree.stop.recharge.AppDriver.message;
import static com.mobile.shree.stop.recharge.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Reports, Last25, Statements and Complaint pages of the child 9876500001 after its parent
 * 9876500000 sent it 500 and took 100 back, and it recharged 100 (done) and 50 to a refused
 * number (failed and refunded): balance 2500 + 500 - 100 - 100 = 2800.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /**
     * CHILD and PIN serve both for logging in and as the last word of the child's recharge
     * commands.
     */
    private static final String CHILD = "9876500001", PIN = "1111";
    /**
     * The date format the statement pages show and take, e.g. 01/31/2020.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private String doneId, failedId;

    @Before
    public void history() {
        // The order of these sends sets the running balances the tests expect: the transfer takes
        // 2500 to 3000, the revert 3000 to 2900, the done recharge 2900 to 2800, and the failed 50
        // is refunded, so the balance stays 2800.
        AppDriver.send("9876500000", "TFR " + CHILD + " 500 1234");
        AppDriver.send("9876500000", "RET " + CHILD + " 100 1234");
        // rechargeId fails the test at once if the reply carries no "Recharge ID: n".
        doneId = rechargeId(AppDriver.send(CHILD, "Rr AIRTEL 9812345678 100 " + PIN));
        failedId = rechargeId(AppDriver.send(CHILD, "Rr AIRTEL 1234567890 50 " + PIN));
    }

    @Test
    public void reportsPageListsTheRevertAsDebitAndTheTransferAsCredit() {
        Activity home = AppDriver.login(CHILD, PIN);
        AppDriver.openGrid(home, 3);
        // rows waits for exactly one row, the revert, and row binds it so its texts can be read.
        String debit = AppDriver.texts(row(rows(page(home, DebitlistFragment.class), 1), 0));
        assertTrue(debit, debit.contains("Amount : 100.00\nCurrent Amt : 2900.00\nTrans.Type : Debit\n"
                + "UserName : Shree Distributor 9876500000\nPaymentType : Revert"));
        // The second tab holds the credit list, which likewise must hold just the transfer.
        select(home, R.id.tabs, 1);
        String credit = AppDriver.texts(row(rows(page(home, CreditlistFragment.class), 1), 0));
        assertTrue(credit, credit.contains("Amount : 500.00\nCurrent Amt : 3000.00\nTrans.Type : Credit\n"
                + "UserName : Shree Distributor 9876500000\nPaymentType : Transfer"));
    }

    @Test
    public void last25ListsRechargesRefreshesAndTakesComplaintAndStatus() {
        Activity home = AppDriver.login(CHILD, PIN);
        AppDriver.openGrid(home, 4);
        Last10transacationFragment page = page(home, Last10transacationFragment.class);
        // The list is newest first, so with two recharges the failed 50 is at row 0.
        String newest = AppDriver.texts(row(rows(page, 2), 0));
        assertTrue(newest, newest.contains("Failure\nMobile No : 1234567890\nOperator : AIRTEL\nAmount : 50.00"));
        assertTrue(newest, newest.contains("Recharge ID : " + failedId));

        // This recharge is sent after the page has loaded, so only the refresh button can show it:
        // the list then holds 3 rows (the JIO 20, the failed 50, the done 100), which puts doneId
        // at row 2.
        AppDriver.send(CHILD, "Rr JIO 9812345670 20 " + PIN);
        AppDriver.click(page.getView().findViewById(R.id.fab));
        View done = row(rows(page, 3), 2);
        assertTrue(AppDriver.texts(done), AppDriver.texts(done).contains("Recharge ID : " + doneId));

        // The buttons belong to the bound row, so clicking them acts for doneId; answer checks the
        // confirm text, presses OK and returns the reply.
        AppDriver.click(done.findViewById(R.id.btn_complaint));
        String reply = answer("com " + doneId + " ****");
        assertTrue(reply, reply.startsWith("Complaint registered successfully. Complaint ID: 9001, Recharge ID: " + doneId));
        AppDriver.click(done.findViewById(R.id.btn_complainStatus));
        reply = answer("comstatus " + doneId + " ****");
        assertTrue(reply, reply.startsWith("Complaint ID: 9001, Recharge ID: " + doneId + ", Remark: NA"));
        // Only the two ends are checked, so the text between the remark and the status is free.
        assertTrue(reply, reply.endsWith("Status: Open"));
    }

    @Test
    public void detailedStatementListsTheRangeAndNothingOutsideIt() {
        Activity home = AppDriver.login(CHILD, PIN);
        AppDriver.openGrid(home, 8);
        StatementsFragment page = page(home, StatementsFragment.class);
        // A range from yesterday to today covers the history the @Before method made today.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        AppDriver.click(page.getView().findViewById(R.id.et_startdate));
        DatePickerDialog picker = (DatePickerDialog) AppDriver.dialog();
        // DatePickerDialog counts months from 0, hence the minus 1.
        picker.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        AppDriver.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(yesterday.format(DAY), field(page, R.id.et_startdate).getText().toString());
        // The end date is not touched, so this checks that it starts as today.
        assertEquals(LocalDate.now().format(DAY), field(page, R.id.et_enddate).getText().toString());

        AppDriver.click(page.getView().findViewById(R.id.btn_submit));
        ListView list = page.getView().findViewById(R.id.lazyList);
        AppDriver.waitUntil("the statement", () -> list.getAdapter() != null);
        // Five rows: transfer, revert, done recharge, failed recharge and refund, oldest first,
        // unlike the Last25 list.
        assertEquals(5, list.getAdapter().getCount());
        // Plain numbers go through cells' statement array: 2, 4 and 5 read txtPaymentType,
        // txtUserAmount and txtPaymentTypeId of row 0, the transfer.
        assertEquals("500.00\nTransfer\n9876500000\n", cells(list, 0, 2, 4, 5));
        // Row 4 is the refund; 1, 3, 4 and 6 read txtRemark, txtAmount, txtUserAmount and
        // txtUserName.
        assertEquals("0.00\n2800.00\nRefund\n" + failedId + "\n", cells(list, 4, 1, 3, 4, 6));
        // Cell 7 is txtMobileNo, which for row 2, the done recharge, holds its number, amount and
        // result.
        assertTrue(cells(list, 2, 7), cells(list, 2, 7).contains("9812345678 Rs 100.00 - Success"));

        // A range in January 2020 holds none of today's history, so the page shows a toast instead
        // of a list.
        field(page, R.id.et_startdate).setText("01/01/2020");
        field(page, R.id.et_enddate).setText("01/31/2020");
        AppDriver.click(page.getView().findViewById(R.id.btn_submit));
        AppDriver.waitUntil("no data", () -> "No Data Found between Selected Dates..!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void dailyStatementShowsTodaysBalancesAndSums() {
        Activity home = AppDriver.login(CHILD, PIN);
        AppDriver.openGrid(home, 8);
        select(home, R.id.tabs, 1);
        DailyFragment page = page(home, DailyFragment.class);
        AppDriver.click(page.getView().findViewById(R.id.btnsubmitdaily));
        ListView list = page.getView().findViewById(R.id.lazyList);
        AppDriver.waitUntil("the daily statement", () -> list.getAdapter() != null);
        // The whole history falls on one day, so there is one row.
        assertEquals(1, list.getAdapter().getCount());
        // The sums trace the history: 2500 + 500 paid in - 100 reverted - 150 recharged (100 + 50)
        // + 50 refunded = 2800.
        assertEquals("Date : " + LocalDate.now().format(DAY) + "\nOpen Balance\n2500.00\nClose Balance\n2800.00\n"
                + "Recharge Minus : 150.00\nPayment Plus\n500.00\nPayment Minus\n0.00\nRevert Plus\n0.00\n"
                + "Revert Minus\n100.00\nRefund Plus\n50.00\nRefund Minus\n0.00\n", cells(list, 0,
                R.id.textdate, R.id.textopnbal, R.id.textclsbal, R.id.textrechminus, R.id.textpayplus,
                R.id.textpayminus, R.id.textrvtplus, R.id.textrvtminus, R.id.textrefplus, R.id.textrefminus));
    }

    @Test
    public void topUpListShowsTheTransferAndTheRevert() {
        Activity home = AppDriver.login(CHILD, PIN);
        AppDriver.openGrid(home, 8);
        select(home, R.id.tabs, 2);
        // Two rows, newest first, so the revert comes before the transfer.
        RecyclerView rows = rows(page(home, MyTopUpFragment.class), 2);
        View revert = row(rows, 0), transfer = row(rows, 1);
        assertEquals("REVERT", text(revert, R.id.tv_payment_type1));
        // The revert row shows the balance before and after: 3000.00 and then 2900.00.
        assertEquals("3000.00 / 2900.00", text(revert, R.id.tv_current_amt1));
        assertEquals("Debit", text(revert, R.id.tv_rechargeId1));
        assertEquals("500.00", text(transfer, R.id.tv_amount));
        assertEquals("SHREE DISTRIBUTOR \n9876500000", text(transfer, R.id.tv_username1));
        assertEquals("Credit", text(transfer, R.id.tv_rechargeId1));
    }

    @Test
    public void refundListShowsTheRefundedRecharge() {
        Activity home = AppDriver.login(CHILD, PIN);
        AppDriver.openGrid(home, 8);
        select(home, R.id.tabs, 3);
        View refund = row(rows(page(home, RefundListFragment.class), 1), 0);
        assertEquals("50.00", text(refund, R.id.tv_amount));
        assertEquals(failedId, text(refund, R.id.tv_id1));
        // The closing balance is taken after the refund of 50, so it equals the final 2800.
        assertEquals("2800.00", text(refund, R.id.tv_closingbal1));
        assertTrue(text(refund, R.id.date1), text(refund, R.id.date1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(text(refund, R.id.tv_remark1).contains("1234567890"));
    }

    @Test
    public void complaintRaisedOnTheComplaintPageAndItsStatusReadBack() {
        Activity home = AppDriver.login(CHILD, PIN);
        AppDriver.openGrid(home, 9);
        ComplaintinFragment raise = page(home, ComplaintinFragment.class);
        AppDriver.click(raise.getView().findViewById(R.id.button_complaint));
        // With no recharge ID the button only shows a toast, before any confirm dialog.
        assertEquals("Please Enter Recharge Id", ShadowToast.getTextOfLatestToast());
        field(raise, R.id.edit_recharge).setText(doneId);
        field(raise, R.id.edit_remarks).setText("not credited yet");
        // false means that cancelling the confirm left no progress dialog showing, so the press
        // started no request.
        assertFalse("waiting after the confirm is cancelled", cancelConfirm(raise, R.id.button_complaint));
        AppDriver.click(raise.getView().findViewById(R.id.button_complaint));
        // The confirm shows the remark with underscores for spaces, while the status reply below
        // gives it with spaces.
        String reply = answer("com " + doneId + " not_credited_yet ****");
        // The complaint ID is read from the reply and then typed into the status tab.
        Matcher id = Pattern.compile("Complaint ID: (\\d+)").matcher(reply);
        assertTrue(reply, reply.startsWith("Complaint registered successfully.") && id.find());

        select(home, R.id.tabs1, 1);
        ComplaintstatusFragment status = page(home, ComplaintstatusFragment.class);
        field(status, R.id.edit_complaint).setText(id.group(1));
        assertFalse("waiting after the confirm is cancelled", cancelConfirm(status, R.id.button_complaintok));
        AppDriver.click(status.getView().findViewById(R.id.button_complaintok));
        reply = answer("comstatus " + id.group(1) + " ****");
        assertTrue(reply, reply.startsWith("Complaint ID: " + id.group(1) + ", Recharge ID: " + doneId
                + ", Remark: not credited yet"));
    }

    /**
     * Each request starts a call on a page; with the replies held back, the test leaves the page
     * and only then lets the reply come, and it passes if nothing fails.
     */
    @Test
    public void leavingEachPageBeforeItsReplyFailsNothing() {
        List<Consumer<Activity>> requests = List.of(
                home -> AppDriver.openGrid(home, 3),
                home -> AppDriver.openGrid(home, 4),
                home -> {
                    AppDriver.openGrid(home, 8);
                    AppDriver.click(page(home, StatementsFragment.class).getView().findViewById(R.id.btn_submit));
                },
                home -> {
                    AppDriver.openGrid(home, 8);
                    select(home, R.id.tabs, 2);
                },
                home -> {
                    AppDriver.openGrid(home, 9);
                    ComplaintinFragment raise = page(home, ComplaintinFragment.class);
                    field(raise, R.id.edit_recharge).setText(doneId);
                    field(raise, R.id.edit_remarks).setText("late");
                    AppDriver.click(raise.getView().findViewById(R.id.button_complaint));
                    AppDriver.confirm();
                },
                home -> {
                    AppDriver.openGrid(home, 9);
                    select(home, R.id.tabs1, 1);
                    ComplaintstatusFragment status = page(home, ComplaintstatusFragment.class);
                    field(status, R.id.edit_complaint).setText("9001");
                    AppDriver.click(status.getView().findViewById(R.id.button_complaintok));
                    AppDriver.confirm();
                });
        // Each request gets a fresh login, so no page is left over from the one before.
        for (Consumer<Activity> request : requests) {
            // an account with no history, whose pages end in a toast
            Activity home = AppDriver.login("9876500002", "2222");
            AppDriver.holdReplies();
            request.accept(home);
            AppDriver.leaveThenReply();
        }
    }

    /** Presses the page's button, cancels the confirm dialog as the back key does; tells whether a wait is still shown. */
    private static boolean cancelConfirm(Fragment page, int button) {
        AppDriver.click(page.getView().findViewById(button));
        AppDriver.dialog().cancel();
        AppDriver.waitUntil("the cancel", () -> true);
        // Every dialog shown so far is searched, and any ProgressDialog that is still showing
        // counts as a wait.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    private static String rechargeId(String reply) {
        Matcher m = Pattern.compile("Recharge ID: (\\d+)").matcher(reply);
        assertTrue(reply, m.find());
        return m.group(1);
    }

    /** The page of the given type: the shown page itself or one of its tabs, once it has its view. */
    private static <T extends Fragment> T page(Activity home, Class<T> type) {
        // A one-element array, because the lambda may not assign a local variable.
        Fragment[] found = new Fragment[1];
        AppDriver.waitUntil(type.getSimpleName(), () -> {
            // The fragment in R.id.container is the shown page; when it is not of the wanted type,
            // its child fragments (the tab pages) are searched.
            Fragment shown = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.container);
            if (type.isInstance(shown)) {
                found[0] = shown;
            } else {
                for (Fragment f : shown.getChildFragmentManager().getFragments()) {
                    // If several children match, the last one wins.
                    found[0] = type.isInstance(f) ? f : found[0];
                }
            }
            // Callers use getView() at once, so the search only ends once the fragment also has
            // its view.
            return found[0] != null && found[0].getView() != null;
        });
        return type.cast(found[0]);
    }

    private static void select(Activity home, int tabsId, int position) {
        ((TabLayout) home.findViewById(tabsId)).getTabAt(position).select();
        AppDriver.waitUntil("tab " + position, () -> true);
    }

    /** The page's list once it holds {@code count} rows. */
    private static RecyclerView rows(Fragment page, int count) {
        // All list pages here are found by the same rv_Debit id.
        RecyclerView rv = page.getView().findViewById(R.id.rv_Debit);
        // The count must be exact, so a list that is still partly filled does not pass.
        AppDriver.waitUntil(count + " rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        return rv;
    }

    /** Row {@code position} as the list's adapter binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(RecyclerView rv, int position) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        // A new holder is created and bound for the position, so the row can be read whatever the
        // RecyclerView has laid out on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The texts of the given cells of a list row, one a line; plain numbers 1 to 7 name the statement's cells. */
    private static String cells(ListView list, int position, int... ids) {
        // Indices 0 to 7 map to these cells; any larger id is used as a view id itself.
        int[] statement = {R.id.txtCreatedDate, R.id.txtRemark, R.id.txtPaymentType, R.id.txtAmount,
                R.id.txtUserAmount, R.id.txtPaymentTypeId, R.id.txtUserName, R.id.txtMobileNo};
        // With a null convertView the adapter builds a new row view for the position.
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            // A value below 8 is an index into statement; R.id values are taken to be larger than
            // 7, or they would be read as indices.
            out.append(text(row, id < statement.length ? statement[id] : id)).append('\n');
        }
        return out.toString();
    }

    private static TextView field(Fragment page, int id) {
        return page.getView().findViewById(id);
    }

    /** Checks the confirm dialog's message, presses OK, and returns the message of the reply's dialog. */
    private static String answer(String confirm) {
        AlertDialog dialog = (AlertDialog) AppDriver.dialog();
        assertEquals(confirm, message(dialog));
        AppDriver.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The check compares by identity, so the wait ends only when a different AlertDialog, the
        // reply, has taken the confirm's place.
        AppDriver.waitUntil("the reply", () -> AppDriver.dialog() instanceof AlertDialog && AppDriver.dialog() != dialog);
        return message(AppDriver.dialog());
    }
}
