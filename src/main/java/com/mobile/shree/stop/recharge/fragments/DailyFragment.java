/*
 * Shows a one-day account statement: the user picks a date, a request for that date goes to the
 * server chosen in preferences, and the returned rows fill a list. The date field starts at today
 * and is updated through a date picker that writes into the shared myCalendar. The submit handler
 * stores the request address in Daily_report_url and starts GetDailyReport. Its background step
 * reads that field and rebuilds daily_statement_list, which its UI-thread step hands to the list
 * adapter. The progress dialog is built in onCreateView, so a fetch can only start once the view
 * exists.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.adapter.LazyAdapterDailyStatementGridView;
import com.mobile.shree.stop.recharge.model.DailyStatementsModel;
import com.mobile.shree.stop.recharge.utils.AppUtils;
import com.mobile.shree.stop.recharge.utils.ServiceHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyFragment extends Fragment {
    private View view;
    private String TAG = "DailyFragment";
    private EditText et_startdate;
    private Button btnsubmitdaily;
    private ArrayList<DailyStatementsModel> daily_statement_list;
    private DailyStatementsModel dailyStatementsModel;
    private String Daily_report_url;

    ProgressDialog progressDialog;

    ListView lazyList;
    LazyAdapterDailyStatementGridView adapterDailyStmt;
    /**
     * Holds the date last chosen in the picker, so reopening the picker starts at that date
     * instead of today.
     */
    Calendar myCalendar = Calendar.getInstance();

    public static DailyFragment newInstance(String text) {
        DailyFragment f = new DailyFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_daily, container, false);
        AppUtils.pagepos = 26;
        // Non-cancelable, so the user cannot dismiss it while a fetch is running; onPostExecute
        // dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        initComponents(view);
        // Fills the date field with today before the listeners are attached, so a submit without
        // opening the picker still sends a valid date.
        showStart();
        et_startdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Writing into the shared calendar, not a local one, is what makes the
                        // next picker open at this date.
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
        });

        btnsubmitdaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The field text is sent as-is, in the MM/dd/yyyy form written by showStart or
                    // updateLabelStart.
                    String StartDate = et_startdate.getText().toString().trim();
                    if (StartDate.length() == 0) {
                        Toast.makeText(getActivity(), "Please select Date", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Base address depends on the server chosen in preferences
                    int serverselection = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("serverselection", 1);
                    String URL = "";
                    if (serverselection == 2) {
                        URL = "http://ssh2.server.example:5066/";
                    } else if (serverselection == 3) {
                        URL = "http://api.server.example/recharge-service/";
                    } else {
                        URL = "http://ssh1.server.example:6062/";
                    }

                    // The same date fills both StartDate and EndDate, so the query always covers
                    // exactly one day.
                    URL += "myDailyStatementDateWise_Android?" + new String("MobileNo=<mobile_number>&PinNo=<pinno>&source=GPRSAPP&StartDate=<dt1>&EndDate=<dt2>")
                            .replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                            .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN)
                            .replaceAll("<dt1>", StartDate)
                            .replaceAll("<dt2>", StartDate);

                    // Saved in a field because the background task has no parameters and reads the
                    // address from here.
                    Daily_report_url = URL;

                    if (!AppUtils.isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                    } else {
                        GetDailyReport weatherReport = new GetDailyReport();
                        // executeOnExecutor with the thread pool lets this task run alongside
                        // other AsyncTasks instead of waiting in the serial queue.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            weatherReport.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            weatherReport.execute();
                        }
                    }
                } catch (Exception e) {
                    // Any failure while building or starting the request is only printed, so the
                    // user sees no message in that case.
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    /**
     * Locale.US keeps the digits and separators fixed whatever the device locale, since this text
     * goes straight into the request.
     */
    private void updateLabelStart() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        et_startdate.setText(sdf.format(myCalendar.getTime()));
    }

    private void showStart() {
        Calendar c = Calendar.getInstance();
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_startdate.setText(sdf.format(c.getTime()));
    }

    private void initComponents(View v) {

        et_startdate = (EditText) v.findViewById(R.id.et_startdate);
        btnsubmitdaily = (Button) v.findViewById(R.id.btnsubmitdaily);
        lazyList = (ListView) v.findViewById(R.id.lazyList);
    }

    /**
     * Runs the fetch and parse off the main thread, then shows the result or a message on the main
     * thread.
     */
    private class GetDailyReport extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ServiceHelper serviceHelper = new ServiceHelper();
            // Each run builds a new list, so rows from an earlier date are not mixed with the new
            // ones.
            daily_statement_list = new ArrayList<>();
            daily_statement_list.clear();
            try {
                String JSON_OBJECT = serviceHelper.getInfoData(Daily_report_url);
                Log.d("JSON DATA", JSON_OBJECT);
                Log.e("JSON DATA", JSON_OBJECT);

                if (JSON_OBJECT != null) {
                    // Only a response containing "[" is parsed; anything else leaves the list
                    // empty, which onPostExecute reports as no data.
                    if (JSON_OBJECT.contains("[")) {
                        JSONObject jsonData = new JSONObject(JSON_OBJECT);
                        String array = jsonData.getString("Data");
                        JSONArray jsonArray = new JSONArray(array);
                        // Each element becomes one model whose ten fields are copied as strings; a
                        // JSONException on any row stops the loop, and rows added before it stay
                        // in the list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            DailyStatementsModel dailyStatementsModel = new DailyStatementsModel();
                            dailyStatementsModel.setDate(jsonObject.getString("Date"));
                            dailyStatementsModel.setOpenBalance(jsonObject.getString("OpenBalance"));
                            dailyStatementsModel.setCloseBalance(jsonObject.getString("CloseBalance"));
                            dailyStatementsModel.setRechargeMinus(jsonObject.getString("RechargeMinus"));
                            dailyStatementsModel.setPaymentPlus(jsonObject.getString("PaymentPlus"));
                            dailyStatementsModel.setPaymentMinus(jsonObject.getString("PaymentMinus"));
                            dailyStatementsModel.setRevertPlus(jsonObject.getString("RevertPlus"));
                            dailyStatementsModel.setRevertMinus(jsonObject.getString("RevertMinus"));
                            dailyStatementsModel.setRefundPlus(jsonObject.getString("RefundPlus"));
                            dailyStatementsModel.setRefundMinus(jsonObject.getString("RefundMinus"));
                            daily_statement_list.add(dailyStatementsModel);

                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // If the fragment is no longer attached, there is no activity for toasts or the
            // adapter, so the UI update is skipped.
            if (getActivity() == null) {
                return;
            }
            progressDialog.dismiss();
            // An empty list covers no match, a non-array response, a network failure and a parse
            // error before the first row.
            if (daily_statement_list.size() <= 0) {
                Toast.makeText(getActivity(), "No Data Found between Selected Dates..!", Toast.LENGTH_LONG).show();
            } else {

                // A new adapter is built over the freshly filled list on every successful fetch.
                adapterDailyStmt = new LazyAdapterDailyStatementGridView(getActivity(), daily_statement_list);
                lazyList.setAdapter(adapterDailyStmt);
                progressDialog.dismiss();
                adapterDailyStmt.notifyDataSetChanged();

            }
        }
    }
}
