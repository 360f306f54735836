/*
 * Lets the user build and submit a bill-payment request for the listed operator, and shows a list
 * of recent transactions. When the view is created it fills the operator spinner and starts a
 * background request, whose reply is parsed into HTML rows for the list. The recharge button
 * checks seven inputs and builds a command that carries the PIN. It shows a masked copy for
 * confirmation, and on OK a second background task sends the command, shows the reply and then
 * switches to another fragment. The phonebook button opens a searchable contact dialog that writes
 * a cleaned ten-digit number into the mobile field. The url and Message fields carry state from
 * the click handler into the confirmation dialog.
 */
package com.mobile.shree.stop.recharge.fragments;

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
import androidx.fragment.app.FragmentManager;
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

public class ElerechargeFragment extends Fragment {
    /**
     * Masked command text shown in the confirmation dialog; it is reset to empty once OK sends a
     * request.
     */
    String Message;
    private String TAG = "PPrechargeFragment";
    ProgressDialog progressDialog;
    CustomAdapter adapter;
    /**
     * Spinner entries. Index 0 is a placeholder that onClick rejects, and each index lines up with
     * bpProvidersShortCode and bpProvidersImages, so all three arrays must stay the same length
     * and order.
     */
    private static final String[] bpProviders = {"SELECT OPERATOR", "Punjab State Power Corporation Limited"};
    /**
     * Code placed in the sent command for the chosen index; the confirmation text uses the
     * bpProviders name at the same index instead.
     */
    private static final String[] bpProvidersShortCode = {"", "PSPCL"};
    /**
     * Icon for each spinner row, with 0 for the placeholder row.
     */
    private static final Integer[] bpProvidersImages = new Integer[]{0, R.drawable.pspcl};

    @BindView(R.id.special)
    TextInputEditText special;
    @BindView(R.id.input_special)
    TextInputLayout inputSpecial;
    @BindView(R.id.spinner_special_operator)
    Spinner spinnerSpecialOperator;
    @BindView(R.id.amount_special)
    TextInputEditText amountSpecial;
    @BindView(R.id.input_special_amount)
    TextInputLayout inputSpecialAmount;
    @BindView(R.id.button_specialrecharge)
    Button buttonSpecialrecharge;
    @BindView(R.id.linear_special)
    LinearLayout linearSpecial;
    /**
     * Contact rows and their display strings, filled by FetchFromContact; both are cleared each
     * time the dialog opens so entries don't pile up across openings.
     */
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    private List<String> nameListc = new ArrayList<String>();
    /**
     * Hold the picked contact number during the row click; fetchednumberc is emptied right after
     * it is written to the field.
     */
    private String cnumberc = "";
    private String fetchednumberc = "";
    @BindView(R.id.btn_phonebook)
    Button btn_phonebook;
    @BindView(R.id.lvtransaction123)
    ListView lvtransaction123;
    @BindView(R.id.name_special)
    TextInputEditText namespecial;
    @BindView(R.id.input_special_name)
    TextInputLayout inputspecialname;
    @BindView(R.id.unit_special)
    TextInputEditText unitspecial;
    @BindView(R.id.input_special_unit)
    TextInputLayout inputspecialunit;
    @BindView(R.id.cycle_special)
    TextInputEditText cyclespecial;
    @BindView(R.id.input_special_cycle)
    TextInputLayout inputspecialcycle;
    @BindView(R.id.accountspecial)
    TextInputEditText accountspecial;
    @BindView(R.id.inputspecialaccount)
    TextInputLayout inputspecialaccount;
    @BindView(R.id.linmob)
    LinearLayout linmob;
    @BindView(R.id.linname)
    LinearLayout linname;


    /**
     * Stores the title under the msg argument key and builds the fragment with the no-argument
     * constructor, which Fragment recreation needs.
     */
    public static ElerechargeFragment newInstance(String title) {
        ElerechargeFragment fragment = new ElerechargeFragment();
        Bundle args = new Bundle();
        args.putString("msg", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_electricityrech, container, false);
        // Must run before the spinner and list are used, since those fields are set only by the
        // binding.
        ButterKnife.bind(this, rootView);
        initComponent(rootView);
        adapter = new CustomAdapter(getActivity(), R.layout.spinner, bpProviders, bpProvidersImages);

        spinnerSpecialOperator.setAdapter(adapter);

        // Not cancellable, so the user can't dismiss it while a Downloader request runs;
        // Downloader shows and hides it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);


        // Recent transactions are requested each time the view is created, including when the
        // fragment comes back from the back stack.
        DownloadLast259 downloadLast259 = new DownloadLast259();
        // The thread pool lets this task run alongside other AsyncTasks instead of queueing behind
        // them on the serial default executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            downloadLast259.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            downloadLast259.execute();

        return rootView;
    }

