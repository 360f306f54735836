/*
 * Shows the account's recent recharge transactions as a scrollable list and lets the user file a
 * complaint or check complaint status for any row. A load starts when the view is created, when
 * the refresh button is tapped and on pull-to-refresh. Each path checks connectivity and runs a
 * GetTransactionList task, which sends a "Last25" request with the stored mobile number and PIN to
 * one of three servers chosen by the "serverselection" preference. The reply is split into
 * entries, and each entry becomes a display string plus a recharge ID and an operator name, kept
 * in three lists at the same index that feed TransactionAdapter. The adapter matches each operator
 * to a logo and, after a confirmation dialog that masks the PIN, sends "com" or "comstatus"
 * requests through a Downloader task whose reply is shown in a dialog.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.activity.BaseNavigationActivity;
import com.mobile.shree.stop.recharge.utils.AppUtils;
import com.mobile.shree.stop.recharge.utils.CustomHttpClient;
import com.mobile.shree.stop.recharge.webservices.Download;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose views are built in onCreateView; initComponent runs there before any load starts,
 * because the loading task writes into the list and RecyclerView that initComponent sets up.
 */
public class Last10transacationFragment extends BaseFragment {

    private View view;
    private String transaction_url;
    /**
     * Display strings, one per parsed entry. The list is created in initComponent, cleared and
     * refilled by each load that gets a reply, and handed to the adapter as the same list object.
     */
    private ArrayList<String> transctionListArrayList;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * One blocking dialog shared by every load; it is shown in onPreExecute and dismissed in each
     * branch of onPostExecute while the fragment is still attached.
     */
    ProgressDialog progressDialog;
    FloatingActionButton fab_refresh;

    private String TAG = "Last10transacationFragment";
    String status;

    TransactionAdapter transactionAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Builds the fragment and stores the given text under the "msg" argument key, so it survives
     * the fragment being recreated by the system.
     */
    public static Last10transacationFragment newInstance(String msg) {
        Last10transacationFragment fragment = new Last10transacationFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Casts the host activity to BaseNavigationActivity, so the fragment must be hosted by that
     * type; it sets the title and hides both tab bars.
     */
    @Override
    public void setToolbarForFragment() {
       
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.lasttxn));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    /**
     * The order matters here: the dialog must exist before a task shows it, and initComponent must
     * create the list and find the RecyclerView before the first load fills them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container , Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_last10transaction, container, false);

        AppUtils.pagepos = 50;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        // Not cancelable, so the back button cannot close it while a load runs; only onPostExecute
        // closes it.
        progressDialog.setCancelable(false);



        initComponent(view);
        // Without a connection no task starts and the list stays empty until the user refreshes.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            GetTransactionList getTransactionList = new GetTransactionList();
            // From API 11 on, plain execute uses one serial executor shared by all AsyncTasks; the
            // thread pool lets this load run without queuing behind other tasks such as a
            // complaint request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getTransactionList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                getTransactionList.execute();
            }
        }

        return view;
    }

    // Hides the PIN inside a request URL so it never reaches the log
    private String maskPin(String url) {
        // Returns null for a null URL so the log calls that wrap it never throw here. Masking
        // relies on URLEncoder turning spaces into '+': with message "Last25 1234" the PIN appears
        // as "+1234&" just before "source", and that text becomes "+****&". A URL without that
        // exact text comes back unchanged.
        if (url == null) {
            return null;
        }
        return url.replace("+" + URLEncoder.encode(String.valueOf(AppUtils.RECHARGE_REQUEST_PIN)) + "&", "+****&");
    }

    /**
     * Besides creating the list and finding the RecyclerView, this wires the refresh button, which
     * repeats the connectivity check and starts a new task on each tap, so quick repeated taps
     * start several loads.
     */
    private void initComponent(View view) {
        transctionListArrayList = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_Debit);


