/*
 * Lets a user submit a DTH recharge and shows their recent transactions. When the view is created
 * it fills the operator spinner, prepares a shared progress dialog and starts a background request
 * for recent transactions, whose reply is parsed into HTML rows for the list view. The submit
 * button checks the inputs and builds a request URL for the gateway chosen in default shared
 * preferences. After the user confirms, a Downloader task sends it and shows the reply, then
 * switches to RechargeFragment. A phonebook button opens a searchable contact dialog that fills
 * the customer field with the last ten digits of the picked number.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.Spinner;
import android.widget.TextView;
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
import com.mobile.shree.stop.recharge.utils.AppUtils;
import com.mobile.shree.stop.recharge.utils.CustomHttpClient;
import com.mobile.shree.stop.recharge.webservices.Download;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DthFragment extends BaseFragment {


    /**
     * Tag used by the Log calls in this class.
     */
    private String TAG = DthFragment.class.getSimpleName();

    @BindView(R.id.customer)
    TextInputEditText customer;
    @BindView(R.id.input_customer)
    TextInputLayout inputCustomer;
    @BindView(R.id.spinner_dth_operator)
    Spinner spinnerDthOperator;
    @BindView(R.id.dth_amount)
    TextInputEditText dthAmount;
    @BindView(R.id.input_dth_amount)
    TextInputLayout inputDthAmount;
    @BindView(R.id.button_dth)
    Button buttonDth;

    @BindView(R.id.lvtransaction123)
    ListView lvtransaction123;
    @BindView(R.id.linear_dth)
    LinearLayout linearDth;

    /**
     * Spinner labels, matched by index to dthProvidersImages; index 0 is a placeholder that the
     * submit check rejects, and the selected label text is placed as-is in the request message.
     */
    private final String dthProviders[] = {"Select Operator", "AirtelDTH", "RelianceBigTv", "DishTV", "TataSky", "VideoconD2H", "SunDirect"};
    /**
     * Icons matched by index to dthProviders, with 0 for the placeholder row, so both arrays must
     * keep the same length and order.
     */
    static final Integer dthProvidersImages[] = {0, R.drawable.airteldth, R.drawable.reliancebigtv, R.drawable.dishtv, R.drawable.tatasky, R.drawable.videocond2h, R.drawable.sundirect};


    /**
     * Stores msg under the key "msg" in the arguments bundle; no code in this class reads it back.
     */
    public static DthFragment newInstance(String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);

        DthFragment fragment = new DthFragment();
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must run before any bound field such as spinnerDthOperator is used
        // below.
        View v = inflater.inflate(R.layout.fragment_dth, container, false);
        ButterKnife.bind(this, v);

        // Kept in a static field so the static hideKeyboard can reach the activity.
        fragmentContext = getActivity();

        CustomAdapter ca = new CustomAdapter(getActivity(), R.layout.spinner, dthProviders, dthProvidersImages);
        spinnerDthOperator.setAdapter(ca);

        // Must exist before any Downloader runs, because Downloader.onPreExecute shows this
        // dialog.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // Fetches recent transactions each time the view is created; on API 11 and above the
        // thread-pool executor lets it run alongside a Downloader instead of queueing behind it.
        DownloadLast251 downloadLast251 = new DownloadLast251();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            downloadLast251.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            downloadLast251.execute();
        }

        return v;
    }

    /**
     * Handles both buttons; the generated binding routes their clicks here.
     */
    @OnClick({R.id.btn_phonebook, R.id.button_dth})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_phonebook:
                FetchFromContact(customer);
                break;
            case R.id.button_dth:
                // Position 0 is the "Select Operator" placeholder.
                int spos = spinnerDthOperator.getSelectedItemPosition();
                Log.e(TAG, "SID : " + spos);
                // The checks run in order and the first failure shows a toast and stops, so an
                // empty customer number is reported before a missing operator or amount.
                if (customer.getText().length() == 0) {
                    Toast.makeText(getActivity(), "Invalid Customer Number.", Toast.LENGTH_LONG).show();
                    break;
                } else if (spos <= 0) {
                    Toast.makeText(getActivity(), "Please Select Operator.", Toast.LENGTH_LONG).show();
                    break;
                } else if (dthAmount.getText().length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Amount.", Toast.LENGTH_LONG).show();
                    break;
                } else if (!(customer.getText().length() <= 0) && !(dthAmount.getText().length() < 0) && !(spos < 0)) {
                    // Builds the message "DTH <operator> <customer> <amount> <pin>", for example
                    // "DTH TataSky 1234567890 300 " followed by the PIN.
                    String str = "DTH " + spinnerDthOperator.getSelectedItem() + " " + customer.getText().toString() + " " + dthAmount.getText().toString() + " " + AppUtils.RECHARGE_REQUEST_PIN;
                    int serverSelection = 1;
                    // Defaults to 1 when unset; any value other than 2 or 3 falls through to the
                    // first gateway.
                    serverSelection = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("serverselection", 1);
                    String planUrl;
                    if (serverSelection == 2) {
                        planUrl = "http://sms2.gateway-host.example:5066/SmsRechargeRequest?";
                    } else if (serverSelection == 3) {
                        planUrl = "http://api.topup-gateway.example/topup-service/SmsRechargeRequest?";
                    } else {
                        planUrl = "http://sms1.gateway-host.example:6062/SmsRechargeRequest?";
                    }

                    // The message is URL-encoded because it contains spaces; the mobile number is
                    // inserted unencoded.
                    String content = "Mob=<mobile_number>&message=<message>&source=GPRSAPP";
                    content = content.replaceAll("<message>", URLEncoder.encode(str));
                    content = content.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                    url = planUrl + content;
                    // The full URL carries the PIN, so only the server part is logged
                    Log.e(TAG, "----->url" + planUrl);
                    // The confirmation text repeats the request with the PIN masked as asterisks.
                    Message = "DTH " + spinnerDthOperator.getSelectedItem() + " " + customer.getText().toString() + " " + dthAmount.getText().toString() + " " + "****";
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle("Confirm Details");
                    alertDialogBuilder.setMessage(Message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            System.out.println("------>mobileurl" + planUrl);
                            // Connectivity is checked only after the user confirms, and a failed
                            // check leaves the inputs untouched.
                            if (!AppUtils.isNetworkAvailable(getActivity())) {
                                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Reads the url field set above in onClick, not a local copy.
                            Downloader downloader1 = new Downloader();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                downloader1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
                            } else {
                                downloader1.execute(url);
                            }
                            // Inputs are cleared as soon as the task starts, before any reply
                            // arrives.
                            dthAmount.setText("");
                            customer.setText("");
                            Message = "";
                        }
                    }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // if this button is clicked, just close
                            // the dialog box and do nothing
                            dialog.dismiss();
                        }
                    });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();
                    break;
                } else {
                    break;
                }
        }
    }

    /**
     * url is written by onClick and read by the confirmation listener; Message holds the
     * confirmation text.
     */
    String url, Plan_url, status, Message;
    ProgressDialog progressDialog;

    /**
     * Sends one recharge request URL on a background thread and shows the progress dialog while it
     * waits.
     */
    class Downloader extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // params[0] is the full request URL built in onClick.
            return Download.getText(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is hidden before the activity check, so it does not stay on screen if the
            // fragment has detached.
            progressDialog.hide();
            super.onPostExecute(result);
            // getActivity returns null once the fragment is detached, and the dialog builder below
            // needs a live context.
            if (getActivity() == null) {
                return;
            }
            System.out.println("---->dth" + result);
            AlertDialog.Builder alertDialogBuilder3 = new AlertDialog.Builder(getActivity());
            alertDialogBuilder3.setTitle("Info");
            alertDialogBuilder3.setMessage(result).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // Navigates only after the user acknowledges the reply.
                    replaceFragment(new RechargeFragment(), R.id.container, RechargeFragment.class.getName());

                }
            });

            // create alert dialog
            AlertDialog alertDialog3 = alertDialogBuilder3.create();

            // show it
            alertDialog3.show();
        }
    }

    /**
     * Static, so it holds the activity of the most recently created DthFragment view.
     */
    static Context fragmentContext;

    /**
     * Hides the soft keyboard for the window of fragmentContext; any exception, such as a null
     * context or a context that is not an Activity, is swallowed.
     */
    static public void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) fragmentContext.getSystemService(Context.INPUT_METHOD_SERVICE);

            // Hide the Keyboard
            inputManager.hideSoftInputFromWindow(((Activity) fragmentContext).getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Replaces the container's content with an animation and adds the change to the back stack
     * under the new fragment's toString, so Back returns to this fragment.
     */
    void replaceFragment(Fragment someFragment, int container, String name) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        transaction.replace(container, someFragment);
        transaction.addToBackStack(someFragment.toString());
        transaction.commit();
    }

    @Override
    public void setToolbarForFragment() {
    }

    //this for contact selector**************
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    /**
     * Display rows "name\nnumber", built in the same order as listc, though the two lists are
     * sorted separately below.
     */
    private List<String> nameListc = new ArrayList<String>();
    private ArrayAdapter<String> adapterc;
    /**
     * Holds the selected row's text from its newline onward.
     */
    private String cnumberc = "";
    private String fetchednumberc = "";

    /**
     * Opens a full-screen dialog that lists all phone rows from the contacts provider and fills
     * edt when a row is tapped. It returns cnumberc at once, before any tap, so the result is the
     * text from the previous selection.
     */
    public String FetchFromContact(final EditText edt) {
        final Dialog viewDialog = new Dialog(getActivity());
        viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View MyView = inflater.inflate(R.layout.contactsearch, null);
        viewDialog.setContentView(MyView);
        viewDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        viewDialog.show();

        ListView lvc = (ListView) MyView.findViewById(R.id.ListView01);
        // Cleared so that opening the picker again does not duplicate entries.
        listc.clear();
        nameListc.clear();
        String PhoneNumber = null, PersonName = null;
        // The contacts provider returns one row per phone number, so a contact with two numbers is
        // listed twice.
        Cursor cur = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (cur.moveToNext()) {
            PersonName = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            PhoneNumber = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            ContactBean cbean = new ContactBean();
            cbean.setName(PersonName);
            cbean.setPhoneNo(PhoneNumber);
            listc.add(cbean);
            nameListc.add(PersonName + "\n" + PhoneNumber);
        }
        cur.close();

        // The adapter wraps nameListc, so the sort further down still changes the order shown.
        adapterc = new ArrayAdapter<String>
                (getActivity(), R.layout.contactrow, nameListc);
        lvc.setAdapter(adapterc);
        lvc.setTextFilterEnabled(true);
        lvc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Row text is "Name\nNumber". For example "Name\n+91 98765-43210" becomes "\n+91
                // 98765-43210", is trimmed, is stripped to "919876543210", and is then cut to
                // "9876543210".
                cnumberc = ((TextView) itemView).getText().toString();
                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
                fetchednumberc = cnumberc;
                fetchednumberc = fetchednumberc.trim();
                fetchednumberc = SplRemoverInt(fetchednumberc);
                viewDialog.dismiss();
                // Keeps only the last ten digits, which drops any leading country code.
                if (fetchednumberc.length() > 10) {
                    fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
                }
                edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
                fetchednumberc = "";
            }
        });

        ((EditText) MyView.findViewById(R.id.EditText01)).addTextChangedListener(new TextWatcher() {
            // Filters the rows against the typed text, using the ArrayAdapter's own filter.
            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // When user changed the Text
                adapterc.getFilter().filter(cs);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Name sorting with String.valueOf turns a null name into "null" instead of throwing.
        if (listc != null && listc.size() != 0) {
            Collections.sort(listc, new Comparator<ContactBean>() {
                @Override
                public int compare(ContactBean p1, ContactBean p2) {
                    return String.valueOf(p1.getName()).compareTo(String.valueOf(p2.getName()));
                }
            });
            // Sorted on its own; the click handler reads the tapped row's text, so listc's order
            // does not affect which number is picked.
            Collections.sort(nameListc);
        }
        return cnumberc;
    }

    /**
     * Keeps only digits, for example "+91 (987) 6" becomes "919876".
     */
    public String SplRemoverInt(String toRem) {
        String tempL = toRem;
        String result = "";
        result = tempL.replaceAll("[^\\d]", "");
        return result;
    }

    //this for contact selector^^^^^^^^^^^^^^^^^^^
    private class DownloadLast251 extends AsyncTask<String, Void, String> {

        /**
         * Sends "Last25 <pin>" to the same preference-selected gateway and returns the reply text,
         * or "" if any exception occurs.
         */
        protected String doInBackground(String... urls) {

            String response = "";
            try {
                int serverSelection = 1;
                serverSelection = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt(
                        "serverselection", 1);
                String Plan_url = "";
                if (serverSelection == 2) {
                    Plan_url = "http://sms2.gateway-host.example:5066/SmsRechargeRequest?";
                } else if (serverSelection == 3) {
                    Plan_url = "http://api.topup-gateway.example/topup-service/SmsRechargeRequest?";
                } else {
                    Plan_url = "http://sms1.gateway-host.example:6062/SmsRechargeRequest?";
                }
                String str = "Last25 " + AppUtils.RECHARGE_REQUEST_PIN;
                String content = "Mob=<mobile_number>&message=<message>&source=GPRSAPP";
                content = content.replaceAll("<message>", URLEncoder.encode(str));
                content = content.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                String url = Plan_url + content;
                response = CustomHttpClient.executeHttpGet(url).toString();
                System.out.println("last25=" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;

        }

        @Override
        protected void onPostExecute(String mpinsResult) {
            try {

                // Records are separated by "||", fields inside a record by "," or "*"
                mpinsResult = mpinsResult.replace("||", "#");

                List<String> transList = new ArrayList<String>();
                if (mpinsResult != null && mpinsResult.indexOf("#") >= 0) {

                    // A limit of -1 keeps trailing empty strings. The loop stops before the last
                    // piece, which is the empty text after the final "||", so "A||B||" gives two
                    // rows; a record with no closing "||" is dropped.
                    String[] split = mpinsResult.split("#", -1);
                    int i = 0;
                    while (i < split.length - 1) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("( " + (i + 1) + " )" + ". ");
                        // Turns "*" into "," so both field separators split the same way.
                        split[i] = split[i].replace("*", ",");
                        String[] sp = split[i].split("\\,");
                        // Strips the "Status" label and colons from the first field, so "Status :
                        // Success" becomes "Success".
                        String status = sp[0].trim().replace("Status", "").replace(":", "").trim();
                        // A case-insensitive substring match picks the font color; a status
                        // containing "time" is shown as "InProcess" instead of the server text.
                        if (status.toLowerCase().contains("succ")) {
                            stringBuilder.append("" + "Status" + " : " + "<font color=#00b200>" + status + "</font>");
                        } else if (status.toLowerCase().contains("fail")) {
                            stringBuilder.append("" + "Status" + " : " + "<font color=#e50000>" + status + "</font>");
                        } else if (status.toLowerCase().contains("pend")) {
                            stringBuilder.append("" + "Status" + " : " + "<font color=#ffa500>" + status + "</font>");
                        } else if (status.toLowerCase().contains("time")) {
                            stringBuilder.append("" + "Status" + " : " + "<font color=#0000ff>" + "InProcess" + "</font>");
                        } else {
                            stringBuilder.append("" + "Status" + " : " + "<font color=#000000>" + status + "</font>");
                        }

                        // Field 6 is optional, but fields 1 to 3 are required; a short record
                        // throws, the catch below ends the parse, and no rows are shown.
                        if (sp.length > 6) {
                            stringBuilder.append("<br>" + sp[6]);
                        }
                        // Each row reads "[field6]<br>field2 : field1 : field3" after the
                        // numbered, colored status.
                        stringBuilder.append("<br>" + sp[2]);
                        stringBuilder.append(" : " + sp[1].trim());
                        stringBuilder.append(" : " + sp[3]);

                        transList.add(stringBuilder.toString());
                        i = i + 1;
                    }

                }

                // The list field is null once the bindings have been cleared.
                if (lvtransaction123 != null) {
                    TansAdapter tansAdapter = new TansAdapter(getActivity(), transList);
                    lvtransaction123.setAdapter(tansAdapter);
                    tansAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows each transaction string as HTML in one TextView per row; getItem returns the position,
     * not the string.
     */
    public class TansAdapter extends BaseAdapter {
        private Context context;
        private List<String> transactions;
        private LayoutInflater inflater;
        /**
         * Reassigned on every getView call and used only within that call.
         */
        private ViewHolder holder;

        public TansAdapter(Context context, List<String> transactions) {
            this.context = context;
            this.transactions = transactions;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public class ViewHolder {

            public TextView row00;
        }

        @Override
        public int getCount() {
            return transactions.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated and tagged with its holder only once; recycled rows reuse the
            // holder from their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.translist, parent, false);
                holder = new ViewHolder();
                holder.row00 = (TextView) convertView.findViewById(R.id.txtrow1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Html.fromHtml renders the font-color and <br> markup built in onPostExecute.
            holder.row00.setText(Html.fromHtml("" + transactions.get(position)));
            return convertView;
        }
    }

}
