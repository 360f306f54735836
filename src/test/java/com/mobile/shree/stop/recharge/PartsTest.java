/*
 * Tests of smaller parts handed data directly: the Balance Code and About Us pages, several list
 * and spinner adapters, and the child list filter. They also cover the downline payment
 * RecyclerView adapter, a min/max length input filter, PermissionUtils and AppUtils.arrayToString.
 * Adapters get a plain BaseActivity from activity() as their context and a FrameLayout as parent.
 * rows() draws row 1 into row 0's recycled view, so any field a row fails to overwrite would show
 * row 0's value. filter() waits for the filter's completion callback before it reads the rows. The
 * factory methods at the bottom give every field a value derived from its argument, so each
 * expected string can be traced back to one bean.
 */
package com.mobile.shree.stop.recharge;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.mobile.shree.stop.recharge.activity.BaseActivity;
import com.mobile.shree.stop.recharge.activity.NavigationDrawerActivity;
import com.mobile.shree.stop.recharge.adapter.CustomAdapter2;
import com.mobile.shree.stop.recharge.adapter.DatewiseCommissionAdaapter;
import com.mobile.shree.stop.recharge.adapter.DthPayAdapter;
import com.mobile.shree.stop.recharge.adapter.FullChildListAdapter;
import com.mobile.shree.stop.recharge.adapter.LazyAdapterRechargeReportGridView;
import com.mobile.shree.stop.recharge.adapter.MydownLinePaymentAdapter;
import com.mobile.shree.stop.recharge.adapter.SchemeAdapter;
import com.mobile.shree.stop.recharge.adapter.SimpleSpinnerAdapter;
import com.mobile.shree.stop.recharge.fragments.InputFilterMinMaxLength;
import com.mobile.shree.stop.recharge.model.ChildFullListModel;
import com.mobile.shree.stop.recharge.model.CommissionModel;
import com.mobile.shree.stop.recharge.model.DthPayBean;
import com.mobile.shree.stop.recharge.model.ModelClassRechargeReport;
import com.mobile.shree.stop.recharge.model.MydownLinePaymentModel;
import com.mobile.shree.stop.recharge.model.PlanListBean;
import com.mobile.shree.stop.recharge.model.SchemeBean;
import com.mobile.shree.stop.recharge.permision.PermissionEnum;
import com.mobile.shree.stop.recharge.permision.PermissionUtils;
import com.mobile.shree.stop.recharge.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static com.mobile.shree.stop.recharge.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Information and About us pages, and the parts no screen uses, handed data as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void informationAndAboutUsPagesShowTheirText() {
        NavigationDrawerActivity home = AppDriver.login("9876500001", "1111");
        // Grid positions 11 and 12 are Balance Code and About Us, in the order NavigationTest
        // walks the grid.
        AppDriver.openGrid(home, 11);
        assertTrue(AppDriver.texts(home.findViewById(R.id.container)).contains("Balance: Bal <PIN>"));
        // Back to Home first, so the second grid entry is opened from the home page and not from
        // the Balance Code page.
        home.getSupportFragmentManager().popBackStackImmediate();
        AppDriver.openGrid(home, 12);
        assertTrue(AppDriver.texts(home.findViewById(R.id.container)).contains("Mobile, DTH, postpaid and bill recharges"));
    }

    @Test
    public void rowAdaptersShowEachBeanInItsColumns() {
        Activity activity = activity();
        DatewiseCommissionAdaapter commissions = new DatewiseCommissionAdaapter(activity,
                Arrays.asList(commission("Airtel", "2.50", "0.00"), commission("Tata Sky", "3.00", "1.25")));
        // rows() returns item 1, so the expected values are those of Tata Sky, drawn over the
        // Airtel row.
        View row = rows(commissions, activity);
        assertEquals("Tata Sky|3.00|1.25", text(row, R.id.tv_servicename) + "|" + text(row, R.id.tv_commision) + "|" + text(row, R.id.tv_surcharge));
        // This adapter hides its recharge-type column.
        assertEquals(View.GONE, row.findViewById(R.id.tv_rechargetype).getVisibility());

        ArrayList<ModelClassRechargeReport> reports = new ArrayList<>(Arrays.asList(report("1"), report("2")));
        row = rows(new LazyAdapterRechargeReportGridView(activity, reports), activity);
        // Every field of report "2" appears once, in the row's order, so a field left over from
        // report "1" or a field not shown would break the match.
        assertEquals("2\nmob2\nser2\ntyp2\namt2\nsts2\ntx2\nusr2\ntime2\n", AppDriver.texts(row));

        List<ChildFullListModel> children = Arrays.asList(child("raj01", "Raj", "Kumar", "9876500002"), child("sita02", "Sita", "Devi", "9876500003"));
        row = rows(new FullChildListAdapter(activity, children), activity);
        // All twelve fields set by child() for sita02, in the order the row lays them out.
        assertEquals("sita02\nSita\nDevi\nsita@mail.example\n9876500003\nSita Stores\nSita Road\nA-Sita\nP-Sita\nG-Sita\nState Sita\nCity Sita\n",
                AppDriver.texts(row));
    }

    @Test
    public void spinnerAdaptersShowNamesClosedAndInTheDropDown() {
        Activity activity = activity();
        ViewGroup parent = new FrameLayout(activity);
        DthPayBean dth = new DthPayBean();
        dth.setDpname("Dish TV");
        SchemeBean scheme = new SchemeBean();
        scheme.setSname("Gold");
        PlanListBean plan = new PlanListBean();
        plan.setSname("Plan 199");
        // Index 0 of each adapter is an empty bean (or "Airtel"), and the named item sits at index
        // 1, so each name check reads the second entry.
        SpinnerAdapter[] adapters = {
                new CustomAdapter2(activity, R.layout.spinner, new String[]{"Airtel", "Jio"}),
                new DthPayAdapter(activity, R.layout.spinner, Arrays.asList(new DthPayBean(), dth)),
                new SchemeAdapter(activity, R.layout.spinner, Arrays.asList(new SchemeBean(), scheme)),
                new SimpleSpinnerAdapter(activity, R.layout.spinner, Arrays.asList(new PlanListBean(), plan))};
        String[] names = {"Jio", "Dish TV", "Gold", "Plan 199"};
        for (int i = 0; i < adapters.length; i++) {
            SpinnerAdapter adapter = adapters[i];
            // With a null convertView the closed spinner view must itself be a TextView holding
            // the name.
            assertEquals(names[i], ((TextView) adapter.getView(1, null, parent)).getText().toString());
            // The drop-down row must hold exactly one text, the name.
            assertEquals(names[i] + "\n", AppDriver.texts(adapter.getDropDownView(1, null, parent)));
        }
    }

    @Test
    public void childFilterKeepsMatchingRowsAndDashRestoresAll() {
        Activity activity = activity();
        FullChildListAdapter adapter = new FullChildListAdapter(activity, Arrays.asList(child("raj01", "Raj", "Kumar", "9876500002"),
                child("sita02", "Sita", "Devi", "9876500003"), child("amit03", "Amit", "Rajan", "9876500004")));
        // "raj" matches raj01 by user name and amit03 only through the last name "Rajan", so last
        // names are searched and case is ignored.
        assertEquals("raj01 amit03", filter(adapter, "raj", activity));
        // "500003" occurs only inside Sita's mobile number, so mobile numbers are searched by
        // substring.
        assertEquals("sita02", filter(adapter, "500003", activity));
        // With no match the adapter's count drops to 0.
        assertEquals("", filter(adapter, "nobody", activity));
        // "-" brings back all three rows in their original order.
        assertEquals("raj01 sita02 amit03", filter(adapter, "-", activity));
    }

    @Test
    public void downlinePaymentRowShowsItsPaymentAndItsInvoiceLinkOpensTheInvoice() {
        Activity activity = activity();
        // payment() stores this as "/Date(<millis>)/". The expected time below is formatted from
        // the same millis in the default time zone, so the check holds in any zone.
        long created = 1699963200000L;
        MydownLinePaymentAdapter adapter = new MydownLinePaymentAdapter(Arrays.asList(payment("1", created), payment("2", created)), activity);
        MydownLinePaymentAdapter.CreditHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        // Item 1 is bound into the holder that already shows item 0, so every field must be
        // overwritten.
        adapter.onBindViewHolder(holder, 1);
        String time = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a").format(new Date(created));
        String shown = AppDriver.texts(holder.itemView);
        // For item 2 the name "ravi (98765000022)" is split into "RAVI " and "98765000022", and
        // the payment type "cash" is shown as "CASH".
        assertTrue(shown, shown.startsWith("2\nRAVI \n98765000022\nCASH\n500.2\nR2\nCredit\nremark 2\n100.2\n" + time + "\n"));
        // The invoice name is the last text in the row.
        assertTrue(shown, shown.endsWith("\nINV-2\n"));

        AppDriver.click(holder.itemView.findViewById(R.id.tv_invoice1));
        // Robolectric records the started intent, which must be a VIEW of item 2's invoice URL.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://invoices.example/inv-2.pdf", opened.getDataString());
    }

    @Test
    public void lengthFilterRefusesTextBeyondItsLength() {
        EditText edit = new EditText(activity());
        edit.setFilters(new InputFilter[]{new InputFilterMinMaxLength(1, 4)});
        edit.setText("123");
        // A fourth character reaches the maximum of 4 and is kept; the fifth below is refused, and
        // a same-length replace is kept.
        edit.append("4");
        assertEquals("1234", edit.getText().toString());
        edit.append("5");
        assertEquals("1234", edit.getText().toString());
        edit.getText().replace(3, 4, "9");
        assertEquals("1239", edit.getText().toString());

        EditText pin = new EditText(activity());
        // With a minimum of 4 a single typed character is still accepted, so the lower bound does
        // not block typing.
        pin.setFilters(new InputFilter[]{new InputFilterMinMaxLength(4, 6)});
        pin.append("1");
        assertEquals("1", pin.getText().toString());
    }

    @Test
    public void permissionUtilsTellsGrantedFromMissing() {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh Robolectric application holds no granted permissions.
        assertFalse(PermissionUtils.isGranted(app, PermissionEnum.READ_CONTACTS));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertTrue(PermissionUtils.isGranted(app, PermissionEnum.READ_CONTACTS));
        // With several permissions the result is false when any one of them is missing.
        assertFalse(PermissionUtils.isGranted(app, PermissionEnum.READ_CONTACTS, PermissionEnum.READ_PHONE_STATE));
    }

    @Test
    public void arrayToStringSkipsEmptyItems() {
        // Empty strings and null are dropped, and the rest are joined with commas and no trailing
        // comma.
        assertEquals("9876500002,9876500003", AppUtils.arrayToString(new String[]{"", "9876500002", null, "", "9876500003"}));
        // A trailing empty item leaves no trailing comma.
        assertEquals("9876500002", AppUtils.arrayToString(new String[]{"9876500002", ""}));
    }

    private static Activity activity() {
        // setup() takes the activity through create, start and resume, so it can inflate views and
        // start activities.
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /** Row 1 of a list adapter, drawn into the recycled view of row 0. */
    private static View rows(Adapter adapter, Activity activity) {
        ViewGroup parent = new FrameLayout(activity);
        // Row 0's view is passed as convertView for row 1, so the adapter's recycling path is
        // exercised.
        return adapter.getView(1, adapter.getView(0, null, parent), parent);
    }

    /** Filters the child list and returns the user names of the rows it then shows. */
    private static String filter(FullChildListAdapter adapter, String constraint, Activity activity) {
        // -1 means not yet done; onFilterComplete passes the new count, which is 0 or more.
        AtomicInteger done = new AtomicInteger(-1);
        // Android's Filter works off the main thread and publishes on the main looper, hence the
        // wait below.
        adapter.getFilter().filter(constraint, done::set);
        AppDriver.waitUntil("the filter", () -> done.get() >= 0);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row gets a fresh view, so only the filtered data decides what is read.
            names.append(i > 0 ? " " : "").append(text(adapter.getView(i, null, new FrameLayout(activity)), R.id.tv_username));
        }
        return names.toString();
    }

    private static CommissionModel commission(String service, String commission, String surcharge) {
        CommissionModel model = new CommissionModel();
        model.setServiceName(service);
        model.setCommission(commission);
        model.setSurCharge(surcharge);
        return model;
    }

    private static ModelClassRechargeReport report(String n) {
        ModelClassRechargeReport report = new ModelClassRechargeReport();
        report.setAutono(n);
        report.setMob("mob" + n);
        report.setSer("ser" + n);
        report.setSertyp("typ" + n);
        report.setAmt("amt" + n);
        report.setSts("sts" + n);
        report.setTxid("tx" + n);
        report.setUsr("usr" + n);
        report.setCurtimr("time" + n);
        return report;
    }

    private static ChildFullListModel child(String user, String first, String last, String mobile) {
        ChildFullListModel child = new ChildFullListModel();
        child.setUserName(user);
        child.setFirstName(first);
        child.setLastName(last);
        child.setEmail(first.toLowerCase() + "@mail.example");
        child.setMobileNo(mobile);
        child.setCompanyName(first + " Stores");
        child.setAddress(first + " Road");
        child.setAddharNo("A-" + first);
        child.setPanNo("P-" + first);
        child.setGSTNo("G-" + first);
        child.setStateName("State " + first);
        child.setCityName("City " + first);
        return child;
    }

    private static MydownLinePaymentModel payment(String n, long created) {
        MydownLinePaymentModel payment = new MydownLinePaymentModel();
        payment.setI(n);
        // For n "2" this gives "ravi (98765000022)", which the row shows split into a name part
        // and a number part.
        payment.setUserName("ravi (9876500002" + n + ")");
        payment.setPaymentTypeName("cash");
        // Amounts are built by appending n, e.g. "500.2" and "100.2" for item 2.
        payment.setCurrentAmount("500." + n);
        payment.setRechargeId("R" + n);
        payment.setCreditTypeName("Credit");
        payment.setRemark("remark " + n);
        payment.setAmount("100." + n);
        payment.setCreatedDate("/Date(" + created + ")/");
        payment.setInvoiceName("INV-" + n);
        payment.setInvoiceUrl("http://invoices.example/inv-" + n + ".pdf");
        return payment;
    }
}