        fab_refresh = (FloatingActionButton) view.findViewById(R.id.fab);
        fab_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    GetTransactionList getTransactionList = new GetTransactionList();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        getTransactionList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        getTransactionList.execute();
                    }
                }
            }
        });

        swiperefresh(view);

    }

    private void swiperefresh(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // After 100 ms the swipe spinner is switched off and a new load starts, so
                        // progress shows in the blocking dialog rather than in the spinner.
                        mSwipeRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefreshLayout.setRefreshing(false);
                                if (!AppUtils.isNetworkAvailable(getActivity())) {
                                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                } else {
                                    GetTransactionList getTransactionList = new GetTransactionList();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        getTransactionList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else {
                                        getTransactionList.execute();
                                    }
                                }

                            }
                        }, 100);
                    }
                }
        );
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark);
    }

    /**
     * onPreExecute and onPostExecute run on the main thread around doInBackground, which does only
     * the network call. An AsyncTask instance can run once, so every trigger creates a new one.
     */
    private class GetTransactionList extends AsyncTask<Void, Void, String> {

        @Override

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override

        protected String doInBackground(Void... voids) {
            try {
                // The command word and the PIN are joined by a space; after URL encoding the space
                // becomes '+', which is the form maskPin looks for.
                String message="Last25 " + AppUtils.RECHARGE_REQUEST_PIN;
                int serverselection = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("serverselection", 1);
                String url ="http://sms1.example:6062/SmsRechargeRequest?";
                // Preference "serverselection" defaults to 1; values 2 and 3 pick the other two
                // hosts, and any other value, including 1, falls back to the first.
                if (serverselection==2){
                    url="http://sms2.example:5066/SmsRechargeRequest?";
                }
                else if (serverselection==3){
                    url="http://api.recharge.example/recharge-service/SmsRechargeRequest?";
                }
                else{
                    url="http://sms1.example:6062/SmsRechargeRequest?";
                }
                // replaceAll takes a regex, but the placeholders contain no special characters, so
                // they match literally. Only the message is URL encoded, so "Last25 1234" is sent
                // as "message=Last25+1234", while the mobile number goes in as stored.
                String parametersReplaced = "Mob=<mobile_number>&message=<message>&source=GPRSAPP";
                parametersReplaced = parametersReplaced.replaceAll("<message>",URLEncoder.encode(message));
                parametersReplaced = parametersReplaced.replaceAll("<mobile_number>",AppUtils.RECHARGE_REQUEST_MOBILENO);
                url=url+parametersReplaced;

                Log.e(TAG, "transaction_list_url url up " + maskPin(url));
                // Any exception while building or sending the request is logged and the method
                // returns null, which onPostExecute reports as a network error.
                return CustomHttpClient.executeHttpGet(url);



            } catch (Exception e) {
                Log.e(TAG, "Credit List Error :  " + e);
            }
            return null;
        }

        @Override

        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The task can finish after the fragment has left its activity; without a context the
            // toasts and adapter below cannot be built, so nothing is updated.
            if (getActivity() == null) {
                return;
            }
            Log.e(TAG, "response : " + response);
            // Recharge IDs and operator names, one per parsed entry, stored at the same index as
            // that entry's display string; both lists are new on each load and are passed to the
            // adapter.
            final ArrayList<String> rechidList = new ArrayList<>();
            final ArrayList<String> optrList = new ArrayList<>();

            if (response != null) {
                try {

                    // Cleared only when a reply arrived; a null reply leaves the list and the
                    // current adapter as they were.
                    transctionListArrayList.clear();
                    System.out.println("res="+response);
                    // Entries are separated by "||"; turning that into '#' lets split use a single
                    // plain character instead of escaped pipes.
                    response=response.replace("||","#");
                    System.out.println("res="+response);

                    // A reply with no separator produces no rows and ends in the "Data Not Found"
                    // toast.
                    if (response != null && response.indexOf("#") >= 0) {
                        // Limit -1 keeps trailing empty pieces, and the loop stops one short of
                        // the end, so the piece after the last separator is never shown. For
                        // example, "A*98*Op*10*T1||" splits into ["A*98*Op*10*T1", ""] and only
                        // index 0 is parsed.
                        String[] trnxArr = response.split("#", -1);
                        System.out.println("trnxArr.length="+trnxArr.length);
                        for(int i=0;i<(trnxArr.length-1);i++){
                            StringBuilder information = new StringBuilder();
                            int num = i + 1;
                            information.append("( " + (num) + " )" + "\n");

                            // Fields may be separated by '*' or ','; both become ',' before the
                            // split. Fields 0 to 4 are required; a shorter entry throws, the catch
                            // below ends parsing, and only entries fully parsed before it reach
                            // the display list.
                            trnxArr[i]=trnxArr[i].replace("*",",");
                            System.out.println("trnxArr[i]="+trnxArr[i]);
                            String[] txnItemsArr = trnxArr[i].split("\\,");
                            System.out.println("txnItemsArr.length="+txnItemsArr.length);

                            information.append("" + (txnItemsArr[0]));
                            information.append("\nMobile No : "+(txnItemsArr[1]));
                            information.append("\nOperator : "+(txnItemsArr[2]));
                            optrList.add("" + (txnItemsArr[2]));
                            information.append("\nAmount : "+(txnItemsArr[3]));
                            information.append("\nTransaction ID : "+(txnItemsArr[4]));
                            // Field 5 is the recharge ID used by the complaint buttons; when it is
                            // missing, "-" is stored so rechidList still has one entry per row.
                            if(txnItemsArr.length>5){
                                information.append("\nRecharge ID : " + (txnItemsArr[5]));
                                rechidList.add((txnItemsArr[5]).trim());
                            }
                            else{
                                rechidList.add("-");
                            }
                            // Date and the "By" field are optional and shown only when present.
                            if(txnItemsArr.length>6){
                                information.append("\nDate : " + (txnItemsArr[6]));
                            }
                            if(txnItemsArr.length>7){
                                information.append("\nBy : " + (txnItemsArr[7]));
                            }
                            transctionListArrayList.add(information.toString());

                        }

                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

                // The list is empty when the reply had no separator or the first entry failed to
                // parse; both cases show "Data Not Found".
                if (transctionListArrayList.size() > 0) {
                    progressDialog.dismiss();
                    // A new adapter is built on each load from the three lists, whose indexes line
                    // up row by row.
                    transactionAdapter = new TransactionAdapter(transctionListArrayList, rechidList, optrList, getActivity());
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setAdapter(transactionAdapter);
                    recyclerView.scrollToPosition(transctionListArrayList.size());
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
                }
            } else {
                progressDialog.dismiss();
                Toast.makeText(getActivity(),
                        "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }


    /**
     * Inner, non-static class, so it can call the fragment's getActivity and maskPin. It renders
     * each display string with an operator logo and wires two buttons that send requests built
     * from the row's recharge ID.
     */
    public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.CreditHolder> {

        List<String> transactionList1;
        List<String> rechidList1;
        List<String> optrlist1;
        Context context;
        ProgressDialog progressDialog;
String TAG="TransactionAdapter1";
        /**
         * Provider names, read together with allProvidersImages at the same index; the scan order
         * decides which logo wins when several names overlap one operator.
         */
        String[] allProviders = new String[]{"Ajmer","Jodhpur","Paschim","Madhya","Uttar", "Dakshin", "Torrent","ICICI","AIALife","Paschim","Madhya" , "UttarGujaratVij", "DakshinGujaratVij", "Torrent", "MSEDC" , "Calcutta", "DamanandDiu", "Jaipur" ,
                "Kota", "MadhyaPradesh", "Rajasthan",  "INDIA", "WestBengal", "Assam", "NONRAPDR" , "Bangalore", "Bharatpur","Bikaner","BrihanMumbai","BSESRajdhani","BSESYamuna",
                "Chhattisgarh","Haryana","DNH","Eastern","Gulbarga","PowerCorporationLimited","Jamshedpur",
                "Jodhpur","Jharkhand","Meghalaya","MUZAFFARPUR","NorthDelhi","NorthBihar","Noida",
                "MUNICIPALCORPORATION","PunjabState","SouthBihar","SNDLNagpur","SouthernPower","Tripura",
                "TamilNadu","TPAjmerDistributionLtd","TataPower","UttarHaryanaBijliVitranNigam","UttarakhandPower",
                "UttarPradeshPowerCorpLtd","UttarPradeshPower","UITBhiwadi","UttarakhandJalSansthan",
                "DelhiJalBoard","ADANIGAS","GujaratGascompany","Vadodara","Sabarmati","MahanagarGas",
                "IndraprasthGas","HaryanaCitygas","SitiEnergy","TripuraNaturalGas","UniqueCentral","DTH","Big","DishTV","Sky","Videocon","Sun",
                "VODAFONE","AIRTEL","IDEA","DOCOMO","BSNL","TELENOR","JIO","MTNL"};

        Integer[] allProvidersImages = new Integer[] {R.drawable.avvnl,R.drawable.jovvnl,R.drawable.pgvcl,R.drawable.mgvcl,
                R.drawable.ugvcl, R.drawable.dgvcl, R.drawable.torrentpower,R.drawable.iciciprudentiallifeinsurance,R.drawable.tataaialifeinsurance,R.drawable.pgvcl,
                R.drawable.mgvcl, R.drawable.ugvcl,
                R.drawable.dgvcl, R.drawable.torrentpower, R.drawable.msedc,R.drawable.cesce,R.drawable.ddl,R.drawable.jvvnl,
                R.drawable.cesce, R.drawable.mppachim, R.drawable.rajele, R.drawable.indiapower,
                R.drawable.wbsedcl, R.drawable.apdcl,R.drawable.apdcl,R.drawable.bescom,R.drawable.cesce,
                R.drawable.cesce,R.drawable.bestele,R.drawable.bsesrajdhani,R.drawable.bsesyamuna,R.drawable.cpgcl,R.drawable.dhbvn,
                R.drawable.dnhpdcl,R.drawable.apepdcl,R.drawable.gescom,R.drawable.indiapower,R.drawable.jusco,R.drawable.jovvnl,
                R.drawable.jbvnl,R.drawable.mepdcl,R.drawable.northbihar,R.drawable.ndpl,R.drawable.northbihar,R.drawable.npcl,
                R.drawable.mcg, R.drawable.pspcl, R.drawable.southbihar, R.drawable.sndl,R.drawable.andhraele,
                R.drawable.tsecl, R.drawable.tneb,R.drawable.tpadl,R.drawable.tatapower,R.drawable.uhbvn, R.drawable.upcl,
                R.drawable.uppcl,R.drawable.uppcl,R.drawable.uitbhiwandi,R.drawable.uttjal,
                R.drawable.djb, R.drawable.adani,R.drawable.ggas,R.drawable.vadogas,R.drawable.sabarmatigas,
                R.drawable.mgas, R.drawable.igl,R.drawable.hcg,R.drawable.sitigas,R.drawable.tngcl,R.drawable.ucpgl,
                R.drawable.airteldth,R.drawable.reliancebigtv, R.drawable.dishtv,R.drawable.tatasky,R.drawable.videocond2h,R.drawable.sundirect,
                R.drawable.vodafone, R.drawable.airtel,R.drawable.idea,R.drawable.docomo,R.drawable.bsnl,R.drawable.telenor,
                R.drawable.reliancejio, R.drawable.mtnl
        };

        /**
         * URLs and dialog text from the latest button tap, shared by all rows; dialog handlers
         * read them when pressed, so they see whatever the most recent tap stored.
         */
        String complaint_url, complainStatus_url,Message;



        /**
         * Keeps references to the caller's lists; rows are read from them at bind time.
         */
        public TransactionAdapter(List<String> transactionList1, List<String> rechidList1, List<String> optrList, Context context) {
            this.transactionList1 = transactionList1;
            this.rechidList1 = rechidList1;
            this.optrlist1 = optrList;
            this.context = context;
        }

        /**
         * Caches the row's views so each bind does not search the layout again.
         */
        public class CreditHolder extends RecyclerView.ViewHolder {
            private TextView tv_mobile;
            private ImageView iv_service;
            private Button btn_complaint;
            private Button btn_complaintStatus;

            public CreditHolder(View itemView) {
                super(itemView);

                tv_mobile = itemView.findViewById(R.id.tv_mobilenum);
                iv_service = itemView.findViewById(R.id.productImage);
                btn_complaint = itemView.findViewById(R.id.btn_complaint);
                btn_complaintStatus = itemView.findViewById(R.id.btn_complainStatus);

            }
        }

        @Override
        public TransactionAdapter.CreditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.lastfive, null);

            // Each new holder replaces the adapter's progressDialog with a fresh one, so
            // Downloader shows and dismisses whichever dialog was created most recently.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait.....");
            progressDialog.setCancelable(false);

            TransactionAdapter.CreditHolder myHolder = new TransactionAdapter.CreditHolder(itemView);
            return myHolder;
        }

        @Override
        public void onBindViewHolder(CreditHolder holder, final int position) {

            String mob = transactionList1.get(position);
            // Operator name for the same row, lowercased and trimmed so the comparison below
            // ignores case and surrounding spaces.
            String optr = optrlist1.get(position).toLowerCase().trim();
            holder.tv_mobile.setText(mob);

            try {
                // Pick the first provider logo whose name overlaps the operator name; none if no name does
                holder.iv_service.setImageDrawable(null);
                for(int i=0;i<allProviders.length;i++) {
                    String p1=allProviders[i].toLowerCase().trim();
                    // Matching works both ways. An empty operator string matches the first entry,
                    // since every string contains "". For "airtel dth", "dth" appears before
                    // "airtel" in the array, so the DTH entry's logo is picked.
                    if(optr.contains(p1) || p1.contains(optr)) {
                        holder.iv_service.setImageResource(allProvidersImages[i]);
                        break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.btn_complaint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Position is captured when the row is bound and indexes rechidList1; a row
                    // without a recharge ID sends "com - NA <PIN>".
                    String rechid = rechidList1.get(position);
                    rechid = rechid.trim();
                    String message="com "+rechid+" NA "+AppUtils.RECHARGE_REQUEST_PIN;
                    int serverselection = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("serverselection", 1);
                    String url ="http://sms1.example:6062/SmsRechargeRequest?";
                    if (serverselection==2){
                        url="http://sms2.example:5066/SmsRechargeRequest?";
                    }
                    else if (serverselection==3){
                        url="http://api.recharge.example/recharge-service/SmsRechargeRequest?";
                    }
                    else{
                        url="http://sms1.example:6062/SmsRechargeRequest?";
                    }
                    String parametersReplaced = "Mob=<mobile_number>&message=<message>&source=GPRSAPP";
                    parametersReplaced = parametersReplaced.replaceAll("<message>",URLEncoder.encode(message));
                    parametersReplaced = parametersReplaced.replaceAll("<mobile_number>",AppUtils.RECHARGE_REQUEST_MOBILENO);
                    url=url+parametersReplaced;

                    // Stored in the shared field, not a local; the OK handler reads it when
                    // pressed.
                    complaint_url=url;
                    // Dialog text mirrors the sent message but drops "NA" and shows "****" in
                    // place of the PIN.
                    Message="com "+rechid+" ****";
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle("Confirm Details");
                    dialog.setMessage(Message)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.e(TAG, "------>mobileurl" + maskPin(complaint_url));

                                    if (!AppUtils.isNetworkAvailable(context)) {
                                        Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

                                    } else {
                                        // A new Downloader for each request, because an AsyncTask
                                        // instance can be executed only once.
                                        Downloader downloader = new Downloader();
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, complaint_url);
                                        }else{
                                            downloader.execute(complaint_url);
                                        }
                                    }
                                }
                            }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = dialog.create();
                    alert.show();



                }
            });

            // Builds the URL the same way as the complaint button, with the command "comstatus
            // <id> <PIN>" and no "NA".
            holder.btn_complaintStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String rechid = rechidList1.get(position);
                    rechid = rechid.trim();
                    String message="comstatus "+rechid+" "+AppUtils.RECHARGE_REQUEST_PIN;

                    int serverselection = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("serverselection", 1);
                    String url ="http://sms1.example:6062/SmsRechargeRequest?";
                    if (serverselection==2){
                        url="http://sms2.example:5066/SmsRechargeRequest?";
                    }
                    else if (serverselection==3){
                        url="http://api.recharge.example/recharge-service/SmsRechargeRequest?";
                    }
                    else{
                        url="http://sms1.example:6062/SmsRechargeRequest?";
                    }
                    String parametersReplaced = "Mob=<mobile_number>&message=<message>&source=GPRSAPP";
                    parametersReplaced = parametersReplaced.replaceAll("<message>",URLEncoder.encode(message));
                    parametersReplaced = parametersReplaced.replaceAll("<mobile_number>",AppUtils.RECHARGE_REQUEST_MOBILENO);
                    url=url+parametersReplaced;

                    complainStatus_url=url;

                    Log.e(TAG, "----->complainStatus_url" + maskPin(complainStatus_url));
                    Message="comstatus "+rechid+" ****";

                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle("Confirm Details");
                    dialog.setMessage(Message )
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    System.out.println("------>complainStatus_url" + maskPin(complainStatus_url));
                                    if (!AppUtils.isNetworkAvailable(context)) {
                                        Toast.makeText(context, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

                                    } else {
                                        Downloader downloader = new Downloader();
                                        // Uses plain execute on every API level, so from API 11 on
                                        // this request runs on the shared serial executor behind
                                        // any earlier serial task.
                                        downloader.execute(complainStatus_url);

                                    }
                                }
                            }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = dialog.create();
                    alert.show();

                }
            });
        }

        /**
         * Sends the one URL passed as its parameter and shows the reply text in an "Info" dialog,
         * using the adapter's shared progressDialog while it runs.
         */
        class Downloader extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog.show();
            }

            @Override
            protected String doInBackground(String... params) {
                // Passes the URL to Download.getText and hands the result unchanged to
                // onPostExecute, where it becomes the dialog message.
                return Download.getText(params[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                // Runs on the main thread, so it can close the progress dialog and build the
                // result dialog directly.
                progressDialog.dismiss();
                System.out.println("------>stop" + s);
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle("Info");
                dialog.setMessage(s)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.e(TAG, "------>complaint_url" + maskPin(complaint_url));

                                dialog.dismiss();

                            }
                        });
                AlertDialog alert = dialog.create();
                alert.show();

            }
        }

        @Override
        public int getItemCount() {
            // Null-safe: a null list shows no rows instead of throwing.
            return transactionList1 != null ? transactionList1.size() : 0;
        }
    }
}
