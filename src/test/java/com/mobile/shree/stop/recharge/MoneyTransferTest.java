/*
 * Each test logs in, opens grid entry 5 and validates a sender on FragmentDMTValidate, then
 * registers that sender or works on its beneficiary list. setUp tees System.out into log for the
 * length of the test, so lines the back-end prints, such as OTPs, ledger entries and refusals, can
 * be matched by regex; tearDown restores the stream. The local settle() treats the app as idle
 * once no ProgressDialog is showing, which is a different test from AppDriver's count of running
 * tasks. A shared home field holds the screen of the latest login, so openMoneyTransfer must run
 * before page(), row() or rows().
 */
package com.mobile.shree.stop.recharge;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mobile.shree.stop.recharge.activity.NavigationDrawerActivity;
import com.mobile.shree.stop.recharge.fragments.FragmentDMTBenifiList;
import com.mobile.shree.stop.recharge.fragments.FragmentDMTRegistration;
import com.mobile.shree.stop.recharge.fragments.FragmentDMTValidate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.mobile.shree.stop.recharge.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Money transfer (J25-J27) from the home grid against the stand-in back-end. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferTest {

    /**
     * The real stdout, captured before the tee replaces it, so output still reaches the console
     * and tearDown can put it back.
     */
    private final PrintStream out = System.out;
    /** The back-end's log during the test: the OTPs that it sends "by SMS" land here. */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private NavigationDrawerActivity home;

    @Before
    public void setUp() {
        // Robolectric's spinner calls the listener itself on setSelection, besides the real selection
        // that calls it again; a device calls it once.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Every byte printed goes to both the console and log; the second argument turns on
        // autoflush.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                log.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                log.write(b, off, len);
            }
        }, true));
    }

    @After
    public void tearDown() {
        // Without this, later tests would keep writing into this instance's log.
        System.setOut(out);
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void unknownSenderRegistersThenReachesBeneficiaryList() {
        openMoneyTransfer("9876500002", "2222");
        // a device without telephony has no device id
        shadowOf(home.getSystemService(TelephonyManager.class)).setDeviceId(null);
        validate("9000000077");
        waitForPage(FragmentDMTRegistration.class);
        View form = page().getView();
        assertEquals("9000000077", text(form, R.id.dmtedtmobileno));
        setText(form, R.id.dmtedtname, "Geeta Rani");
        setText(form, R.id.dmtedtaddress, "5 Model Town");
        setText(form, R.id.dmtedtcity, "Jalandhar");
        setText(form, R.id.dmtedtpincode, "144001");
        AppDriver.click(form.findViewById(R.id.dmtbtnsubmitreg));
        waitForPage(FragmentDMTBenifiList.class);
        // A newly registered sender has no beneficiaries, so the list is empty.
        assertEquals(List.of(), rows());

        // Validated again, the sender (no beneficiary yet) is known now.
        home.onBackPressed();
        home.onBackPressed();
        validate("9000000077");
        waitForPage(FragmentDMTBenifiList.class);
        assertEquals(List.of(), rows());
    }

    @Test
    public void beneficiaryAddedWithItsOtpAppearsAndWrongOtpAddsNothing() {
        View page = openList("9876500001", "1111", "9000000001");
        // The seeded sender starts with one beneficiary.
        assertEquals(1, rows().size());
        // Reveals the add-beneficiary fields used below.
        AppDriver.click(page.findViewById(R.id.linlayhrzstvbb));
        View ifsc = page.findViewById(R.id.linlaydmtifsccode);
        selectBank(page, "HDFC Bank");
        // Each selection triggers a bank check that opens a dialog, which selectBank waits for.
        // The IFSC row is hidden for HDFC Bank and shown for Punjab National Bank.
        assertEquals(View.GONE, ifsc.getVisibility());
        selectBank(page, "Punjab National Bank");
        assertEquals(View.VISIBLE, ifsc.getVisibility());

        // the sender's number as typed in the form is the one sent
        setText(page, R.id.dmtedtmobilenoaddbb, "9000000002");
        setText(page, R.id.dmtedtaccnamebb, "Asha Verma");
        setText(page, R.id.dmtedtaccnobb, "555500011112");
        setText(page, R.id.dmtedtifscbb1, "PUNB0123400");
        AppDriver.click(page.findViewById(R.id.dmtbtnsubmitaddbb));
        // The refusal shows up in the back-end's log, not on screen. The following settle lets its
        // progress dialog close before the number is corrected.
        AppDriver.waitUntil("the refusal", () -> log.toString().contains("Sender 9000000002 is not registered"));
        settle();
        setText(page, R.id.dmtedtmobilenoaddbb, "9000000001");

        String otp = submitBeneficiary(page);
        // A wrong OTP that is always different from the real one: add 1 modulo 1000000 and pad to
        // six digits, so 123456 becomes 123457 and 999999 becomes 000000.
        enterOtp(String.format("%06d", (Integer.parseInt(otp) + 1) % 1000000));
        // Returns to the list, which must still hold one row.
        AppDriver.click(page.findViewById(R.id.linlayhrzrechargebb));
        assertEquals(1, rows().size());

        AppDriver.click(page.findViewById(R.id.linlayhrzstvbb));
        // A second attempt with the real OTP.
        enterOtp(submitBeneficiary(page));
        List<String> rows = rows();
        assertEquals(2, rows.size());
        // The new beneficiary is listed after the seeded one.
        assertEquals("Name: Asha Verma\nBank: Punjab National Bank\nAcc No: 555500011112\nIFSC Code: PUNB0123400",
                rows.get(1));
    }

    @Test
    public void leavingBeforeTheReplyFailsNothing() {
        View list = openList("9876500001", "1111", "9000000001");
        // Requests from here on are held at a proxy. leaveThenReply destroys the home screen
        // before releasing them, so their replies arrive after the screen is gone. The test passes
        // if handling those replies throws nothing.
        AppDriver.holdReplies();
        AppDriver.click(list.findViewById(R.id.linlayhrzrechargebb));
        AppDriver.leaveThenReply();

        // A fresh login builds a new home screen, replacing the destroyed one.
        openMoneyTransfer("9876500002", "2222");
        validate("9000000077");
        waitForPage(FragmentDMTRegistration.class);
        View form = page().getView();
        setText(form, R.id.dmtedtname, "Geeta Rani");
        setText(form, R.id.dmtedtaddress, "5 Model Town");
        setText(form, R.id.dmtedtcity, "Jalandhar");
        setText(form, R.id.dmtedtpincode, "144001");
        AppDriver.holdReplies();
        AppDriver.click(form.findViewById(R.id.dmtbtnsubmitreg));
        AppDriver.leaveThenReply();
        // Shows that the held registration still reached the back-end after the user left.
        assertTrue(log.toString().contains("DMT sender 9000000077 "));
    }

    @Test
    public void deletedBeneficiaryDisappears() {
        openList("9876500001", "1111", "9000000001");
        assertTrue(rows().get(0).startsWith("Name: Ram Kumar"));
        // Deleting asks for an OTP sent to the sender.
        AppDriver.click(row(0).findViewById(R.id.imagedeletebene));
        enterOtp(sentOtp());
        assertEquals(List.of(), rows());
    }

    @Test
    public void transferOf12000GoesOutInPartsOf5000() {
        // Moves 10000 into this account, so its balance reads 12500.00 before the transfer.
        AppDriver.send("9876500000", "TFR 9876500001 10000 1234");
        openList("9876500001", "1111", "9000000001");
        assertEquals("12500.00", AppDriver.balance("9876500001", "1111"));
        // 12000 is expected to go out in three parts, each answered by its own toast.
        transfer("12000", 3);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Money transfer Successful"));

        List<String> parts = new ArrayList<>();
        // Parts may finish in any order, so their amounts are sorted before comparing: 5000 + 5000
        // + 2000 = 12000, leaving 12500 − 12000 = 500.
        Matcher m = Pattern.compile("ledger 9876500001 -(\\S+) DMT Success").matcher(log.toString());
        while (m.find()) {
            parts.add(m.group(1));
        }
        Collections.sort(parts);
        assertEquals(List.of("2000.00", "5000.00", "5000.00"), parts);
        assertEquals("500.00", AppDriver.balance("9876500001", "1111"));
    }

    /** Logs in on a device with an id (the screens send it as auth_key) and opens Money Transfer. */
    private void openMoneyTransfer(String retailer, String pin) {
        home = AppDriver.login(retailer, pin);
        // Gives the screens a device id to send as auth_key.
        shadowOf(home.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        AppDriver.openGrid(home, 5);
    }

    /** Opens Money Transfer and validates the sender, up to the loaded beneficiary list. */
    private View openList(String retailer, String pin, String sender) {
        openMoneyTransfer(retailer, pin);
        validate(sender);
        waitForPage(FragmentDMTBenifiList.class);
        // The list loads through its own request, so its progress dialog must close first.
        settle();
        return page().getView();
    }

    /** Transfers the amount to the first beneficiary and waits for the replies to its parts. */
    private void transfer(String amount, int parts) {
        AppDriver.click(row(0).findViewById(R.id.btntransfer));
        // The amount dialog opened by the transfer button.
        Dialog dialog = AppDriver.dialog();
        ((TextView) dialog.findViewById(R.id.dmtedtamnt)).setText(amount);
        // Toasts are counted from here, so only this transfer's replies are counted, one per part.
        int toasts = ShadowToast.shownToastCount();
        AppDriver.click(dialog.findViewById(R.id.dmtbtntfrproceed));
        AppDriver.waitUntil("the replies to the parts", () -> ShadowToast.shownToastCount() == toasts + parts);
    }

    private void validate(String sender) {
        waitForPage(FragmentDMTValidate.class);
        View view = page().getView();
        setText(view, R.id.dmtedtmobile, sender);
        AppDriver.click(view.findViewById(R.id.dmtbtnproceed));
    }

    private void selectBank(View page, String bank) {
        Spinner banks = page.findViewById(R.id.dmtspinbankbb);
        // The bank check counts as done once a newer dialog becomes the latest.
        Dialog before = ShadowDialog.getLatestDialog();
        for (int i = 0; i < banks.getAdapter().getCount(); i++) {
            if (bank.equals(banks.getAdapter().getItem(i))) {
                // With real spinner selection switched on in setUp, the listener fires once per
                // selection.
                banks.setSelection(i);
            }
        }
        AppDriver.waitUntil("the bank check", () -> ShadowDialog.getLatestDialog() != before);
        settle();
    }

    /** Fills the add form and submits it; returns the OTP that the back-end sent once the OTP dialog shows. */
    private String submitBeneficiary(View page) {
        setText(page, R.id.dmtedtaccnamebb, "Asha Verma");
        setText(page, R.id.dmtedtaccnobb, "555500011112");
        setText(page, R.id.dmtedtifscbb1, "PUNB0123400");
        AppDriver.click(page.findViewById(R.id.dmtbtnsubmitaddbb));
        return sentOtp();
    }

    private String sentOtp() {
        AppDriver.waitUntil("the OTP dialog", () -> AppDriver.dialog() != null
                && AppDriver.dialog().findViewById(R.id.edtotp) != null);
        // The last match wins, so a resent OTP replaces earlier ones. Only OTPs sent to 9000000001
        // are read, and the result is null if none was printed.
        Matcher m = Pattern.compile("SMS to 9000000001: OTP (\\d{6})").matcher(log.toString());
        String otp = null;
        while (m.find()) {
            otp = m.group(1);
        }
        return otp;
    }

    private void enterOtp(String otp) {
        Dialog dialog = AppDriver.dialog();
        ((TextView) dialog.findViewById(R.id.edtotp)).setText(otp);
        AppDriver.click(dialog.findViewById(R.id.btnotpsend));
        settle();
    }

    /** Waits until no request of the app is pending (each shows a progress dialog until its reply is handled). */
    private static void settle() {
        // Scans every dialog ever shown, because several requests can each have opened their own
        // progress dialog.
        AppDriver.waitUntil("the replies", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    private Fragment page() {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void waitForPage(Class<? extends Fragment> type) {
        // The fragment can be attached before its view exists, so the view is checked too.
        AppDriver.waitUntil(type.getSimpleName(), () -> type.isInstance(page()) && page().getView() != null);
    }

    private View row(int position) {
        ListView list = page().getView().findViewById(R.id.lvbenilist);
        // The row is built fresh from the adapter, so it works whether or not that row is laid out
        // on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private List<String> rows() {
        // Settles first, so a list reload still in flight has finished before the rows are read.
        settle();
        ListView list = page().getView().findViewById(R.id.lvbenilist);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // spinnerTarget1 holds the row's whole multi-line text.
            rows.add(text(row(i), R.id.spinnerTarget1));
        }
        return rows;
    }

    private static void setText(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}