    private void initComponent(View rootView) {

    }

    @OnClick({R.id.btn_phonebook, R.id.button_specialrecharge})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_phonebook) {
            // The picked number reaches the form only through the special field; the return value
            // is ignored here.
            FetchFromContact(special);
        } else if (view.getId() == R.id.button_specialrecharge) {
            String mobilenumber = special.getText().toString().trim();
            String amount = amountSpecial.getText().toString().trim();
            String acc = accountspecial.getText().toString().trim();
            String nam = namespecial.getText().toString().trim();
            String uni = unitspecial.getText().toString().trim();
            String cyc = cyclespecial.getText().toString().trim();
            // The position matches the bpProviders index, so 0 means the placeholder is still
            // selected.
            int operatorsid = spinnerSpecialOperator.getSelectedItemPosition();
            Log.e(TAG, "SID : " + operatorsid);
            // The checks run in this order and stop at the first failure, so each press shows one
            // toast. The mobile number must be exactly 10 characters after trimming; the other
            // fields only need to be non-empty.
            if (operatorsid <= 0) {
                Toast.makeText(getActivity(), "Please Select Operator.", Toast.LENGTH_LONG).show();
                return;
            }
            if (acc.length() <= 0) {
                Toast.makeText(getActivity(), "Invalid Account/Service Number.", Toast.LENGTH_LONG).show();
                return;
            }
            if (amount.length() <= 0) {
                Toast.makeText(getActivity(), "Invalid Amount.", Toast.LENGTH_LONG).show();
                return;
            }

            if (mobilenumber.length() != 10) {
                Toast.makeText(getActivity(), "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                return;
            }
            if (nam.length() <= 0) {
                Toast.makeText(getActivity(), "Invalid Name.", Toast.LENGTH_LONG).show();
                return;
            }
            if (uni.length() <= 0) {
                Toast.makeText(getActivity(), "Invalid Billing Unit.", Toast.LENGTH_LONG).show();
                return;
            }
            if (cyc.length() <= 0) {
                Toast.makeText(getActivity(), "Invalid Billing Cycle.", Toast.LENGTH_LONG).show();
                return;
            }


            // Fields are joined by dashes, and spaces in the name become underscores, so the name
            // can't break the space-separated layout. With operator 1, account 123, name A B, unit
            // U1, cycle C2, mobile 9876543210 and amount 500, the result is BP, the short code,
            // 123-A_B-U1-C2-9876543210, 500 and then the PIN.
            String message = "BP " + bpProvidersShortCode[operatorsid] + " " + acc + "-" + nam.replace(" ", "_") + "-" + uni + "-" + cyc + "-" + mobilenumber + " " + amount + " " + AppUtils.RECHARGE_REQUEST_PIN;
            // Same layout but with the full operator name and the PIN masked; used for display
            // only.
            Message = "BP " + bpProviders[operatorsid] + " " + acc + "-" + nam.replace(" ", "_") + "-" + uni + "-" + cyc + "-" + mobilenumber + " " + amount + " " + "****";

            // The stored choice picks the gateway base URL. Values 2 and 3 select their own bases;
            // any other value, including the default 1, uses the last base.
            int serverselection = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("serverselection", 1);
            String url1;
            if (serverselection == 2) {
                url1 = "http://ssh2.sms-gateway.example:5066/SmsRechargeRequest?";
            } else if (serverselection == 3) {
                url1 = "http://api.recharge-api.example/recharge-service/SmsRechargeRequest?";
            } else {
                url1 = "http://ssh1.sms-gateway.example:6062/SmsRechargeRequest?";
            }
            String parameter = "Mob=<mobile_number>&message=<message>&source=GPRSAPP";
            // The message is URL-encoded before it replaces the placeholder, while the mobile
            // placeholder gets the configured request number as is. The result goes into the url
            // field for the OK handler to read.
            url = url1 + new String(parameter.replaceAll("<message>", URLEncoder.encode(message)).replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO));

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Confirm Details");
            builder.setMessage(Message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The network check runs at confirmation time, so a refused OK leaves
                            // every input as it was and the user can press recharge again.
                            if (AppUtils.isNetworkAvailable(getActivity())) {
                                Downloader mups1 = new Downloader();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                    mups1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
                                else
                                    mups1.execute(url);

                                // Only the mobile and amount fields are cleared after sending; the
                                // other inputs keep their text.
                                special.setText("");
                                amountSpecial.setText("");
                                Message = "";
                            } else {
                                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                            }


                        }
                    })
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();


        }

    }

    /**
     * Set by onClick and read by the OK handler when it is pressed, so it always holds the URL
     * from the most recent press of the recharge button.
     */
    String url;

    /**
     * Sends the URL given as its first parameter through Download.getText and shows the reply text
     * in an Info dialog.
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
        protected void onPostExecute(String s) {
            // Hidden before the activity check, so the progress dialog goes away when the reply
            // arrives even if the fragment has detached.
            progressDialog.hide();
            // A detached fragment has no activity to build the dialog with, so the reply is
            // dropped.
            if (getActivity() == null) {
                return;
            }
            System.out.println("------>stop" + s);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Info");
            builder.setMessage(s)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Pressing OK leaves this screen for a RechargeFragment placed in the
                            // container view.
                            replaceFragment(new RechargeFragment(), R.id.container, RechargeFragment.class.getName());
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Puts fragment into container with slide animations and adds the transaction to the back
     * stack under fragment.toString(), so Back returns to this screen.
     */
    void replaceFragment(Fragment fragment, int container, String tag) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(container, fragment);
        fragmentTransaction.addToBackStack(fragment.toString());
        fragmentTransaction.commit();
    }

    private ArrayAdapter<String> adapterc;

    /**
     * Opens a full-screen dialog that lists every phone entry as name, newline, number, with a
     * filter box; tapping a row writes the number into edt. The value returned is cnumberc as it
     * stands when the dialog opens, because a pick can only happen later.
     */
    public String FetchFromContact(final EditText edt) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // requestWindowFeature has to come before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogview = inflater.inflate(R.layout.contactsearch, null);
        dialog.setContentView(dialogview);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT); // set here screen
        // width and height.
        dialog.show();
        ListView lstcontact = (ListView) dialogview
                .findViewById(R.id.ListView01);
        // Cleared first so that reopening the dialog doesn't duplicate rows.
        listc.clear();
        nameListc.clear();

        // --Getting the Phone No.----
        Cursor phones = getActivity().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        // One row is added per phone number, so a contact with two numbers appears twice.
        while (phones.moveToNext()) {
            String name = phones
                    .getString(phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones
                    .getString(phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            ContactBean contact = new ContactBean();
            contact.setName(name);
            contact.setPhoneNo(phoneNumber);
            listc.add(contact);
            nameListc.add(name + "\n" + phoneNumber);
        }
        phones.close(); // close cursor
        adapterc = new ArrayAdapter<String>(getActivity(), R.layout.contactrow, nameListc);

        lstcontact.setAdapter(adapterc);
        lstcontact.setTextFilterEnabled(true);
        lstcontact.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long rowId) {

                // The row text is name, newline, number. Keeping the text from the newline on and
                // then only its digits turns A, newline, +91 98765 43210 into 919876543210, and
                // the length check below keeps the last ten digits, 9876543210.
                cnumberc = ((TextView) itemView).getText().toString();
                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
                fetchednumberc = cnumberc;
                fetchednumberc = fetchednumberc.trim();
                fetchednumberc = SplRemoverInt(fetchednumberc);
                dialog.dismiss();
                if (fetchednumberc.length() > 10) {
                    fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
                }
                edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
                fetchednumberc = "";
            }

        });

        EditText myFilter = (EditText) dialogview.findViewById(R.id.EditText01);
        myFilter.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each keystroke reapplies the adapter's filter to the displayed name-and-number
                // strings.
                adapterc.getFilter().filter(s);

            }
        });

        // listc is ordered by name, with a null name compared as the text null through
        // String.valueOf. nameListc is sorted as whole strings, so rows with equal names fall in
        // order of their numbers.
        if (listc != null && listc.size() != 0) {

            Collections.sort(listc, new Comparator<ContactBean>() {
                public int compare(ContactBean s1, ContactBean s2) {
                    return String.valueOf(s1.getName()).compareTo(String.valueOf(s2.getName()));
                }
            });
            Collections.sort(nameListc);
        }

        return cnumberc;
    }

    /**
     * Keeps only the characters 0 to 9; for example, +91-98765 becomes 9198765.
     */
    public String SplRemoverInt(String str) {
        return str.replaceAll("[^\\d]", "");
    }

    /**
     * Shows each HTML string from items in its own text row, reusing row views through a
     * ViewHolder stored in the view's tag.
     */
    public class TansAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ViewHolder holder;
        private Context context;
        private List<String> items;

        public TansAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public class ViewHolder {
            public TextView row00;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.translist, parent, false);
                holder = new ViewHolder();

                holder.row00 = (TextView) convertView.findViewById(R.id.txtrow1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Html.fromHtml turns the font colour tags built by DownloadLast259 into coloured
            // text.
            holder.row00.setText( Html.fromHtml("" + items.get(position)));

            return convertView;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the string at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Fetches recent transactions using the same gateway choice and request layout as onClick,
     * sending the fixed Last25 command with the PIN, then fills lvtransaction123 with the result.
     */
    private class DownloadLast259 extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Stays empty on any failure, and onPostExecute turns an empty result into an empty
            // list.
            String result = "";
            try {

                int serverselection = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("serverselection", 1);
                String url1;
                if (serverselection == 2) {
                    url1 = "http://ssh2.sms-gateway.example:5066/SmsRechargeRequest?";
                } else if (serverselection == 3) {
                    url1 = "http://api.recharge-api.example/recharge-service/SmsRechargeRequest?";
                } else {
                    url1 = "http://ssh1.sms-gateway.example:6062/SmsRechargeRequest?";
                }
                String message = "Last25 " + AppUtils.RECHARGE_REQUEST_PIN;
                String parameter = "Mob=<mobile_number>&message=<message>&source=GPRSAPP";
                String url = url1 + new String(parameter.replaceAll("<message>", URLEncoder.encode(message)).replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO));

                result = CustomHttpClient.executeHttpGet(url).toString();
                System.out.println("last25="+result);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The record separator || becomes #, and split with limit -1 keeps empty pieces;
                // the loop skips the last piece, which is the text after the final separator. For
                // Status:Success*X*Y*Z|| the single record splits into Status:Success, X, Y and Z,
                // giving a green Success followed by a line reading Y : X : Z.
                String transactions = result.replace("||", "#");
                List<String> items = new ArrayList<>();
                if (transactions != null && transactions.indexOf("#") >= 0) {
                    String[] trans = transactions.split("#", -1);
                    for (int i = 0; i < trans.length - 1; i++) {
                        StringBuilder tran = new StringBuilder();
                        tran.append("( " + (i + 1) + " ). ");
                        // Star and comma both act as field separators. Field 0 is the status and
                        // fields 1 to 3 are shown; a seventh field, when present, gets its own
                        // line before them.
                        trans[i] = trans[i].replace("*", ",");
                        String[] tr = trans[i].split("\\,");
                        String status = tr[0].trim().replace("Status", "").replace(":", "").trim();
                        // The colour comes from the first matching substring, ignoring case: succ
                        // is green, fail red and pend orange, time is shown as InProcess in blue,
                        // and anything else is black.
                        if (status.toLowerCase().contains("succ")) {
                            tran.append("Status : " + "<font color=#00b200>"+status+"</font>");
                        } else if (status.toLowerCase().contains("fail")) {
                            tran.append("Status : " + "<font color=#e50000>"+status+"</font>");
                        } else if (status.toLowerCase().contains("pend")) {
                            tran.append("Status : "+"<font color=#ffa500>" + status+"</font>");
                        } else if (status.toLowerCase().contains("time")) {
                            tran.append("Status : " + "<font color=#0000ff>InProcess</font>");
                        } else {
                            tran.append("Status : " + "<font color=#000000>" + status+ "</font>");
                        }
                        if (tr.length > 6)
                            tran.append("<br>" + tr[6]);
                        tran.append("<br>" + tr[2]).append(" : " + tr[1].trim()).append(" : " + tr[3]);
                        items.add(tran.toString());
                    }
                }
                // The list field is null once the binding has been cleared, so the adapter is set
                // only while the view is still bound.
                if(lvtransaction123 != null) {
                    TansAdapter adapter = new TansAdapter(getActivity(), items);
                    lvtransaction123.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
