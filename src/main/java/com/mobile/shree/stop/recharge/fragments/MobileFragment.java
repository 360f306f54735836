/*
 * Sends a mobile or STV recharge as a text command inside an HTTP GET, and lists the latest
 * transactions on the same screen. Creating the view fills the operator spinner and starts
 * DownloadLast256, whose reply is split into HTML rows and shown in lvtransaction123 through
 * TansAdapter. The recharge button checks the form, builds the request URL and a masked
 * confirmation text, and Downloader sends the request only after the user presses OK. The
 * phonebook button opens a searchable contact dialog that writes a digits-only number into the
 * mobile field. getRofferh fetches a JSON offer list on a thread and shows it in a dialog where
 * tapping an amount fills an EditText.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.adapter.CustomAdapter;
import com.mobile.shree.stop.recharge.model.ContactBean;
import com.mobile.shree.stop.recharge.model.ModelClassRoffer;
import com.mobile.shree.stop.recharge.model.ModelPlanMain;
import com.mobile.shree.stop.recharge.utils.AppUtils;
import com.mobile.shree.stop.recharge.utils.CustomHttpClient;
import com.mobile.shree.stop.recharge.webservices.Download;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileFragment extends Fragment {

    private static final String TAG = "MobileFragment";

    @BindView(R.id.spinner_recharge_operator)
    Spinner spinnerRechargeOperator;

    @BindView(R.id.radiopostpaids)
    RadioButton radiopostpaids;

    @BindView(R.id.radioprepaid)
    RadioButton radioprepaid;

    @BindView(R.id.rechargegroup)
    RadioGroup rechargegroup;

    @BindView(R.id.login_mobile)
    TextInputEditText loginMobile;

    @BindView(R.id.rechargebutton)
    Button rechargebutton;

    @BindView(R.id.amount)
    TextInputEditText amount;

    @BindView(R.id.btn_phonebook)
    Button btn_phonebook;

    @BindView(R.id.input_email)
    TextInputLayout inputEmail;

    @BindView(R.id.input_amount)
    TextInputLayout inputAmount;

    @BindView(R.id.linear_mobile)
    LinearLayout linearMobile;


    @BindView(R.id.lvtransaction123)
    ListView lvtransaction123;

    /**
     * Message_2 and url carry state from the recharge click to the confirm dialog's OK listener.
     * The click branch fills both, the listener passes url to Downloader, and then Message_2 is
     * cleared.
     */
    String Message_2;
    String url;
    ProgressDialog progressDialog;
    /**
     * Static; onCreateView sets it to the host activity. hideKeyboard reads it, so a call made
     * before any view exists meets a null context, and the catch there swallows the failure.
     */
    static Context contfrggrech;
    EditText inputSearch;
    ListView listView;
    private Dialog viewDialog112;
    Dialog viewDialog1123;
    /**
     * listc and nameListc are refilled from the contacts provider on each FetchFromContact call.
     * nameListc backs adapterc, which is the list the contact dialog shows and filters.
     */
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    private List<ModelPlanMain> mpmlist = new ArrayList<ModelPlanMain>();
    private ArrayAdapter<String> adapter;
    private ArrayAdapter<String> adapterc;
    private List<String> nameListc = new ArrayList<String>();
    String cnumberc = "";
    String fetchednumberc = "";
    /**
     * Each name array and its image array line up by index, for example BSNL with R.drawable.bsnl.
     * Index 0 is the "SELECT OPERATOR" placeholder with image 0, which is why the recharge check
     * rejects spinner position 0.
     */
    private final String[] stvProviderArray = {"SELECT OPERATOR", "BSNL", "RELIANCEJIO"};
    private final String[] mobileProviderArray = {"SELECT OPERATOR", "VODAFONE", "AIRTEL", "IDEA", "BSNL", "RELIANCEJIO"};
    static final Integer[] stvmobileProviderArrayImages = {0, R.drawable.bsnl, R.drawable.reliancejio};
    private final Integer[] mobileProviderArrayImages = {0, R.drawable.vodafone, R.drawable.airtel, R.drawable.idea, R.drawable.bsnl, R.drawable.reliancejio};

    public MobileFragment() {
    }

    /**
     * Stores text in the arguments Bundle under the key "msg".
     */
    public static MobileFragment newInstance(String text) {
        MobileFragment f = new MobileFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view.
        // ButterKnife.bind fills every @BindView field from this layout, so those fields are null
        // until this line runs.
        View rootView = inflater.inflate(R.layout.fragment_mobile, container, false);
        ButterKnife.bind(this, rootView);
        contfrggrech = getActivity();
        inputSearch = (EditText) rootView.findViewById(R.id.EditText01);

            // The full six-entry mobile list is loaded first, the same list the prepaid radio
            // selects.
            CustomAdapter customAdapter = new CustomAdapter(getActivity(), R.layout.spinner, mobileProviderArray, mobileProviderArrayImages);
            spinnerRechargeOperator.setAdapter(customAdapter);

        // Shared by every Downloader run. It is not cancelable, so a tap outside cannot close it
        // while a recharge request is running.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // A fresh history load runs each time the view is created. From Honeycomb on,
        // executeOnExecutor with the thread pool lets it run alongside other AsyncTasks instead of
        // queuing on the serial default executor.
        DownloadLast256 task = new DownloadLast256();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
        return rootView;
    }

    @OnClick({R.id.radiopostpaids, R.id.rechargebutton, R.id.radioprepaid,R.id.btn_phonebook})
    public void onClick(View view) {
        switch (view.getId()) {

            // Setting a new adapter moves the spinner back to its first entry, the placeholder, so
            // the operator has to be picked again after switching type.
            case R.id.radioprepaid: {
                CustomAdapter customAdapter = new CustomAdapter(getActivity(), R.layout.spinner, mobileProviderArray, mobileProviderArrayImages);
                spinnerRechargeOperator.setAdapter(customAdapter);

                break;
            }
            // The postpaid radio loads the three-entry STV list, so positions 1 and 2 become BSNL
            // and RELIANCEJIO.
            case R.id.radiopostpaids: {
                CustomAdapter customAdapter = new CustomAdapter(getActivity(), R.layout.spinner, stvProviderArray, stvmobileProviderArrayImages);
                spinnerRechargeOperator.setAdapter(customAdapter);
                break;
            }

            case R.id.rechargebutton: {


                // getCheckedRadioButtonId returns -1 when no radio is checked, which the first
                // check below catches.
                int selectedId = rechargegroup.getCheckedRadioButtonId();
                int spos = spinnerRechargeOperator.getSelectedItemPosition();

                Log.e(TAG, "------>id" + selectedId);
                Log.e(TAG, "SID : " + spos);
                Log.e(TAG, "Selectedid : " + selectedId);

                // The checks run in order and only the first failing one shows a toast. For
                // example, a 9-digit number with an empty amount shows "Invalid Mobile Number."
                // and nothing about the amount.
                if (selectedId <= 0) {
                    Toast.makeText(getActivity(), "Invalid Recharge Type", Toast.LENGTH_LONG).show();
                } else if (loginMobile.getText().length() != 10) {
                    Toast.makeText(getActivity(), "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                } else if (spos <= 0) {
                    Toast.makeText(getActivity(), "Please Select Operator.", Toast.LENGTH_LONG).show();
                } else if (amount.getText().length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Amount.", Toast.LENGTH_LONG).show();
                } else if (selectedId >= 0 && loginMobile.getText().length() == 10 && amount.getText().length() >= 0 && spos >= 0) {
                    String baseurl = "http://api.provider-one.example/sms-service/SmsRechargeRequest?";
                    switch (selectedId) {
                        case R.id.radioprepaid: {
                            // The command is space-separated: keyword, operator name from the
                            // spinner, number, amount and PIN. For example, AIRTEL, 9876543210 and
                            // 100 give "Rr AIRTEL 9876543210 100 " followed by the PIN.
                            String postpaid = "Rr " + spinnerRechargeOperator.getSelectedItem() + " " + loginMobile.getText().toString() + " " + amount.getText().toString() + " " + AppUtils.RECHARGE_REQUEST_PIN;

                            // Server picked in settings: 2 and 3 are alternates, anything else the default
                            SharedPreferences settings1 = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            // A missing preference reads as 1, which falls through to the final
                            // else branch.
                            int serverselection = settings1.getInt("serverselection", 1);
                            if (serverselection == 2) {
                                baseurl = "http://ssh2.sms-gateway.example:5066/SmsRechargeRequest?";
                            } else if (serverselection == 3) {
                                baseurl = "http://api.provider-one.example/sms-service/SmsRechargeRequest?";
                            } else {
                                baseurl = "http://ssh1.sms-gateway.example:6062/SmsRechargeRequest?";
                            }

                            String str = "Mob=<mobile_number>&message=<message>&source=GPRSAPP";
                            // The message is URL-encoded before substitution, so its spaces become
                            // "+" in the query ("Rr+AIRTEL+..."). The encoded text contains no "$"
                            // or "\", which replaceAll would otherwise treat as special in a
                            // replacement string.
                            String urlti = str.replaceAll("<message>", URLEncoder.encode(postpaid));
                            String urlf = urlti.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                            // The confirmation text hides the PIN
                            Message_2 = "Rr " + spinnerRechargeOperator.getSelectedItem() + " " + loginMobile.getText().toString() + " " + amount.getText().toString() + " " + "****";
                            // baseurl ends in "?", so appending the filled template gives a
                            // complete GET URL with Mob, message and source parameters.
                            url = baseurl + urlf;

                            break;
                        }
                        case R.id.radiopostpaids: {
                            // Same build as the prepaid branch, but with the keyword "STV" for the
                            // radio named radiopostpaids.
                            String postpaid = "STV " + spinnerRechargeOperator.getSelectedItem() + " " + loginMobile.getText().toString() + " " + amount.getText().toString() + " " + AppUtils.RECHARGE_REQUEST_PIN;

                            SharedPreferences settings1 = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            int serverselection = settings1.getInt("serverselection", 1);
                            if (serverselection == 2) {
                                baseurl = "http://ssh2.sms-gateway.example:5066/SmsRechargeRequest?";
                            } else if (serverselection == 3) {
                                baseurl = "http://api.provider-one.example/sms-service/SmsRechargeRequest?";
                            } else {
                                baseurl = "http://ssh1.sms-gateway.example:6062/SmsRechargeRequest?";
                            }

                            String str = "Mob=<mobile_number>&message=<message>&source=GPRSAPP";
                            String urlti = str.replaceAll("<message>", URLEncoder.encode(postpaid));
                            String urlf = urlti.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                            url = baseurl + urlf;

                            Message_2 = "STV " + spinnerRechargeOperator.getSelectedItem() + " " + loginMobile.getText().toString() + " " + amount.getText().toString() + " " + "****";
                            break;
                        }

                    }


                    // Nothing is sent until OK is pressed. CANCEL only closes the dialog and
                    // leaves the form filled in.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Confirm Details");
                    builder.setMessage(Message_2).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // When there is no network, only a toast is shown, so the typed number
                            // and amount stay for a retry.
                            if (AppUtils.isNetworkAvailable(getActivity()) == true) {


                                // A new task is made for each request because an AsyncTask
                                // instance can be executed only once.
                                Downloader task11 = new Downloader();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                    task11.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
                                else
                                    task11.execute(url);

                                // The fields are cleared as soon as the task starts, before the
                                // reply comes back. The task already holds url, so clearing them
                                // does not change the request.
                                loginMobile.setText("");
                                amount.setText("");
                                Message_2 = "";
                            } else
                                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                        }
                    }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    builder.create().show();

                }
                break;

            }
            case R.id.btn_phonebook:

                // Fills loginMobile when the user taps a contact. The returned string is ignored
                // here.
                FetchFromContact(loginMobile);

                break;

        }

    }





    /**
     * Hides the soft keyboard using the window token of the activity stored in contfrggrech. Any
     * exception is swallowed, including a null context or a context that is not an Activity.
     */
    public static void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) contfrggrech.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) contfrggrech).getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }


    /**
     * Shows a progress dialog, runs a GET on urloperator in a new thread, then parses the reply in
     * a Handler and lists the offers. A tapped amount is written into rechedtamount.
     */
    protected void getRofferh(final String urloperator, final EditText rechedtamount) {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIcon(R.drawable.smallicon);
        progressDialog.setTitle("Sending Request!!!");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Thread th = new Thread() {

            // run() writes resp and the handler reads it after the message is delivered. Both live
            // on the anonymous Thread object.
            String resp = "";
            Message grpresp = Message.obtain();

            @SuppressWarnings("deprecation")
            public void run() {
                try {
                    // what is set to 2 before the request, so the success path and the failure
                    // path both post a message the handler handles. On failure resp is "", which
                    // leads to "Plan Not Available".
                    grpresp.what = 2;

                    resp = CustomHttpClient.executeHttpGet(urloperator);

                    System.out.println("oper==" + resp);
                    Bundle bundle = new Bundle();
                    bundle.putString("text", "");
                    grpresp.setData(bundle);
                } catch (Exception e) {
                    Bundle bundle = new Bundle();
                    bundle.putString("text", "");
                    grpresp.setData(bundle);
                    e.printStackTrace();
                    resp = "";

                }
                grpmessageHandler2.sendMessage(grpresp);
            }

            // A Handler made with the no-argument constructor binds to the Looper of the thread
            // that creates it. This field is initialised when getRofferh constructs the Thread, so
            // handleMessage runs on the caller's thread, not on the worker.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {

                        List<ModelClassRoffer> list = new ArrayList<ModelClassRoffer>();
                        list.clear();
                        String desc = "";
                        String rs = "";
                        String operator = "";
                        String tel = "";

                        // An empty reply, whether from a failed request or an empty body, shows
                        // the toast and later skips the dialog because the list stays empty.
                        if (resp.equalsIgnoreCase("")) {
                            list.clear();
                            Toast.makeText(getActivity(), "Plan Not Available", Toast.LENGTH_LONG).show();
                        } else {
                            try {

                                // The reply is expected to be one JSON object, and wrapping it in
                                // brackets makes it a one-element array. The expected shape is
                                // {"tel":..,"operator":..,"records":[{"rs":..,"desc":..}]}.
                                resp = "[" + resp + "]";
                                JSONArray jsonArray = new JSONArray(resp);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jData = jsonArray.getJSONObject(i);
                                    tel = jData.getString("tel").trim();
                                    operator = jData.getString("operator").trim();
                                    // getString on an array value returns its JSON text, and the
                                    // next line parses that text back into a JSONArray.
                                    String records = jData.getString("records").trim();

                                    JSONArray jsonArray1 = new JSONArray(records);

                                    for (int j = 0; j < jsonArray1.length(); j++) {

                                        JSONObject jData1 = jsonArray1.getJSONObject(j);

                                        rs = jData1.getString("rs").trim();
                                        desc = jData1.getString("desc").trim();

                                        ModelClassRoffer modelClassroff = new ModelClassRoffer();
                                        modelClassroff.setRs(rs);
                                        modelClassroff.setDesc(desc);
                                        list.add(modelClassroff);

                                    }
                                }
                            } catch (Exception e) {
                                // Any missing key or bad JSON throws away the entries collected so
                                // far, so no dialog opens for a partly parsed reply.
                                list.clear();
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "Plan Not Available", Toast.LENGTH_LONG).show();
                            }

                        }
                        // This is the local progress dialog from getRofferh, not the
                        // progressDialog field that Downloader uses.
                        progressDialog.dismiss();
                        // The dialog opens only when at least one record was parsed. Its header
                        // uses the tel and operator of the last element read.
                        if (list.size() > 0) {
                            final Dialog tofrom = new Dialog(getActivity());
                            tofrom.getWindow();
                            tofrom.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            tofrom.setContentView(R.layout.rofferdialog);
                            tofrom.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                            TextView txtheader = (TextView) tofrom.findViewById(R.id.txtHeaderoff);
                            txtheader.setText(tel + " - " + operator);
                            tofrom.setCancelable(true);
                            ListView listView1 = (ListView) tofrom.findViewById(R.id.ListViewoff);
                            TansAdapteroffh historyadapter = new TansAdapteroffh(getActivity(), list, tofrom, rechedtamount);
                            listView1.setAdapter(historyadapter);
                            historyadapter.notifyDataSetChanged();
                            tofrom.show();
                        }

                    }

                }

            };
        };

        th.start();
    }


    /**
     * Static so that it needs no fragment instance. It shows one row per offer with the amount and
     * the description, and holds the dialog and the target EditText so that a tap can close one
     * and fill the other.
     */
    public static class TansAdapteroffh extends BaseAdapter {

        private List<ModelClassRoffer> detaillist2;
        private Context context;
        private LayoutInflater inflater;
        private Dialog tofrom;
        private EditText rechedtamount1;


        public TansAdapteroffh(Context context, List<ModelClassRoffer> detaillist2, Dialog tofrom, EditText rechedtamount1) {
            this.context = context;
            this.tofrom = tofrom;
            this.rechedtamount1 = rechedtamount1;
            this.detaillist2 = detaillist2;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {

            return detaillist2.size();
        }

        /**
         * Returns the position, not the offer, so code that needs the record has to index
         * detaillist2 itself.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final ModelClassRoffer mlt = detaillist2.get(position);
            ViewHolder holder = null;


            // A new row is inflated only when there is no view to recycle. A recycled row gets its
            // ViewHolder back from the tag instead of repeating findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.rofferrow, parent, false);
                holder = new ViewHolder();
                holder.textrs = (TextView) convertView
                        .findViewById(R.id.textrs);

                holder.textdesc = (TextView) convertView
                        .findViewById(R.id.textdesc);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textrs.setText(mlt.getRs() + "");

            holder.textdesc.setText(mlt.getDesc() + "");


            // Tapping an amount closes the dialog and fills it into the amount field
            holder.textrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {
                    }
                    // Trimmed before use, so an amount like " 199 " arrives in the field as "199".
                    // A failed dismiss above is ignored and the amount is still set.
                    String robj = mlt.getRs().trim();

                    rechedtamount1.setText("" + robj);

                }
            });

            return convertView;
        }

        public class ViewHolder {

            public TextView textdesc;
            public TextView textrs;
        }

    }


    /**
     * Replaces the view with the given id with dsrFragment, using slide animations. It adds the
     * step to the back stack under dsrFragment.toString(), so Back restores the previous fragment.
     */
    void replaceFragment(Fragment dsrFragment, int id, String backStackTag) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        transaction.replace(id, dsrFragment);
        transaction.addToBackStack(dsrFragment.toString());
        transaction.commit();
    }


    /**
     * Renders each history string as HTML, so the font colour and line-break tags built in
     * DownloadLast256 show as styled text.
     */
    public class TansAdapter extends BaseAdapter {

        private List<String> translst11;
        private Context context;
        private LayoutInflater inflater;

        public TansAdapter(Context context, List<String> translst11) {
            this.context = context;
            this.translst11 = translst11;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {

            return translst11.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * The holder is an adapter field that each getView call reassigns before use, so it only
         * ever refers to the row being bound.
         */
        private ViewHolder holder = null;

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.translist, parent, false);

                holder = new ViewHolder();

                holder.row00 = (TextView) convertView
                        .findViewById(R.id.txtrow1);


                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The single-argument Html.fromHtml is used; it interprets the <font color> and <br>
            // tags in each row.
            holder.row00.setText(Html.fromHtml("" + translst11.get(position)));


            return convertView;
        }

        public class ViewHolder {
            public TextView row00;
        }

    }


    /**
     * Sends the confirmed recharge URL with Download.getText on a background thread, then shows
     * the reply text in an Info dialog.
     */
    class Downloader extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            return Download.getText(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // hide rather than dismiss keeps the shared dialog reusable for the next request. When
            // the fragment is no longer attached, getActivity() is null and no reply dialog is
            // built.
            progressDialog.hide();
            if (getActivity() == null) {
                return;
            }
            System.out.println("------>stop" + result);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Info");
            builder.setMessage(result).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // OK swaps R.id.container to a new RechargeFragment through replaceFragment.
                    // CANCEL stays on this screen.
                    replaceFragment(new RechargeFragment(), R.id.container, RechargeFragment.class.getName());

                }
            }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }


    /**
     * Fetches the recent-transaction list by sending the "Last25" command with the PIN, then turns
     * each record into one HTML row.
     */
    private class DownloadLast256 extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Starts empty so that any failure returns "". onPostExecute then finds no separator
            // and shows an empty list.
            String xml = "";
            try {
                String baseurl = "http://api.provider-one.example/sms-service/SmsRechargeRequest?";
                // This runs on a worker thread. When the fragment has been detached, getActivity()
                // is null and the failure is caught inside this try, leaving xml empty.
                SharedPreferences settings1 = PreferenceManager.getDefaultSharedPreferences(getActivity());
                int serverselection = settings1.getInt("serverselection", 1);
                if (serverselection == 2) {
                    baseurl = "http://ssh2.sms-gateway.example:5066/SmsRechargeRequest?";
                } else if (serverselection == 3) {
                    baseurl = "http://api.provider-one.example/sms-service/SmsRechargeRequest?";
                } else {
                    baseurl = "http://ssh1.sms-gateway.example:6062/SmsRechargeRequest?";
                }
                // The URL is built the same way as in the recharge branch: pick the server from
                // "serverselection", encode the command and fill the template.
                String transactionon = "Last25 " + AppUtils.RECHARGE_REQUEST_PIN;
                String str = "Mob=<mobile_number>&message=<message>&source=GPRSAPP";
                String urlti = str.replaceAll("<message>", URLEncoder.encode(transactionon));
                String urlf = urlti.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);

                // A null reply would throw on toString and land in the catch, so the task then
                // returns "".
                xml = CustomHttpClient.executeHttpGet(baseurl + urlf).toString();
                System.out.println("last25=" + xml);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return xml;

        }

        @Override
        protected void onPostExecute(String xml) {

            try {

                // Records are separated by "||"; fields within a record by "*" or ","
                xml = xml.replace("||", "#");

                List<String> translst = new ArrayList<String>();

                if (xml != null) {
                    if (xml.indexOf("#") >= 0) {
                        // The -1 limit keeps trailing empty pieces, and the loop stops one short
                        // of the end, so the text after the last "||" is never shown. For example,
                        // "A||B||" becomes "A#B#", splits into ["A","B",""], and gives two rows. A
                        // reply with no "||" gives none.
                        String[] numbers = xml.split("#", -1);
                        int i = 0;
                        for (; i < numbers.length - 1; i++) {

                            StringBuilder sb0 = new StringBuilder();

                            sb0.append("( " + (i + 1) + " ). ");
                            // Turning "*" into "," lets both separators split the same way.
                            numbers[i] = numbers[i].replace("*", ",");
                            String[] numbers1 = numbers[i].split("\\,");
                            // Field 0 is the status with "Status" and ":" removed, so
                            // "Status:Success" becomes "Success" and is coloured green below.
                            String num = numbers1[0].trim().replace("Status", "").replace(":", "");
                            num = num.trim();
                            // The first matching word wins, in the order succ, fail, pend, time. A
                            // status containing "time" is shown as the fixed word InProcess
                            // instead of its own text.
                            if (num.toLowerCase().contains("succ")) {
                                sb0.append("Status : <font color=#00b200>" + num + "</font>");
                            } else if (num.toLowerCase().contains("fail")) {
                                sb0.append("Status : <font color=#e50000>" + num + "</font>");
                            } else if (num.toLowerCase().contains("pend")) {
                                sb0.append("Status : <font color=#ffa500>" + num + "</font>");
                            } else if (num.toLowerCase().contains("time")) {
                                sb0.append("Status : <font color=#0000ff>InProcess</font>");
                            } else {
                                sb0.append("Status : <font color=#000000>" + num + "</font>");
                            }

                            // Field 6 is optional, but fields 1 to 3 are read without a length
                            // check. A record with fewer than four fields throws, the outer catch
                            // takes it, and the adapter is never set, so the whole list is
                            // skipped.
                            if (numbers1.length > 6) {
                                sb0.append("<br>" + numbers1[6]);
                            }

                            // Fields print as 2, then 1 trimmed, then 3. For example,
                            // "Success,A,B,C" becomes "( 1 ). Status : Success<br>B : A : C", with
                            // the status text in green.
                            sb0.append("<br>" + numbers1[2]);
                            sb0.append(" : " + numbers1[1].trim());
                            sb0.append(" : " + numbers1[3]);

                            translst.add(sb0.toString());
                        }
                    }
                }
                // The adapter is attached only when the bound list view is present.
                if (lvtransaction123 != null) {


                    TansAdapter mAdapter = new TansAdapter(getActivity(), translst);
                    lvtransaction123.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows a full-screen dialog of every phone entry from the contacts provider, filtered as the
     * user types. A tap writes the picked number into edt. The method returns cnumberc before any
     * tap happens, so the value is "" or whatever an earlier pick left.
     */
    public String FetchFromContact(final EditText edt) {
        final Dialog viewDialog1123 =
                new Dialog(getActivity());

        viewDialog1123.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View viewDialog11232 = li.inflate(R.layout.contactsearch, null);
        viewDialog1123.setContentView(viewDialog11232);
        viewDialog1123.getWindow()
                .setLayout(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
        viewDialog1123.show();

        ContactBean ccBean;
        ListView list = (ListView) viewDialog11232.findViewById(R.id.ListView01);
        listc.clear();
        nameListc.clear();
        // The query runs over phone rows, not over contacts, so a contact with two numbers appears
        // twice. Reading it needs the READ_CONTACTS permission.
        Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

        while (cursor.moveToNext()) {
            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String contactNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            ccBean = new ContactBean();
            ccBean.setName(contactName);
            ccBean.setPhoneNo(contactNumber);
            listc.add(ccBean);
            nameListc.add(contactName + '\n' + contactNumber);
        }
        cursor.close();

        // adapterc wraps nameListc itself, and nameListc is sorted in place at the end of this
        // method. The filter listener below works through this adapter.
        adapterc = new ArrayAdapter<String>(getActivity(), R.layout.contactrow, nameListc);
        list.setAdapter(adapterc);
        list.setTextFilterEnabled(true);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Take the number line, keep only digits and at most the last 10 of them
                cnumberc = ((TextView) v).getText().toString();
                // Cutting at the first newline leaves "\n" plus the number, and trim removes the
                // newline. For example, "Name\n+91 98765-43210" gives "919876543210", and the last
                // ten digits give "9876543210".
                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
                fetchednumberc = cnumberc;
                fetchednumberc = fetchednumberc.trim();
                fetchednumberc = SplRemoverInt(fetchednumberc);
                viewDialog1123.dismiss();
                if (fetchednumberc.length() > 10) {
                    fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
                }

                edt.setText(fetchednumberc, BufferType.EDITABLE);
                fetchednumberc = "";
            }
        });
        EditText filterEditText = (EditText) viewDialog11232.findViewById(R.id.EditText01);
        filterEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke runs the adapter's filter on the name-and-number strings. The
                // filtering happens in the adapter, not in nameListc.
                MobileFragment.this.adapterc.getFilter().filter(s);
            }
        });

        if (listc != null && listc.size() != 0) {
            // listc is sorted by name, using String.valueOf so that a null name sorts as "null"
            // instead of throwing. nameListc is sorted as whole "name\nnumber" strings.
            Collections.sort(listc, new Comparator<ContactBean>() {
                public int compare(ContactBean p1, ContactBean p2) {
                    return String.valueOf(p1.getName()).compareTo(String.valueOf(p2.getName()));
                }
            });
            Collections.sort(nameListc);
        }
        // This is whatever cnumberc held before the dialog opened, because the click listener runs
        // only later.
        return cnumberc;
    }

    /**
     * Deletes every character that is not a decimal digit. "+91 98765-43210" becomes
     * "919876543210", and input with no digits becomes "".
     */
    public String SplRemoverInt(String s) {

        return s.replaceAll("[^\\d]", "");

    }
}
