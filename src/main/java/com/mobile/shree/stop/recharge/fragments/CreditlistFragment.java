/*
 * Fetches the user's credit list from the recharge server and shows each record as a formatted
 * entry in a RecyclerView. The request URL, carrying the crlist command and PIN, is built once
 * when the view is created and kept in credit_list_url. The first load starts at once, and each
 * swipe-to-refresh starts another. Every load is a GetCreditList AsyncTask that does the HTTP GET
 * in the background. On the UI thread it splits the reply on <br> into records and on '*' into
 * fields, then binds a new adapter.
 */
package com.mobile.shree.stop.recharge.fragments;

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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.adapter.CreditListAdapter;
import com.mobile.shree.stop.recharge.utils.AppUtils;
import com.mobile.shree.stop.recharge.utils.CustomHttpClient;

import java.net.URLEncoder;
import java.util.ArrayList;

public class CreditlistFragment extends Fragment {

    String status;
    String credit_list_url;
    private View view;
    CreditListAdapter creditListAdapter;
    private RecyclerView recyclerView;
    private ArrayList<String> creditListArrayList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    ProgressDialog progressDialog;
    private String TAG = "CreditlistFragment", credit_url;


    /**
     * Stores msg in the fragment arguments under the key "msg".
     */
    public static CreditlistFragment newInstance(String msg) {
        CreditlistFragment fragment = new CreditlistFragment();

        Bundle args = new Bundle();
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_creditlist, container, false);

        initComponent(view);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // The command is crlist, a space and the PIN; URL-encoding turns the space into '+'.
        String message = "crlist " + AppUtils.RECHARGE_REQUEST_PIN;

        // Base URL depends on the server chosen in the settings
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A missing preference defaults to 1; only 2 and 3 select other servers.
        int serverselection = sp.getInt("serverselection", 1);
        String url = "";
        if (serverselection == 2) {
            url = "http://ssh2.provider.example:5066/SmsRechargeRequest?";
        } else if (serverselection == 3) {
            url = "http://api.portal.example/client-a/SmsRechargeRequest?";
        } else {
            url = "http://ssh1.provider.example:6062/SmsRechargeRequest?";
        }

        // Built once here and reused by every refresh, so a server change in settings applies only
        // once this view is created again.
        credit_list_url = url + new String("Mob=<mobile_number>&message=<message>&source=GPRSAPP").replaceAll("<message>", URLEncoder.encode(message)).replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
        Log.e(TAG, "credit_url url up");

        // Without a connection only a toast is shown, and the list stays empty until a refresh
        // succeeds.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            GetCreditList creditList = new GetCreditList();
            // From Honeycomb on, execute() runs tasks one after another; the thread pool executor
            // lets this task run alongside other AsyncTasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                creditList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                creditList.execute();
        }
        return view;
    }

    private void initComponent(View Loginform) {
        creditListArrayList = new ArrayList<>();
        recyclerView = (RecyclerView) Loginform.findViewById(R.id.rv_Debit);
        swiperefresh(Loginform);
    }

    private void swiperefresh(View v) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // The refresh spinner stops after 100 ms and the progress dialog shows the
                        // load instead.
                        mSwipeRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefreshLayout.setRefreshing(false);
                                if (!AppUtils.isNetworkAvailable(getActivity())) {
                                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                } else {
                                    GetCreditList creditList = new GetCreditList();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                        creditList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    else
                                        creditList.execute();
                                }
                            }
                        }, 100);
                    }
                }
        );
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark);
    }

    /**
     * Each run downloads the list, rebuilds creditListArrayList and replaces the adapter; runs can
     * overlap and share that list and the progress dialog.
     */
    private class GetCreditList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays null when the request throws, and onPostExecute treats that as a network
            // error.
            String list = null;
            try {
                Log.d(TAG, "Requesting credit list");
                list = CustomHttpClient.executeHttpGet(credit_list_url);
            } catch (Exception e) {
                Log.e(TAG, "Credit List Error :  " + e);
            }
            return list;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // Returns early when the fragment is detached, before any view or toast is touched.
            if (getActivity() == null) {
                return;
            }
            Log.e(TAG, "response : " + res);
            if (res == null) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // The list is cleared only when a response arrived, so after a null response
                    // the rows from the previous load are bound again.
                    creditListArrayList.clear();
                    progressDialog.dismiss();
                    if (res != null) {
                        if (res.indexOf("<br>") >= 0) {
                            // Each line holds '*'-separated fields; the last chunk after the final <br> is skipped
                            String[] lineNo = res.split("<br>");
                            // The loop stops one short of the array; for example
                            // "L1<br>L2<br>tail" splits into three pieces and shows L1 as ( 1 )
                            // and L2 as ( 2 ).
                            for (int i = 0; i < lineNo.length - 1; i++) {
                                StringBuilder builder = new StringBuilder();
                                builder.append("\n( " + (i + 1) + " )\n");

                                // The asterisk is escaped because split takes a regular
                                // expression.
                                String[] info = lineNo[i].split("\\*");
                                // Seven fields map, in order, to amount, current amount, type,
                                // user name, payment type, date-time and remark.
                                if (info.length == 7) {
                                    builder.append("Amount : " + info[0]);
                                    builder.append("\nCurrent Amt : " + info[1]);
                                    builder.append("\nTrans.Type : " + info[2]);
                                    builder.append("\nUserName : " + info[3]);
                                    builder.append("\nPaymentType : " + info[4]);
                                    builder.append("\nDate-time : " + info[5]);
                                    builder.append("\nRemark : " + info[6]);
                                } else if (info.length > 0) {
                                    builder.append("Amount : " + info[0]);
                                    builder.append("\nCurrent Amt : " + info[1]);
                                    builder.append("\nTrans.Type : " + info[2]);
                                    builder.append("\nUserName : " + info[3]);
                                    builder.append("\nPaymentType : " + info[4]);
                                    builder.append("\nDate-time : " + info[5]);
                                    builder.append("\nRemark : ");
                                }

                                creditListArrayList.add(builder.toString());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An empty list shows "Data Not Found", including after a network error on the first
            // load.
            if (creditListArrayList.size() <= 0) {
                Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
            } else {
                // A new adapter and layout manager are set on every load that produced rows.
                creditListAdapter = new CreditListAdapter(creditListArrayList, getActivity());

                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                recyclerView.setAdapter(creditListAdapter);
                recyclerView.scrollToPosition(creditListArrayList.size());
            }
        }
    }
}
