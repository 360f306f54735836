/*
 * Lets the user send a payment revert request for a 10-digit mobile number and an amount, filling
 * the number by hand, from the phone's contacts or from a list of child accounts fetched from a
 * server. On the revert button, onClick checks the fields and builds a "RET mobile amount PIN"
 * message. It picks a base URL from the stored "serverselection" preference and asks for
 * confirmation with the PIN masked; on OK, Downloader fetches the URL off the main thread and
 * shows the reply. The search button runs GetTransactionList, which parses a JSON child list into
 * TansAdapter2 rows; tapping one writes its number into et_mobile. revert_url and progressDialog
 * are shared state, and onCreateView must run first because it creates the views and the progress
 * dialog.
 */
package com.mobile.shree.stop.recharge.fragments;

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
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.model.ChildNameBean;
import com.mobile.shree.stop.recharge.model.ContactBean;
import com.mobile.shree.stop.recharge.utils.AppUtils;
import com.mobile.shree.stop.recharge.utils.CustomHttpClient;
import com.mobile.shree.stop.recharge.webservices.Download;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RevertFragment extends Fragment implements View.OnClickListener {

    private String TAG = "RevertFragment";
    private Button btn_payment_revert, btn_phonebook, btn_search;
    private EditText et_mobile, et_amount;
    private View view;
    /**
     * Rebuilt on each valid revert press and read later by the confirm listener and Downloader, so
     * a newer press replaces the URL any open confirm dialog would send.
     */
    String revert_url;
    private ProgressDialog progressDialog;

    /**
     * Filled again on each phonebook opening: contacts holds name/number beans, and contactNames
     * holds the matching "name\nnumber" row strings that back contactAdapter.
     */
    private List<ContactBean> contacts = new ArrayList<ContactBean>();
    private List<String> contactNames = new ArrayList();
    /**
     * Holds the text from the newline onward of the last tapped contact row; FetchFromContact
     * returns it.
     */
    private String selectedContact = "";
    private ArrayAdapter<String> contactAdapter;
    private String fetchedNumber = "";

    public RevertFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the argument under the key "msg"; onCreateView looks up only the key "mobile" from the
     * arguments.
     */
    public static RevertFragment newInstance(String string) {
        RevertFragment fragment = new RevertFragment();
        Bundle args = new Bundle();
        args.putString("msg", string);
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
        view = inflater.inflate(R.layout.fragment_revert, container, false);
        // Created once per view and shown by both AsyncTasks in onPreExecute; it is not
        // cancelable, so the user waits for the task to finish.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        initComponents(view);
        addComponents();

        Bundle bundle = getArguments();
        Log.e(TAG,"bundle: "+bundle);
        // Prefills the number when arguments exist; a missing "mobile" key gives null, which the
        // EditText shows as empty text.
        if(bundle != null) {
            String mobile1 = bundle.getString("mobile");
            et_mobile.setText(mobile1);
            Log.e(TAG,"mobile: "+mobile1);
        }
        return view;
    }

    private void initComponents(View view) {
        et_mobile = (EditText) view.findViewById(R.id.et_mobile);
        et_amount = (EditText) view.findViewById(R.id.et_amount);
        btn_payment_revert = (Button) view.findViewById(R.id.btn_paymentrevert);
        btn_phonebook = (Button) view.findViewById(R.id.btn_phonebook);
        btn_search = (Button) view.findViewById(R.id.btn_search);
    }

    private void addComponents() {
        btn_payment_revert.setOnClickListener(this);
        btn_phonebook.setOnClickListener(this);
        btn_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The checks are separate ifs, but a view equals at most one button, so only one branch
        // runs per click.
        if (v == btn_phonebook) {
            FetchFromContact(et_mobile);
        } if (v == btn_search) {
            loadChild(et_mobile);
        } if (v == btn_payment_revert) {

            String mobile = et_mobile.getText().toString().trim();
            String amount = et_amount.getText().toString().trim();

            // The mobile is checked only for exactly 10 characters after trimming, not for digits.
            // Reaching the last branch means it has 10 characters and the amount is non-empty.
            if (mobile.length() != 10) {
                Toast.makeText(getActivity(), "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
            } else if (amount.length() <= 0) {
                Toast.makeText(getActivity(), "Invalid Amount.", Toast.LENGTH_LONG).show();
            } else if (mobile.length() == 10 && amount.length() >= 0) {

                // For mobile 9876543210 and amount 50 this gives "RET 9876543210 50 " followed by
                // the PIN. The encoded form below turns every space into '+', giving
                // "RET+9876543210+50+" followed by the PIN.
                String msg = "RET " + mobile + " " + amount + " " + AppUtils.RECHARGE_REQUEST_PIN;

                // Mask Pin while displaying message on Alert
                String ussdPinMask = "";
                // One asterisk per PIN character, so a four-character PIN is shown as "****" in
                // the confirm dialog and the log.
                for (int i = 0; i < AppUtils.RECHARGE_REQUEST_PIN.length(); i++) {
                    ussdPinMask = ussdPinMask + "*";
                }
                String msgDisplay = "RET " + mobile + " " + amount + " " + ussdPinMask;
                String encodedMsg = msg.replace(" ", "+");
                Log.e(TAG,"msg "+msgDisplay);

                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // Default 1 when nothing is stored; 2 and 3 pick the other hosts, and any other
                // value, including 1, uses the first one.
                int selectImpact = settings.getInt("serverselection", 1);

                if (selectImpact == 2) {
                    revert_url = "http://server2.example:5066/SmsRechargeRequest?";
                } else if (selectImpact == 3) {
                    revert_url = "http://server3.example/recharge-service/SmsRechargeRequest?";
                } else {
                    revert_url = "http://server1.example:6062/SmsRechargeRequest?";
                }

                String revert_url_parameters = "Mob=<mobile_number>&message=<message>&source=GPRSAPP";
                // Fills the template and appends it after the '?', giving "Mob=<sender
                // number>&message=RET+...&source=GPRSAPP". replaceAll treats its replacement as a
                // pattern replacement, so a '$' or '\' in the inserted values is interpreted
                // rather than copied.
                String revert_url_parameter = new String(revert_url_parameters).replaceAll("<message>", encodedMsg).replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                revert_url = revert_url + revert_url_parameter;
                // The message carries the PIN, so it is masked in the log
                Log.e(TAG,"Payment revert Url : "+revert_url.replaceAll("message=[^&]*", "message=***"));

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Confirm Details");
                builder.setMessage(msgDisplay).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Network availability is checked only when the user confirms; cancelling
                        // leaves the fields as typed.
                        if (!AppUtils.isNetworkAvailable(getActivity())) {
                            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                        } else {

                            Downloader downloader = new Downloader();
                            // On API 11 and above the task goes to the thread pool so it can run
                            // alongside other tasks; older versions use plain execute.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,revert_url);
                            } else {
                                downloader.execute(revert_url);
                            }

                            // The fields are cleared as soon as the request starts, before any
                            // server reply arrives.
                            et_mobile.setText("");
                            et_amount.setText("");
                        }

                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }
    }

    /**
     * The EditText argument is not read here; GetTransactionList writes the chosen number straight
     * into et_mobile.
     */
    private void loadChild(EditText edt) {
        GetTransactionList getTransactionList = new GetTransactionList();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getTransactionList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                getTransactionList.execute();
            }
    }

    @SuppressWarnings("deprecation")
    public String FetchFromContact(final EditText edt) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(
                R.layout.contactsearch,
                null);
        dialog.setContentView(layout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();

        ListView lst = (ListView) layout.findViewById(R.id.ListView01);
        contacts.clear();
        contactNames.clear();
        // The Phone table has one row per number, so a contact with two numbers appears twice in
        // both lists.
        Cursor c = getActivity().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                null, null, null);
        while (c.moveToNext()) {
            String contactName = c
                    .getString(c
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phNum = c
                    .getString(c
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            ContactBean bean = new ContactBean();
            bean.setName(contactName);
            bean.setPhoneNo(phNum);
            contacts.add(bean);
            contactNames.add(contactName + "\n" + phNum);
        }
        c.close();

        contactAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.contactrow, contactNames);
        lst.setAdapter(contactAdapter);
        lst.setTextFilterEnabled(true);
        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position,
                                    long id) {

                // Row text is "name\nnumber"; the substring keeps the newline and number, trim
                // drops the newline, and only digits are kept. For "Home\n+91 98765-43210" this
                // gives "919876543210", cut below to its last 10 digits, "9876543210".
                selectedContact = ((TextView) v).getText().toString();
                selectedContact = selectedContact.substring(selectedContact.indexOf("\n"));
                fetchedNumber = selectedContact;
                fetchedNumber = fetchedNumber.trim();
                fetchedNumber = SplRemoverInt(fetchedNumber);
                dialog.dismiss();
                // Only longer numbers are cut to their last ten digits, dropping a leading country
                // code; shorter ones are written as they are.
                if (fetchedNumber.length() > 10) {

                    fetchedNumber = fetchedNumber.substring(fetchedNumber
                            .length() - 10);

                }
                edt.setText(fetchedNumber, TextView.BufferType.EDITABLE);
                // Cleared so the next selection starts from an empty value.
                fetchedNumber = "";
                }
        });

        EditText editText = (EditText) layout.findViewById(R.id.EditText01);

        editText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The adapter's built-in filter matches the typed text against each row string,
                // which holds both name and number.
                contactAdapter.getFilter().filter(s);
            }
        });

        // Sorting runs after the adapter is attached; since the adapter is backed by contactNames,
        // sorting that list reorders the rows shown. The two lists are sorted separately, and
        // String.valueOf makes a null name sort as "null".
        if (contacts != null && contacts.size() != 0) {
            //sort contact list
            Collections.sort(contacts, new Comparator<ContactBean>() {
                public int compare(ContactBean a, ContactBean b) {
                    return String.valueOf(a.getName()).compareTo(String.valueOf(b.getName()));
                }
            });
            Collections.sort(contactNames);
        }

        return selectedContact;
    }

    public String SplRemoverInt(String data) {
        // Removes every non-digit character; an input with no digits becomes "".
        return data.replaceAll("[^\\d]", "");
    }

    /**
     * Shows a modal info dialog with a scrollable message; both buttons only dismiss it, and
     * setCancelable(false) stops the back key from closing it.
     */
    private void getInfoDialog(String msg) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView) dialog.findViewById(R.id.textViewtitle1)).setText("Info");
        TextView tv = (TextView) dialog.findViewById(R.id.textViewmsg1);
        tv.setText(msg);

        tv.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);
        Button btnok = (Button) dialog.findViewById(R.id.BTN_OK1);
        btnok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        Button btncancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        btncancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * onPreExecute shows the progress dialog on the UI thread; doInBackground fetches the first
     * URL argument on a worker thread; onPostExecute hides the dialog and shows the reply.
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
            // The fragment may have been detached while the request ran; without an activity the
            // dialog builder has no context, so the reply is dropped.
            if (getActivity() == null) {
                return;
            }
            System.out.println("------>stop" + result);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Info");
            builder.setMessage(result).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Prints the request URL with the message value masked, since the message
                    // holds the PIN.
                    System.out.println("------>revert_url "+revert_url.replaceAll("message=[^&]*", "message=***"));
                    dialog.dismiss();
                }
            }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }
    }

    /**
     * Builds the child-list URL from the AppUtils template by replacing <mob> and <pin>, runs a
     * GET on a worker thread, and returns the body. Any exception is logged, and null is returned
     * instead.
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
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
                int selectImpact = settings.getInt("serverselection", 1);

                String balance_url_subject = null;
                if (selectImpact == 2) {
                    balance_url_subject = "http://server2.example:5066/";
                } else if (selectImpact == 3) {
                    balance_url_subject = "http://server3.example/recharge-service/";
                } else {
                    balance_url_subject = "http://server1.example:6062/";
                }

                String url_parameters = AppUtils.GETCHILD_URL_PARAMETERS1;
                String url_parameter = new String(url_parameters).replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO).replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
                String url = balance_url_subject + url_parameter;
                // The filled-in URL carries the PIN, so only the template is printed
                System.out.println(balance_url_subject + url_parameters);

                String response = CustomHttpClient.executeHttpGet(url);

                return response;
            } catch (Exception e) {
                Log.e(TAG, "Credit List Error :  " + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e(TAG, "response : " + result);

            try {
                // Hiding is wrapped in try/catch so an error from the dialog does not stop the
                // rest of the reply handling.
                progressDialog.hide();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (getActivity() == null) {
                return;
            }

            List<ChildNameBean> mChilds = new ArrayList<ChildNameBean>();
            // Expects an object whose "Data" value holds a JSON array text, such as
            // {"Data":"[{\"UserName\":\"A\",\"MobileNo\":\"9876543210\",\"Balance\":\"100\"}]"}. A
            // missing key stops parsing, but rows added before that stay in the list.
            if (result != null && !result.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String str = jsonObject.getString("Data");

                    JSONArray jsonArry = new JSONArray(str);
                    for (int i = 0; i < jsonArry.length(); i++) {

                        JSONObject jobj = (JSONObject) jsonArry.get(i);
                        ChildNameBean bean = new ChildNameBean();
                        bean.setName1(jobj.getString("UserName"));
                        bean.setPhoneNo1(jobj.getString("MobileNo"));
                        bean.setChbal(jobj.getString("Balance"));
                        mChilds.add(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reuses the contact search layout with its search box hidden, and shows one row per
            // parsed child. An empty or unparsable reply shows "Data Not Available." instead.
            if (mChilds.size() > 0) {

                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.contactsearch);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ListView lst = (ListView) dialog.findViewById(R.id.ListView01);
                EditText editText = (EditText) dialog.findViewById(R.id.EditText01);
                editText.setVisibility(View.GONE);
                TansAdapter2 mTR = null;
                mTR = new TansAdapter2(getActivity(), mChilds);
                lst.setAdapter(mTR);
                mTR.notifyDataSetChanged();
                lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                        String mChPhone = mChilds.get(position).getPhoneNo1().trim();
                        // More than 9 characters means at least 10, and the last 10 are kept; for
                        // "919876543210" that is "9876543210". Shorter numbers show a toast and
                        // leave the dialog open.
                        if (mChPhone.length() > 9) {
                            mChPhone = mChPhone.substring(mChPhone.length() - 10);
                        } else {
                            Toast.makeText(getActivity(), "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        try {
                            et_mobile.setText("" + mChPhone);
                        } catch (Exception e) {

                        }

                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                Toast.makeText(getActivity(), "Data Not Available.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Draws each ChildNameBean as a childrow with name, phone and balance. getItem returns the
     * position itself, so callers index the bean list directly, as the child tap handler does.
     */
    public class TansAdapter2 extends BaseAdapter {
        private Context context;
        private List<ChildNameBean> chList;
        private ViewHolder holder;
        private LayoutInflater inflater;

        public TansAdapter2(Context context, List<ChildNameBean> chList) {
            this.context = context;
            this.chList = chList;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return chList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows are inflated once and tagged with their holder; recycled rows reuse the
            // tag, so findViewById runs only for new rows.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.childrow, parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.textname);
                holder.phoneView = (TextView) convertView.findViewById(R.id.textphone);
                holder.balanceView = (TextView) convertView.findViewById(R.id.textbal);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ChildNameBean mModel = chList.get(position);

            // Appending "" turns a null field into the text "null" instead of passing null to
            // setText.
            holder.nameView.setText(mModel.getName1() + "");
            holder.phoneView.setText(mModel.getPhoneNo1() + "");
            holder.balanceView.setText(mModel.getChbal() + "");

            return convertView;
        }

        public class ViewHolder {
            public TextView balanceView;
            public TextView nameView;
            public TextView phoneView;
        }
    }
}
