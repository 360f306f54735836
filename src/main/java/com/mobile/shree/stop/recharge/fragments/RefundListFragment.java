/*
 * Fetches the credit and refund records for the current user's mobile number from a server chosen
 * by a stored preference, and lists them in a RecyclerView. onCreateView builds the request URL
 * once into transaction_list_url and starts GetTransactionList. The floating button and the swipe
 * gesture start the same task again. The task shows the shared progress dialog, runs an HTTP GET
 * off the main thread, parses the JSON array into RefundModel rows in refundListArrayList, and
 * then either shows a "Data Not Found" toast or attaches a new RefundListAdapter. initComponent
 * must run before any task starts, because it creates the list and finds the views the task fills.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.adapter.RefundListAdapter;
import com.mobile.shree.stop.recharge.model.RefundModel;
import com.mobile.shree.stop.recharge.utils.AppUtils;
import com.mobile.shree.stop.recharge.utils.CustomHttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefundListFragment extends Fragment {
    private View view;
    private String TAG = "RefundLisFragment";
    /**
     * transaction_list_url is written in onCreateView and read by every GetTransactionList run, so
     * refreshes reuse the same server and mobile number.
     */
    String status,transaction_list_url;
    RefundListAdapter refundAdapter;
    private RecyclerView recyclerView;
    /**
     * Holds the rows of the latest parse. Each task clears it before parsing, so repeated
     * refreshes replace the rows rather than appending to them.
     */
    private ArrayList<RefundModel> refundListArrayList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * One dialog is shared by all task runs: onPreExecute shows it, and onPostExecute dismisses it
     * on both the null and the non-null branch.
     */
    ProgressDialog progressDialog;

    FloatingActionButton fab_refresh;



    public RefundListFragment() {
    }

    public static RefundListFragment newInstance(String msg) {
        RefundListFragment frag = new RefundListFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_last10transaction, container, false);
        AppUtils.pagepos=26;
        // Non-cancelable, so the user cannot dismiss it while a request is running.
        progressDialog = new ProgressDialog(getActivity());

        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        initComponent(view);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The "serverselection" preference picks the host. Values 2 and 3 map to their own
        // addresses, and any other value, including the default 1 when the key is unset, uses the
        // first server.
        int serNo = prefs.getInt("serverselection", 1);
        String scheme = "http://";
        String address;
        String dynamic_url;

        if (serNo == 2) {
            address = "server2.example:5066/";

        } else if (serNo == 3){
            address = "api.example/recharge-service/";
        }else {
            address = "server1.example:6062/";
        }

        dynamic_url = scheme + address;

        String static_url = "Credit_Detail?username=<mobile_number>";

        transaction_list_url = dynamic_url + static_url.replaceAll("<mobile_number>",AppUtils.RECHARGE_REQUEST_MOBILENO);

        Log.e(TAG,"transaction_list_url url up " + transaction_list_url);

        // When there is no connection, only a toast appears: no task runs, so the list stays empty
        // and no dialog is shown.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            GetTransactionList getlist = new GetTransactionList();
            // On API 11 and above the task goes to the thread pool, so it does not queue behind
            // other AsyncTasks on the default serial executor. Older versions use plain execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                getlist.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                getlist.execute();
        }
        return view;
    }

    /**
     * Creates the backing list and wires the refresh button and the swipe layout. Both triggers
     * repeat the connectivity check from onCreateView before starting a new GetTransactionList.
     */
    private void initComponent(View view) {
        refundListArrayList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.rv_Debit);
        fab_refresh = view.findViewById(R.id.fab);
        fab_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    GetTransactionList getlist = new GetTransactionList();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        getlist.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        getlist.execute();
                }
            }
        });

        swiperefresh(view);
    }

    private void swiperefresh(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped after 100 ms, before the fetch starts, so the
                // task's own progress dialog is what shows loading.
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Notify swipe refresh layout that we're done
                        mSwipeRefreshLayout.setRefreshing(false);

                        if (!AppUtils.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                        } else {
                            GetTransactionList getlist = new GetTransactionList();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                getlist.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else
                                getlist.execute();
                        }

                    }
                }, 100);
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark);
    }

    private class GetTransactionList extends AsyncTask<Void, Void, String> {
        /**
         * Stays null if the GET throws, and onPostExecute reports a null result as a network
         * error.
         */
        String res;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

        }

        @Override
        protected String doInBackground(Void... params) {
            // Any exception is logged and swallowed, so failures reach onPostExecute as a null
            // result rather than a crash.
            try {
                Log.d("transaction_list_url : ", transaction_list_url);

                res = CustomHttpClient.executeHttpGet(transaction_list_url);
            } catch (Exception e) {
                Log.e(TAG, "Credit List Error :  " + e);
            }

            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // If the fragment is no longer attached to an activity, it returns before touching the
            // toast or the views.
            if (getActivity() == null) {
                return;
            }
            Log.e(TAG, "response : " + res);
            if (res == null) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();

            } else {

                String response = res;
                try{
                    refundListArrayList.clear();
                    // Only a body containing '[' is parsed. Any other body leaves the list empty,
                    // which leads to the "Data Not Found" branch.
                    if (response!=null && response.contains("[")) {
                        try {
                            // Strip the outer wrapping characters before parsing the array
                            int first = 1;
                            String last = "]";
                            // Drops exactly one character from each end, whatever those characters
                            // are. For example, a 20-character body keeps indices 1 through 18.
                            String newres = response.substring(first, response.length() - last.length());
                            JSONArray jObj = new JSONArray(newres);

                            // Each element must be a JSON object that has all seven keys read
                            // below. A missing key or a non-object throws, the inner catch ends
                            // the loop, and the rows already added stay in the list.
                            for (int i = 0; i < jObj.length(); i++) {

                                JSONObject json = (JSONObject) jObj.get(i);
                                RefundModel temp_model = new RefundModel();

                                temp_model.setPaymentType(json.getString("PaymentType"));
                                temp_model.setCreditType(json.getString("CreditType"));
                                temp_model.setAmount(json.getString("Amount"));
                                temp_model.setCurrentBalance(json.getString("CurrentBalance"));
                                temp_model.setRechargeId(json.getString("RechargeId"));
                                // Every 'T' in CreatedDate becomes a space, so an ISO-style
                                // timestamp shows a space between its date and time.
                                temp_model.setCreatedDate(json.getString("CreatedDate").replace("T", " "));

                                temp_model.setRemark(json.getString("Remark"));

                                refundListArrayList.add(temp_model);

                            }
                        } catch (Exception e) {

                        }
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }

                // A size can never be negative, so this branch means the parse produced no rows.
                if(refundListArrayList.size() <= 0){
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.dismiss();
                    // Each load with rows attaches a new adapter and a new layout manager instead
                    // of updating the previous adapter.
                    refundAdapter = new RefundListAdapter(refundListArrayList, getActivity());
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setAdapter(refundAdapter);
                    recyclerView.scrollToPosition(refundListArrayList.size());
                }
            }
        }
    }
}
