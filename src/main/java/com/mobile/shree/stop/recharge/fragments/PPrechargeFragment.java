/*
 * Lets the user send a prepaid recharge request and shows the account's recent transactions. When
 * the view is created, the operator spinner gets its adapter and DownloadLast25 fetches the
 * last-transactions report in the background; its parsed entries fill lvtransaction123 through
 * TansAdapter. The recharge button checks the number, operator and amount, then builds a GET URL
 * on the server chosen in preferences. It asks for confirmation and hands the URL to Downloader,
 * whose result dialog then swaps in RechargeFragment. The phonebook button opens a searchable
 * contact list that writes a ten-digit number into the number field, while the url and Message
 * fields carry state from the click handler to the dialogs and tasks.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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

public class PPrechargeFragment extends Fragment {

    /**
     * url holds the full request built in onClick, and Downloader's result dialog reads it again,
     * so it must stay set until that dialog's OK is pressed.
     */
    String url, Message;
    /**
     * Parallel to mobileProviderArrayImagesPP index for index; position 0 is a placeholder that
     * onClick rejects, and the selected text itself goes into the request message.
     */
    static final String[] ppproviders = new String[]{"SELECT OPERATOR", "VODAFONE", "IDEA", "AIRTEL", "DOCOMO", "BSNL", "RELIANCEJIO"};
    /**
     * Entry 0 has no drawable, matching the placeholder text at the same index.
     */
    static final Integer[] mobileProviderArrayImagesPP = {0, R.drawable.vodafone, R.drawable.idea, R.drawable.airtel, R.drawable.docomo, R.drawable.bsnl, R.drawable.reliancejio};

    CustomAdapter adapter;
    private String TAG = "PPrechargeFragment";
    /**
     * listc and nameListc are rebuilt from the contacts provider on every FetchFromContact call.
     */
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    private List<String> nameListc = new ArrayList<>();
    private ArrayAdapter<String> adapterc;
    /**
     * Intermediate text of the last picked contact row, reset after the number is written out.
     */
    private String cnumberc = "", fetchednumberc = "";

    @BindView(R.id.spinner_special_operator)
    Spinner spinnerSpecialOperator;
    @BindView(R.id.special)
    TextInputEditText special;
    @BindView(R.id.input_special)
    TextInputLayout inputSpecial;
    @BindView(R.id.amount_special)
    TextInputEditText amountSpecial;
    @BindView(R.id.input_special_amount)
    TextInputLayout inputSpecialAmount;
    @BindView(R.id.button_specialrecharge)
    Button buttonSpecialrecharge;
    @BindView(R.id.linear_special)
    LinearLayout linearSpecial;
    @BindView(R.id.btn_phonebook)
    Button btn_phonebook;
    @BindView(R.id.lvtransaction123)
    ListView lvtransaction123;

    ProgressDialog progressDialog;

    /**
     * Stores param1 under key "msg" in the arguments bundle, which is kept when the fragment is
     * recreated.
     */
    public static PPrechargeFragment newInstance(String param1) {
        PPrechargeFragment fragment = new PPrechargeFragment();
        Bundle args = new Bundle();
        args.putString("msg", param1);
        fragment.setArguments(args);
        return fragment;
    }

    public PPrechargeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_specialrecharge, container, false);

        // Binding must happen before any bound field is used; it also wires both buttons to
        // onClick.
        ButterKnife.bind(this, view);

        initComponent(view);

        adapter = new CustomAdapter(getActivity(), R.layout.spinner, ppproviders, mobileProviderArrayImagesPP);
        spinnerSpecialOperator.setAdapter(adapter);

        // One dialog is shared by every Downloader run, and it is not cancelable, so the user
        // waits for the reply.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // Runs the recent-transactions fetch each time the view is created.
        DownloadLast25 getlast25 = new DownloadLast25();
        // The thread-pool executor lets this task run alongside a Downloader instead of queuing
        // behind it on the serial default executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getlast25.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            getlast25.execute();
        }

        return view;
    }

    private void initComponent(View view) {
    }

    @OnClick({R.id.btn_phonebook, R.id.button_specialrecharge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_phonebook:
                FetchFromContact(special);
                break;

            case R.id.button_specialrecharge:
                // Position 0 is the placeholder entry, and a spinner with nothing selected gives
                // -1; both fail the check below.
                int sp = spinnerSpecialOperator.getSelectedItemPosition();
                Log.e(TAG, "SID : " + sp);
                // Checks run in order, so only the first problem is reported: number length, then
                // operator, then an empty amount.
                if (special.getText().length() != 10) {
                    Toast.makeText(getActivity(), "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                } else if (sp <= 0) {
                    Toast.makeText(getActivity(), "Please Select Operator.", Toast.LENGTH_LONG).show();
                } else if (amountSpecial.getText().length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Amount.", Toast.LENGTH_LONG).show();
                } else if (special.getText().length() == 10 && amountSpecial.getText().length() >= 0 && sp >= 0) {
                    // The request text is space-separated: "PP", operator name, number, amount,
                    // PIN; e.g. number 9876543210 and amount 50 give "PP <operator> 9876543210 50
                    // <PIN>".
                    String XM = "PP " + spinnerSpecialOperator.getSelectedItem() + " " + special.getText().toString() + " " + amountSpecial.getText().toString() + " " + AppUtils.RECHARGE_REQUEST_PIN;

                    SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // The "serverselection" preference picks the server: 2 and 3 choose the second
                    // and third, while 1, a missing key or any other value falls back to the
                    // first.
                    int type1 = prefs1.getInt("serverselection", 1);
                    String s = "";
                    if (type1 == 2) {
                        s = "http://ssh2.rechargehost.example:5066/SmsRechargeRequest?";
                    } else if (type1 == 3) {
                        s = "http://api.rechargeapi.example/recharge-service/SmsRechargeRequest?";
                    } else {
                        s = "http://ssh1.rechargehost.example:6062/SmsRechargeRequest?";
                    }

                    // The placeholders are filled with regex replaceAll, and the message is
                    // URL-encoded first, so its spaces become '+'.
                    String strUrl1 = new String("Mob=<mobile_number>&message=<message>&source=GPRSAPP");
                    strUrl1 = strUrl1.replaceAll("<message>", URLEncoder.encode(XM));
                    strUrl1 = strUrl1.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);

                    url = s + strUrl1;
                    // The full URL carries the PIN, so only the server part is logged
                    System.out.println("--->special" + s);
                    // Same text as the request but with the PIN masked, for the confirmation
                    // dialog.
                    Message = "PP " + spinnerSpecialOperator.getSelectedItem() + " " + special.getText().toString() + " " + amountSpecial.getText().toString() + " ****";
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Confirm Details");
                    builder.setMessage(Message)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The network check runs only on confirm, so a cancelled
                                    // dialog sends nothing.
                                    if (!AppUtils.isNetworkAvailable(getActivity())) {
                                        Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Downloader downloader = new Downloader();
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
                                        } else {
                                            downloader.execute(url);
                                        }
                                        // The inputs are cleared as soon as the request starts,
                                        // before the server answers.
                                        special.setText("");
                                        amountSpecial.setText("");
                                        Message = "";
                                    }
                                }
                            })
                            .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                break;

        }
    }

    /**
     * Sends one request URL off the main thread and shows the server's reply in an Info dialog;
     * that dialog's OK replaces this fragment with RechargeFragment.
     */
    class Downloader extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            return Download.getText(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.hide();
            // If the fragment was detached while the request ran, there is no activity to build a
            // dialog on, so the reply is dropped.
            if (getActivity() == null) {
                return;
            }
            System.out.println("------>stop" + result);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Info");
            builder.setMessage(result)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Log only the server part; the query carries the PIN
                            System.out.println("------>mobileurl" + url.substring(0, url.indexOf('?') + 1));
                            dialog.dismiss();
                            replaceFragment(new RechargeFragment(), R.id.container, RechargeFragment.class.getName());
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Replaces whatever fills containerViewId using the slide animations, and pushes the change on
     * the back stack under fragment.toString(), so Back returns to the previous screen; it needs
     * an attached activity.
     */
    void replaceFragment(Fragment fragment, int containerViewId, String tag) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_left,
                R.anim.exit_to_right);

        ft.replace(containerViewId, fragment);
        ft.addToBackStack(fragment.toString());
        ft.commit();
    }

    /**
     * Shows a full-screen searchable list of phone contacts, and choosing a row writes that
     * contact's last ten digits into editText. The dialog does not block, so the value returned is
     * computed before any row is chosen.
     */
    public String FetchFromContact(final EditText editText) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.contactsearch, null);
        dialog.setContentView(view);
        // FILL_PARENT in both directions makes the dialog span the whole window.
        dialog.getWindow().setLayout(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
        dialog.show();

        ListView lv = view.findViewById(R.id.ListView01);
        // Clearing first keeps repeated opens from listing every contact twice.
        listc.clear();
        nameListc.clear();
        // Null projection and selection fetch every phone row with all columns, so a contact with
        // several numbers appears once per number.
        Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (phones.moveToNext()) {
            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            ContactBean contactBean = new ContactBean();
            contactBean.setName(name);
            contactBean.setPhoneNo(phoneNumber);
            listc.add(contactBean);
            // Each row's text is "name\nnumber"; the click handler parses this text back instead
            // of looking up listc.
            nameListc.add(name + "\n" + phoneNumber);
        }
        phones.close();

        adapterc = new ArrayAdapter<String>(getActivity(), R.layout.contactrow, nameListc);
        lv.setAdapter(adapterc);
        lv.setTextFilterEnabled(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) {

                // Reading the clicked view's own text keeps the pick correct after filtering or
                // sorting has moved row positions.
                cnumberc = ((TextView) v).getText().toString();
                // Row text is "name\nnumber"; keep the number part
                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
                fetchednumberc = cnumberc;
                fetchednumberc = fetchednumberc.trim();
                fetchednumberc = SplRemoverInt(fetchednumberc);
                dialog.dismiss();
                // Worked example: row "Name\n+91 98765-43210" becomes "+91 98765-43210" after
                // substring and trim, then "919876543210" with digits only; that is 12 digits, so
                // the last 10, "9876543210", are kept.
                if (fetchednumberc.length() > 10) {
                    fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
                }
                editText.setText(fetchednumberc, TextView.BufferType.EDITABLE);
                // Reset so the next pick starts empty.
                fetchednumberc = "";
            }
        });

        EditText editTextSearch = view.findViewById(R.id.EditText01);
        editTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Narrows the shown rows to those matching the typed text, using the adapter's own
                // filter.
                adapterc.getFilter().filter(cs);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        // listc is never null here, and the size check skips sorting when no contacts were found.
        if (listc != null && listc.size() != 0) {
            Collections.sort(listc,
                    new Comparator<ContactBean>() {
                        @Override
                        public int compare(final ContactBean object1,
                                           final ContactBean object2) {
                            // String.valueOf turns a null name into "null", so the comparison does
                            // not throw.
                            return String.valueOf(object1.getName()).compareTo(String.valueOf(object2.getName()));
                        }
                    });
            // nameListc backs the adapter, so this sort sets the shown order: by name, then by
            // number, since the name starts each row.
            Collections.sort(nameListc);
        }

        return cnumberc;
    }

    /**
     * Removes every non-digit character; e.g. "+91 (987) 654" becomes "91987654", and a string
     * with no digits gives "".
     */
    public String SplRemoverInt(String str) {
        str = str.replaceAll("[^\\d]", "");
        return str;
    }

    /**
     * Fetches the recent-transactions report with a "Last25" request to the selected server, then
     * parses it into HTML rows for lvtransaction123.
     */
    private class DownloadLast25 extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String urlGetLast25 = "";
            String res;
            int type1=1;
            try {
                // Picks the server with the same preference rule as onClick.
                SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(getActivity());
                type1 = prefs1.getInt("serverselection", 1);
                String s = "";
                if (type1 == 2) {
                    s = "http://ssh2.rechargehost.example:5066/SmsRechargeRequest?";
                } else if (type1 == 3) {
                    s = "http://api.rechargeapi.example/recharge-service/SmsRechargeRequest?";
                } else {
                    s = "http://ssh1.rechargehost.example:6062/SmsRechargeRequest?";
                }

                String XM = "Last25 " + AppUtils.RECHARGE_REQUEST_PIN;

                String strUrl1 = new String("Mob=<mobile_number>&message=<message>&source=GPRSAPP");
                strUrl1 = strUrl1.replaceAll("<message>", URLEncoder.encode(XM));
                strUrl1 = strUrl1.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);

                urlGetLast25 = s + strUrl1;
                // Any failure is caught below and becomes an empty result, which the parser treats
                // as no entries.
                res = CustomHttpClient.executeHttpGet(urlGetLast25).toString();
                System.out.println("last25=" + res);
            } catch (Exception ex) {
                ex.printStackTrace();
                res = "";
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Entries are separated by "||"; fields inside an entry by '*' or ','
                String temp = result;
                String got = "";
                // Replacing the two-character separator with '#' lets split work on a single
                // character.
                temp = temp.replace("||", "#");
                List<String> transactionList = new ArrayList<>();
                if (temp != null && temp.indexOf("#") >= 0) {
                    // The limit -1 keeps trailing empty pieces, and the loop always skips the last
                    // piece; e.g. "A||B||" splits into A, B and "", and only A and B are shown.
                    String arr[] = temp.split("#", -1);
                    String txID, amount, msisdn, date = "", status = "";
                    for (int i = 0; i < arr.length - 1; i++) {
                        StringBuilder data = new StringBuilder();
                        // Rows are numbered from 1.
                        data.append("( " + (i + 1) + " ). ");
                        arr[i] = arr[i].replace("*", ",");
                        String arr1[] = arr[i].split("\\,");

                        // Field 0 is the status; e.g. "Status : Success" becomes "Success" once
                        // the label and colon are removed.
                        status = arr1[0].trim();
                        got = "";
                        status = status.replace("Status", "");
                        status = status.replace(":", "");
                        status = status.trim();
                        // Keywords are matched case-insensitively in this order, so the first
                        // match sets the colour: green for success, red for fail, orange for
                        // pending, blue "InProcess" for anything containing "time", and black
                        // otherwise.
                        if (status.toLowerCase().contains("succ")) {
                            got = "<font color=#00b200>" + status + "</font>";
                            data.append("Status : " + got);
                        } else if (status.toLowerCase().contains("fail")) {
                            got = "<font color=#e50000>" + status + "</font>";
                            data.append("Status : " + got);
                        } else if (status.toLowerCase().contains("pend")) {
                            got = "<font color=#ffa500>" + status + "</font>";
                            data.append("Status : " + got);
                        } else if (status.toLowerCase().contains("time")) {
                            got = "<font color=#0000ff>" + "InProcess" + "</font>";
                            data.append("Status : " + got);
                        } else {
                            got = "<font color=#000000>" + status + "</font>";
                            data.append("Status : " + got);
                        }
                        // Fields 1 to 3 must exist: an entry with fewer than four fields throws,
                        // the outer catch swallows it, and the list is left unchanged for that
                        // response.
                        txID = arr1[1].trim();
                        msisdn = arr1[2];
                        amount = arr1[3];
                        // The date is field 6, added only when the entry has at least seven
                        // fields.
                        if (arr1.length > 6) {
                            date = arr1[6];
                            data.append("<br>" + date);
                        }
                        // Each row reads "( n ). Status : <coloured status>", then the optional
                        // date, then "number : txID : amount" on its own line.
                        data.append("<br>" + msisdn);
                        data.append(" : " + txID);
                        data.append(" : " + amount);
                        transactionList.add(data.toString());
                    }
                }

                // The view field is null once bindings are cleared, so a result that arrives after
                // the view is gone is discarded.
                if (lvtransaction123 != null) {
                    TansAdapter adapter = new TansAdapter(getActivity(), transactionList);
                    lvtransaction123.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Shows each transaction string, rendered as HTML, in the one TextView of a translist row.
     */
    public class TansAdapter extends BaseAdapter {
        private Context context;
        private List<String> transactionList;
        private LayoutInflater inflater;

        public TansAdapter(Context context, List<String> transactionList) {
            this.context = context;
            this.transactionList = transactionList;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return transactionList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the transaction string.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The holder lives on the adapter but is reassigned on each getView call from the row's
         * tag, or from a new holder.
         */
        private ViewHolder holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the ViewHolder in their tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.translist, parent, false);
                holder = new ViewHolder();
                holder.row00 = convertView.findViewById(R.id.txtrow1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Html.fromHtml renders the font colours and <br> breaks that DownloadLast25 built.
            holder.row00.setText(Html.fromHtml(transactionList.get(position) + ""));
            return convertView;
        }

        public class ViewHolder {
            public TextView row00;
        }
    }
}
