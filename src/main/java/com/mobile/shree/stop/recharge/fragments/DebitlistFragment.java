/*
 * Loads the user's debit entries by sending a text command, built as "drlist" plus the PIN, to the
 * selected server. The list loads once when the view is created and again on each
 * swipe-to-refresh. Both paths run GetDebitList, which reads debit_url in the background. The
 * plain-text reply is split into records on "<br>" and into fields on "*". Each record becomes one
 * numbered, labelled text block in debitListArrayList, which feeds a RecyclerView adapter.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.app.ProgressDialog;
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
import com.mobile.shree.stop.recharge.adapter.DebitListAdapter;
import com.mobile.shree.stop.recharge.utils.AppUtils;
import com.mobile.shree.stop.recharge.utils.CustomHttpClient;

import java.net.URLEncoder;
import java.util.ArrayList;

public class DebitlistFragment extends Fragment {
    private View view;
    private String debit_url;
    String TAG = "DebitlistFragment", status;

    public static DebitlistFragment newInstance(String text) {
        DebitlistFragment f = new DebitlistFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    private SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    DebitListAdapter debitListAdapter;

    /**
     * Created once in initComponent and cleared before every parse, so repeated loads replace
     * entries rather than append to them.
     */
    ArrayList<String> debitListArrayList;

    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_debitlist, container, false);
        initComponent(view);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        // URLEncoder encodes the message as a form value, so the space between the command word
        // and the PIN becomes "+".
        String message = "drlist " + AppUtils.RECHARGE_REQUEST_PIN;
        String servername = "";
        // Base address depends on the server chosen in preferences
        int serverselection = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("serverselection", 1);
        if (serverselection == 2) {
            servername = "http://ssh2.server.example:5066/";
        } else if (serverselection == 3) {
            servername = "http://api.server.example/recharge-service/";
        } else {
            servername = "http://ssh1.server.example:6062/";
        }
        // Built once per view creation; refreshes reuse this address, so a server change in
        // preferences takes effect only when the view is recreated.
        debit_url = servername + "SmsRechargeRequest?" + new String("Mob=<mobile_number>&message=<message>&source=GPRSAPP")
                .replaceAll("<message>", URLEncoder.encode(message))
                .replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);

        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            GetDebitList getDebitList = new GetDebitList();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getDebitList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                getDebitList.execute();
            }
        }

        return view;
    }

    private void initComponent(View view) {
        debitListArrayList = new ArrayList<>();
        mRecyclerView = view.findViewById(R.id.rv_Debit);
        swiperefresh(view);
    }

    private void swiperefresh(View view) {
        // Setup refresh listener which triggers new data loading
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 100 ms delay the swipe spinner is stopped and the task's own progress
                // dialog takes over as the busy indicator.
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (!AppUtils.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                        } else {
                            GetDebitList getCreditList = new GetDebitList();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                getCreditList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                getCreditList.execute();
                            }
                        }

                    }
                }, 100);
            }
        });
        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.colorPrimaryDark);
    }

    private class GetDebitList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... strings) {

            String response;
            try {
                response = CustomHttpClient.executeHttpGet(debit_url);

            } catch (Exception e) {
                Log.e(TAG, "Credit List Error :  " + e);
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // When the fragment has been detached, there is no context for toasts or the layout
            // manager, so nothing is shown.
            if (getActivity() == null) {
                return;
            }

            Log.e(TAG, "response : " + s);
            progressDialog.dismiss();
            if (s == null) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog.dismiss();
                debitListArrayList.clear();
                if ((s != null)) {
                    try {
                        // A reply without "<br>" gives no entries and falls through to the "Data
                        // Not Found" message.
                        if (s.indexOf("<br>") >= 0) {
                            String[] st1 = s.split("<br>");
                            // The final split segment is never turned into an entry; for example,
                            // "A<br>B<br>T" splits into three segments and produces two entries.
                            for (int i1 = 0; i1 < st1.length - 1; i1++) {
                                StringBuilder sb = new StringBuilder();
                                // Entries are numbered from 1, so the first block starts with "( 1
                                // )" on its own line.
                                sb.append("\n" + "( " + (i1 + 1) + " )" + "\n");
                                String[] st = st1[i1].split("\\*");

                                // Seven fields fill every label; other counts use fields 0 to 5
                                // and leave Remark empty.
                                if (st.length == 7) {
                                    sb.append("Amount : " + st[0]);
                                    sb.append("\nCurrent Amt : " + st[1]);
                                    sb.append("\nTrans.Type : " + st[2]);
                                    sb.append("\nUserName : " + st[3]);
                                    sb.append("\nPaymentType : " + st[4]);
                                    sb.append("\nDate-time : " + st[5]);
                                    sb.append("\nRemark : " + st[6]);
                                } else if (st.length > 0) {
                                    sb.append("Amount : " + st[0]);
                                    sb.append("\nCurrent Amt : " + st[1]);
                                    sb.append("\nTrans.Type : " + st[2]);
                                    sb.append("\nUserName : " + st[3]);
                                    sb.append("\nPaymentType : " + st[4]);
                                    sb.append("\nDate-time : " + st[5]);
                                    sb.append("\nRemark : ");
                                }
                                debitListArrayList.add(sb.toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.e(TAG, String.valueOf(debitListArrayList.size()));
                if (debitListArrayList.size() <= 0) {
                    Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
                } else {
                    // A new adapter and layout manager are set on every successful load.
                    debitListAdapter = new DebitListAdapter(debitListArrayList, getActivity());
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
                    mRecyclerView.setAdapter(debitListAdapter);
                    // Scrolls to the end of the list, where the last-parsed entry sits.
                    mRecyclerView.scrollToPosition(debitListArrayList.size());
                }
            }
        }

    }

}
