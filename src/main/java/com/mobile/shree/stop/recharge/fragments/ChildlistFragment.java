/*
 * Shows the user's child accounts with their balances, fetched from the selected gateway. The list
 * loads when the view is created, and again when the floating button is tapped or the list is
 * swiped down; each of these starts a fresh GetTransactionList. That task builds the URL from the
 * "serverselection" preference and the mobile number and PIN in AppUtils. It fetches the URL off
 * the main thread and parses the JSON reply into ChildNameBean rows. The rows go to a new
 * ChildbalAdapter, which binds name, mobile number and balance into each row. The task shows
 * progressDialog and dismisses it on each outcome.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.activity.BaseNavigationActivity;
import com.mobile.shree.stop.recharge.model.ChildNameBean;
import com.mobile.shree.stop.recharge.utils.AppUtils;
import com.mobile.shree.stop.recharge.utils.CustomHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChildlistFragment extends BaseFragment{
    /**
     * Factory that stores msg in the arguments bundle under the key "msg", so the value survives
     * re-creation of the fragment.
     */
    public static ChildlistFragment newInstance(String msg) {
        ChildlistFragment f = new ChildlistFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        f.setArguments(args);
        return f;
    }

    /**
     * Replaced by a new adapter on every successful load.
     */
    ChildbalAdapter childbadptr;
    private View view;
    private RecyclerView recyclerView;
    private String transaction_url;
    ProgressDialog progressDialog;
    private String TAG = "Last10transacationFragment";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    FloatingActionButton fab_refresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.chlist));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the last-ten-transactions layout, which holds the recycler view, refresh button
        // and swipe layout looked up in initComponent.
        view = inflater.inflate(R.layout.fragment_last10transaction, container, false);
        AppUtils.pagepos=50;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);


        initComponent(view);
        // The first load starts right away; without a network only a toast is shown and the list
        // stays empty.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

        } else {

            GetTransactionList gettransactionlist = new GetTransactionList();
            // Thread-pool execution lets this task run beside other tasks rather than waiting on
            // the serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                gettransactionlist.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                gettransactionlist.execute();
            }
        }
        return view;
    }

    private void initComponent(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_Debit);
        fab_refresh=(FloatingActionButton)view.findViewById(R.id.fab);
        fab_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

                } else {

                    GetTransactionList gettransactionlist = new GetTransactionList();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        gettransactionlist.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        gettransactionlist.execute();
                    }
                }
            }
        });
        // Swipe handling is set up last, on the same root view.
        swiperefresh(view);
    }
    private void swiperefresh(View view)
    {  mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // The swipe spinner is stopped after 100 ms and the load shows
                        // progressDialog instead, so the two indicators do not run together.
                        mSwipeRefreshLayout.postDelayed(new Runnable() {
                            @Override public void run() {
                                mSwipeRefreshLayout.setRefreshing(false);

                                if (!AppUtils.isNetworkAvailable(getActivity())) {
                                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

                                } else {

                                    GetTransactionList gettransactionlist = new GetTransactionList();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        gettransactionlist.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else {
                                        gettransactionlist.execute();
                                    }
                                }

                            }
                        }, 100);
                    }
                }
        );
        // The same colour is given twice, so the spinner shows a single colour.
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimaryDark,
                R.color.colorPrimaryDark);
    }

    /**
     * Loads the child list. It takes no input and returns the raw response string, or null on any
     * error.
     */
    private class GetTransactionList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                // Same server choice as the PIN-change screen: the default is 1, values 2 and 3
                // pick the other bases, and any other value falls back to the first.
                int server = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("serverselection", 1);
                if (server == 2) {
                    transaction_url = "http://sms2.gateway.example:5066/";
                } else if (server == 1) {
                    transaction_url = "http://sms1.gateway.example:6062/";
                } else if (server == 3) {
                    transaction_url = "http://api.provider.example/client-services/";
                }else {
                    transaction_url = "http://sms1.gateway.example:6062/";
                }

                // The "<mob>" and "<pin>" placeholders in the template are replaced with the
                // stored mobile number and PIN.
                transaction_url += AppUtils.GETCHILD_URL_PARAMETERS1;
                transaction_url = transaction_url.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                transaction_url = transaction_url.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
                Log.e(TAG, "transaction_list_url url up");
                String res = CustomHttpClient.executeHttpGet(transaction_url);
                return res;
            } catch (Exception e) {
                Log.e(TAG, "Credit List Error :  " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // With the fragment detached there is nothing to show the result in, so it is dropped.
            if (getActivity() == null) {
                return;
            }
            Log.e(TAG, "response : " + result);

            List<ChildNameBean> list1 = new ArrayList<ChildNameBean>();

            list1.clear();

            if (result == null) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {

                    System.out.println("res=" + result);
                    // The expected shape is an object whose "Data" entry holds the child array,
                    // e.g. {"Data":[{"UserName":"a","MobileNo":"9","Balance":"10"}]}. getString
                    // yields JSON text whether Data is an array or a string holding one, and that
                    // text is parsed again as an array.
                    JSONObject jsonObject = new JSONObject(result);
                    String statCode = jsonObject.getString("Data");

                    JSONArray array = new JSONArray(statCode);

                    // Each element becomes one bean. A missing key throws and stops the loop, but
                    // the rows added so far are kept, because the catch sits outside the loop.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject detail = (JSONObject) array.get(i);

                        ChildNameBean acc;
                        acc = new ChildNameBean();

                        acc.setName1(detail.getString("UserName"));
                        acc.setPhoneNo1(detail.getString("MobileNo"));
                        acc.setChbal(detail.getString("Balance"));

                        list1.add(acc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Both an empty array and a parse failure before the first row end here with a
                // toast.
                if (list1.size() <= 0) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "Child Data Not Found", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.dismiss();
                    // A new adapter and layout manager are set on every load, so the list is
                    // replaced rather than appended to.
                    childbadptr = new ChildbalAdapter(list1, getActivity());
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setAdapter(childbadptr);
                    recyclerView.scrollToPosition(list1.size());
                }
            }
        }

    }

    /**
     * Binds each ChildNameBean to a childbal_row view, using the list it is given by reference.
     */
    public class ChildbalAdapter extends RecyclerView.Adapter<ChildbalAdapter.CreditHolder> {

String TAG = "ChildbalAdapter1";
ProgressDialog progressDialog;
List<ChildNameBean> transactionList1;

Context context;

    public ChildbalAdapter(List<ChildNameBean> c1, Context context) {
        super();
        this.transactionList1 = c1;
        this.context = context;


    }

    @Override
    public CreditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.childbal_row, null);
        CreditHolder rcv = new CreditHolder(layoutView);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        return rcv;
    }

    @Override
    public void onBindViewHolder(CreditHolder holder, final int position) {

        // Name, mobile number and balance go into the three text views in that order.
        String Name1 = transactionList1.get(position).getName1();
        String PhoneNo1 = transactionList1.get(position).getPhoneNo1();
        String Chbal = transactionList1.get(position).getChbal();

        holder.tv1.setText(Name1);
        holder.tv2.setText(PhoneNo1);
        holder.tv3.setText(Chbal);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return transactionList1 != null ? transactionList1.size() : 0;
    }


    /**
     * Holds the three text views, found once per row, so binding does no lookups.
     */
    public class CreditHolder extends RecyclerView.ViewHolder {

        private TextView tv1;
        private TextView tv2;
        private TextView tv3;


        public CreditHolder(View view) {
            super(view);

            this.tv1 = (TextView) view.findViewById(R.id.tv_username);
            this.tv2 = (TextView) view.findViewById(R.id.tv_mobile);
            this.tv3 = (TextView) view.findViewById(R.id.tv_balance);


        }


    }


}
}
