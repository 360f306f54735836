/*
 * Shows a list of balance top-up records fetched over HTTP for the mobile number held in AppUtils.
 * onCreateView inflates the layout, wires the RecyclerView and pull-to-refresh, builds the request
 * URL from a stored server choice, and starts a GetCreditList task when a network is available. A
 * swipe starts the same task again. Each task shows the shared ProgressDialog, runs the GET on a
 * background thread, then on the main thread parses the JSON into MyTopUpModel rows and binds a
 * new adapter. The task reads mytopup_url and progressDialog, which are only set in onCreateView.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.adapter.MyTopUpListAdapter;
import com.mobile.shree.stop.recharge.model.MyTopUpModel;
import com.mobile.shree.stop.recharge.utils.AppUtils;
import com.mobile.shree.stop.recharge.utils.CustomHttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTopUpFragment extends Fragment {

    private View view;
    private String TAG = "MyTopUpFragment";

    /**
     * Reused across loads and cleared when each non-null response arrives, so a refresh replaces
     * rows instead of appending to them.
     */
    private ArrayList<MyTopUpModel> mytopupListArrayList;
    MyTopUpListAdapter mytopupListAdapter;
    String status, mytopup_url;
    ProgressDialog progressDialog;
    private RecyclerView recyclerView;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Stores the text under the "msg" argument key; nothing in this class reads it back.
     */
    public static MyTopUpFragment newInstance(String text) {
        MyTopUpFragment f = new MyTopUpFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_creditlist, container, false);

        AppUtils.pagepos = 25;
        initComponent(view);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);


        // Values 2 and 3 pick the other hosts; any other value, including the default 1, falls
        // through to the first base URL.
        int serverSelection = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("serverselection", 1);
        String baseUrl;
        if (serverSelection == 2) {
            baseUrl = "http://server2.example:5066/";
        }else if (serverSelection == 3) {
            baseUrl = "http://server3.example/recharge-service/";
        }else
            baseUrl = "http://server1.example:6062/";


        // The placeholder is swapped for AppUtils.RECHARGE_REQUEST_MOBILENO, so with selection 1
        // and number 12345 the URL becomes the first base URL followed by
        // myBalanceUpdate?user=12345.
        String URL  = "myBalanceUpdate?user=<mobile_number>";
        mytopup_url = baseUrl+new String(URL).replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);


        Log.e(TAG, "mytopup_url " + mytopup_url);

        // Without a network only a toast appears, no dialog is shown and the list stays empty.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {

            GetCreditList mTask = new GetCreditList();
            // From API 11 the thread pool lets a refresh run alongside a load still in progress;
            // older versions use plain execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                mTask.execute();
        }

        return view;
    }

    private void initComponent(View view) {

        mytopupListArrayList = new ArrayList<>();

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_Debit);

        swiperefresh(view);

    }

    private void swiperefresh(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner is cleared after 100 ms and the load then shows the
                        // progress dialog instead. The network check and task start repeat those
                        // in onCreateView.
                        mSwipeRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefreshLayout.setRefreshing(false);

                                if (!AppUtils.isNetworkAvailable(getActivity())) {
                                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                } else {

                                    GetCreditList mTask = new GetCreditList();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    else
                                        mTask.execute();
                                }
                            }
                        }, 100);
                    }
                });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark);
    }

    /**
     * onPreExecute shows the dialog on the main thread. doInBackground returns the raw body or
     * null, and onPostExecute dismisses the dialog and renders the result.
     */
    private class GetCreditList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.show();

        }

        @Override
        protected String doInBackground(Void... voids) {

            // Stays null when the GET throws, and onPostExecute reports that as a network error.
            String response = null;

            try {
                Log.d("mytopup_url : ", mytopup_url);
                response = CustomHttpClient.executeHttpGet(mytopup_url);

            } catch (Exception e) {
                Log.e(TAG, "Credit List Error :  " + e);
            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // If the fragment is detached by the time the response arrives, the method returns
            // before any toast or adapter is built from a null activity; the dialog is left
            // showing.
            if (getActivity() == null) {
                return;
            }

            Log.e(TAG, "response : " + response);

            if (response != null) {
                try {
                    mytopupListArrayList.clear();
                    progressDialog.dismiss();

                    if (response != null) {
                        // Only bodies containing '[' are parsed; any other body leaves the list
                        // empty and leads to the "Data Not Found" toast.
                        if (response.contains("[")) {

                            try {
                                // strip the surrounding quotes around the JSON array
                                response = response.substring(1, response.length() - 1);

                                // For example, a body of "[{...}]" with its outer quotes removed
                                // becomes [{...}], which is parsed into one JSONObject per
                                // element.
                                JSONArray jsonarray = new JSONArray(response);
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject = (JSONObject) jsonarray.get(i);

                                    MyTopUpModel bean = new MyTopUpModel();

                                    // getString throws when a key is missing. The empty catch
                                    // below then ends the loop, so rows added before the failing
                                    // element are kept and later ones are dropped.
                                    bean.setDate(jsonobject.getString("Date"));
                                    bean.setUName(jsonobject.getString("UName"));
                                    bean.setPaymentType(jsonobject.getString("PaymentType"));
                                    bean.setCreditType(jsonobject.getString("CreditType"));
                                    bean.setAmount(jsonobject.getString("Amount"));
                                    bean.setCrName(jsonobject.getString("CrName"));
                                    bean.setDrName(jsonobject.getString("DrName"));
                                    bean.setBeforeBalance(jsonobject.getString("BeforeBalance"));
                                    bean.setAfterBalance(jsonobject.getString("AfterBalance"));

                                    mytopupListArrayList.add(bean);
                                }
                            } catch (Exception e) {}
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A new adapter and LinearLayoutManager are attached on every successful load, so
                // the list shows exactly the rows just parsed.
                if (mytopupListArrayList.size() <= 0) {
                    Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
                } else {
                    mytopupListAdapter = new MyTopUpListAdapter(mytopupListArrayList, getActivity());

                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setAdapter(mytopupListAdapter);

                    // Asks the list to scroll to its end so the last records are in view.
                    recyclerView.scrollToPosition(mytopupListArrayList.size());

                }
            } else {
                // On a null response the adapter from any earlier load stays bound, so old rows
                // remain visible under the error toast.
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
