/*
 * Shows a user's account statement between two dates. Both date fields start at today and open
 * date pickers that share one Calendar. Submit checks both fields, builds a statement URL on the
 * gateway host chosen by a stored preference, and starts GetStatementReport. That task fetches
 * JSON through ServiceHelper, trims its outer characters and turns each array element into a
 * ModelClassStatement. Its post step dismisses the progress dialog, then either fills the list and
 * shows the horizontal scroll area or reports that nothing was found.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.adapter.LazyAdapterStatementGridView;
import com.mobile.shree.stop.recharge.model.ModelClassStatement;
import com.mobile.shree.stop.recharge.utils.AppUtils;
import com.mobile.shree.stop.recharge.utils.ServiceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles its own clicks through View.OnClickListener, which addComponents registers on the submit
 * button and both date fields.
 */
public class StatementsFragment extends Fragment implements View.OnClickListener {

    public static StatementsFragment newInstance(String message) {
        StatementsFragment fragment = new StatementsFragment();
        Bundle args = new Bundle();
        args.putString("msg", message);
        fragment.setArguments(args);
        return fragment;
    }

    String MobileNo;
    String Remark;
    String CreateDate;
    String PayTrfId;
    String PaymentType;
    String Amount;
    String PaymentTypeId;
    String UserName;
    String UserAmount;
    String RechargeId;

    private View view;

    /**
     * Shared by both pickers, so after a start date is chosen the end picker opens on that same
     * date.
     */
    Calendar myCalendar = Calendar.getInstance();
    private EditText et_startdate;
    private EditText et_enddate;
    /**
     * Built on submit and read by the worker thread, so it is always set before the task starts.
     */
    String Statement_report_url;
    /**
     * Replaced by the worker on each fetch; onPostExecute reads its size only after the worker has
     * finished.
     */
    private ArrayList<ModelClassStatement> statement_report_list;
    LazyAdapterStatementGridView adapterStatementGridView;
    ProgressDialog progressDialog;
    String TAG = "StatementsFragment";
    String status;
    private Button btn_submit;
    ListView lazyList;
    HorizontalScrollView scrollView;

    public StatementsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_statements, container, false);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // Views must be looked up before listeners are attached and before showStart writes to the
        // date fields.
        initComponents(view);
        addComponents();
        showStart();

        return view;
    }

    private void initComponents(View view) {
        et_startdate = (EditText) view.findViewById(R.id.et_startdate);
        et_enddate = (EditText) view.findViewById(R.id.et_enddate);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        lazyList = (ListView) view.findViewById(R.id.lazyList);
        scrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView1);
    }

    private void addComponents() {
        btn_submit.setOnClickListener(this);
        et_startdate.setOnClickListener(this);
        et_enddate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view, by identity, with a field set in initComponents.
        if (v == et_startdate) {
            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Year, month (0-based, as DatePicker reports it) and day go into the shared
                    // calendar before the label is formatted.
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateLabelStart();
                }
            };
            new DatePickerDialog(getActivity(), date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }

        if (v == et_enddate) {
            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateLabelEnd();
                }
            };
            new DatePickerDialog(getActivity(), date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }

        if (v ==btn_submit) {

            String sd = et_startdate.getText().toString().trim();
            String ed = et_enddate.getText().toString().trim();

            // The fields are checked in order, so with both empty only the start-date message
            // appears.
            if (sd.length() == 0) {
                Toast.makeText(getActivity(), "Please select Start Date", Toast.LENGTH_SHORT).show();
            } else if (ed.length() == 0) {
                Toast.makeText(getActivity(), "Please select End Date", Toast.LENGTH_SHORT).show();
            } else if (sd.length() > 0 && ed.length() > 0) {

                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // Same host choice as the search screen: 2 and 3 pick the second and third host,
                // and any other value, including the default 1, picks the first.
                int serverselection = pref.getInt("serverselection", 1);
                String url = "";
                if (serverselection == 2) {
                    url = "http://ssh2.sms-gateway.example:5066/SmsRechargeRequest?";
                } else if (serverselection == 3) {
                    url = "http://api.topup-hub.example/topup-client/SmsRechargeRequest?";
                } else {
                    url = "http://ssh1.sms-gateway.example:6062/SmsRechargeRequest?";
                }
                // Drops "SmsRechargeRequest?" from the chosen base to reach the host root, then
                // appends the statement path with the user's number and both dates in MM/dd/yyyy
                // form, inserted without URL encoding.
                Statement_report_url = url.replace("SmsRechargeRequest?", "") + (new String("myDetailStatement?user=<mobile_number>&fromDate=<dt1>&toDate=<dt2>").replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<dt1>", sd).replaceAll("<dt2>", ed));
                // Checked after the URL is built; without a connection no task starts and no
                // progress dialog appears.
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    GetStatementReport gsr = new GetStatementReport();
                    // From API 11 the task runs on the shared thread pool instead of the serial
                    // default executor.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        gsr.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        gsr.execute();
                }
            }
        }
    }

    private class GetStatementReport extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the fetch begins; onPostExecute dismisses it.
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.e("Daily_report_url", Statement_report_url);
            ServiceHelper sh = new ServiceHelper();
            // A new list for each run keeps rows from an earlier search out of the new result.
            statement_report_list = new ArrayList<>();
            statement_report_list.clear();
            String jsonStr = null;
            try {
                jsonStr = sh.getInfoData(Statement_report_url);
                Log.e("statement_report_url", Statement_report_url);
                Log.e("JSON DATA", jsonStr);
                if (jsonStr != null) {
                    // Only a response that contains '[' is parsed; anything else leaves the list
                    // empty, which leads to the no-data toast.
                    if (jsonStr.contains("[")) {
                        try {
                            // strip the outer wrapping characters around the JSON array
                            String jsonstrr = jsonStr.substring(1, (jsonStr.length() - 1));
                            // After the first and last characters are dropped, the rest must parse
                            // as a JSON array; for an array wrapped in one pair of quotes, the
                            // quotes are what gets dropped.
                            JSONArray json = new JSONArray(jsonstrr);
                            for (int i = 0; i < json.length(); i++) {
                                // Every element must be an object with all eight keys. getString
                                // throws on a missing key, the empty catch then ends the loop, and
                                // rows added before the failure remain.
                                JSONObject jay = (JSONObject) json.get(i);
                                ModelClassStatement u = new ModelClassStatement();
                                u.setDate(jay.getString("Date"));
                                u.setDebit(jay.getString("Debit"));
                                u.setCredit(jay.getString("Credit"));
                                u.setBalance(jay.getString("Balance"));
                                u.setType(jay.getString("Type"));
                                u.setAgainst(jay.getString("Against"));
                                u.setRechargeId(jay.getString("RechargeId"));
                                u.setRechargeDetail(jay.getString("RechargeDetail"));
                                statement_report_list.add(u);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Once the fragment is detached there is no activity to show results in, so nothing is
            // updated.
            if (getActivity() == null) {
                return;
            }
            progressDialog.dismiss();
            // Zero rows covers an empty date range as well as a failed or unparsable fetch.
            if (statement_report_list.size() > 0) {
                scrollView.setVisibility(View.VISIBLE);
                // A new adapter is made for each result set and replaces the list's previous one.
                adapterStatementGridView = new LazyAdapterStatementGridView(getActivity(), statement_report_list);
                lazyList.setAdapter(adapterStatementGridView);
                adapterStatementGridView.notifyDataSetChanged();
            } else {
                Toast.makeText(getActivity(), "No Data Found between Selected Dates..!", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void showStart() {
        Calendar c = Calendar.getInstance();
        // Today's date in MM/dd/yyyy with Locale.US, which keeps the digits ASCII; both fields
        // start equal, so submitting at once asks for a one-day range.
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String formattedDate = df.format(c.getTime());
        et_startdate.setText(formattedDate);
        et_enddate.setText(formattedDate);
    }

    /**
     * Formats the shared calendar with the same pattern as showStart; updateLabelEnd does the same
     * for the end field.
     */
    private void updateLabelStart() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_startdate.setText(sdf.format(myCalendar.getTime()));
    }

    private void updateLabelEnd() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_enddate.setText(sdf.format(myCalendar.getTime()));
    }
}
