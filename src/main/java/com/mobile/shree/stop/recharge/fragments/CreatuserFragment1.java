/*
 * Collects a user name and a 10-digit mobile number, which can be picked from the phone's
 * contacts, and sends them to the recharge server as a REG command over HTTP GET. A click on the
 * create button validates the input, builds the request URL from the server chosen in default
 * shared preferences, clears the fields and opens a confirm dialog. Confirming runs the request on
 * a worker thread, and a Handler passes the result back to an info dialog. The contact picker
 * reads every phone row through the ContentResolver into a filterable list and writes the picked
 * number into the mobile field. The PIN and the sender number come from static AppUtils fields.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.activity.BaseNavigationActivity;
import com.mobile.shree.stop.recharge.adapter.CustomAdapter;
import com.mobile.shree.stop.recharge.model.ContactBean;
import com.mobile.shree.stop.recharge.utils.AppUtils;
import com.mobile.shree.stop.recharge.utils.CustomHttpClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Casts its host to BaseNavigationActivity for the toolbar, so it has to be shown inside that
 * activity.
 */
public class CreatuserFragment1 extends BaseFragment implements View.OnClickListener {

    private EditText et_username, et_mobile;
    private Button btn_creteuser, btn_contact;
    CustomAdapter adapter;
    private ArrayAdapter<String> adapterc;
    /**
     * Picker rows, each formatted as name, newline, number; rebuilt every time the picker opens.
     */
    private List<String> nameListc = new ArrayList<String>();
    /**
     * Beans built from the same cursor rows and in the same order as nameListc.
     */
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    /**
     * Holds the number text after the newline of the last tapped picker row, and is also what
     * FetchFromContact returns.
     */
    String cnumberc = "";
    String fetchednumberc = "";
    String msg;
    String creteuser_url;
    ProgressDialog progressDialog;
    String TAG = "CreatuserFragment";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_creatuser1, container, false);
        // Sets the shared AppUtils.pagepos to 16 while this view is built.
        AppUtils.pagepos = 16;
        // The field dialog is prepared here, but doRequest shows its own local dialog.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        initComponents(view);
        addComponents();
        return view;
    }

    private void initComponents(View v) {
        et_username = (EditText) v.findViewById(R.id.et_uname);
        et_mobile = (EditText) v.findViewById(R.id.customer);
        btn_creteuser = (Button) v.findViewById(R.id.btn_createuser);
        btn_contact = (Button) v.findViewById(R.id.btn_phonebook);
    }

    private void addComponents() {
        btn_creteuser.setOnClickListener(this);
        btn_contact.setOnClickListener(this);
    }

    /**
     * Sets the title and hides both tab bars of the hosting BaseNavigationActivity.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.creat_user));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        // The returned string is ignored; the picked number reaches et_mobile through the picker's
        // item click listener.
        if (v == btn_contact) {
            FetchFromContact(et_mobile);
        }
        if (v == btn_creteuser) {
            String username = et_username.getText().toString().trim();
            String mobile = et_mobile.getText().toString().trim();

            // The trimmed name needs at least two characters, and the mobile number must be
            // exactly ten characters, with no check that they are digits.
            if (username.length() <= 1) {
                Toast.makeText(getActivity(), "Invalid Username", Toast.LENGTH_SHORT).show();
                return;
            }

            if (mobile.length() != 10) {
                Toast.makeText(getActivity(), "Invalid Mobileno", Toast.LENGTH_SHORT).show();
                return;
            }

            // Spaces in the name become underscores so the space-separated command keeps four
            // tokens, e.g. name "ab cd" and mobile 1234567890 give "REG ab_cd 1234567890 "
            // followed by the PIN; the display copy shows **** in place of the PIN.
            String message = "REG " + username.replace(" ", "_") + " " + mobile + " " + AppUtils.RECHARGE_REQUEST_PIN;
            String msgDisplay = "REG " + username.replace(" ", "_") + " " + mobile + " ****";
            String url = "";
            // Base URL depends on the server chosen in the settings
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // A missing preference defaults to 1, so any value other than 2 or 3 uses the first
            // server.
            int serverselection = sp.getInt("serverselection", 1);
            if (serverselection == 2) {
                url = "http://ssh2.provider.example:5066/SmsRechargeRequest?";
            } else if (serverselection == 3) {
                url = "http://api.portal.example/client-a/SmsRechargeRequest?";
            } else {
                url = "http://ssh1.provider.example:6062/SmsRechargeRequest?";
            }
            // Fills the query template: the command is URL-encoded with the platform default
            // charset (spaces become '+') and the sender number comes from
            // AppUtils.RECHARGE_REQUEST_MOBILENO.
            message = new String("Mob=<mobile_number>&message=<message>&source=GPRSAPP").replaceAll("<message>", URLEncoder.encode(message)).replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
            url += message;

            // The inputs are cleared before the confirm dialog opens, so after a cancel they must
            // be typed again.
            et_mobile.setText("");
            et_username.setText("");
            createConfirmDialog(msgDisplay, url);
        }
    }


    /**
     * Shows the masked command and sends strUrl only when CONFIRM is tapped; CANCEL closes the
     * dialog without a request.
     */
    private void createConfirmDialog(String msgDisplay, final String strUrl) {

        final Dialog dialogs = new Dialog(getActivity());
        dialogs.getWindow();
        // requestWindowFeature has to run before setContentView, or the platform throws.
        dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogs.setContentView(R.layout.customdialog);
        dialogs.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) dialogs.findViewById(R.id.textViewtitle1)).setText("Confirm Details");
        String stars = "";
        // Builds one star per PIN character, so a four-character PIN is masked as four stars.
        for (int i = 0; i < AppUtils.RECHARGE_REQUEST_PIN.length(); i++) {
            stars += "*";
        }
        msgDisplay = msgDisplay.replace(" " + AppUtils.RECHARGE_REQUEST_PIN, " " + stars);

        ((TextView) dialogs.findViewById(R.id.textViewmsg1)).setText(msgDisplay);

        dialogs.setCancelable(false);

        final Button BTN_OK = (Button) dialogs.findViewById(R.id.BTN_OK1);
        BTN_OK.setText("CONFIRM");
        BTN_OK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // An exception while starting the request is reported with a toast; the dialog is
                // dismissed in either case.
                try {
                    doRequest(strUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
                }
                dialogs.dismiss();
            }
        });
        final Button BTN_CANCEL = (Button) dialogs.findViewById(R.id.BTN_CANCEL1);
        BTN_CANCEL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });
        dialogs.show();
    }

    /**
     * Runs the GET on a new thread and hands the response back to the UI through a Handler.
     */
    private void doRequest(final String url) throws Exception {
        // This local dialog shadows the field of the same name and is dismissed in the handler.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() {
            // The worker thread writes this before sending the message and the handler reads it
            // afterwards, so the send orders the two accesses.
            String res = "";

            public void run() {
                try {
                    res = CustomHttpClient.executeHttpGet(url);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // A network failure becomes a readable message, so the info dialog still opens
                    // with text.
                    res = "Sorry!! Network Error Please Try Again.";
                }
                Message msg = Message.obtain();
                // The handler only reacts to what 2; it does not read the "done" bundle entry.
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                messageHandler.sendMessage(msg);
            }

            // Created as a field initializer, so it is built on the thread that calls new
            // Thread(), the UI thread when reached from the confirm click, and handleMessage runs
            // there.
            private Handler messageHandler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        // Skips the dialogs if the fragment was detached while the request was
                        // running.
                        if (getActivity() == null) {
                            return;
                        }
                        progressDialog.dismiss();
                        // Each </br> in the response becomes a newline with a dashed divider line.
                        res = res.replace("</br>", "\n------------------------\n");
                        getInfoDialog(res);
                    }
                }
            };
        }.start();
    }

    /**
     * Shows the server response in a scrollable text view; both buttons just close the dialog.
     */
    private void getInfoDialog(String msgDisplay) {
        final Dialog dialogs = new Dialog(getActivity());
        dialogs.getWindow();
        dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogs.setContentView(R.layout.customdialog);
        dialogs.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) dialogs.findViewById(R.id.textViewtitle1)).setText("Info");
        TextView tv = (TextView) dialogs.findViewById(R.id.textViewmsg1);
        tv.setText(msgDisplay);
        tv.setMovementMethod(new ScrollingMovementMethod());
        dialogs.setCancelable(false);

        final Button BTN_OK = (Button) dialogs.findViewById(R.id.BTN_OK1);
        BTN_OK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialogs.dismiss();
            }
        });

        final Button BTN_CANCEL = (Button) dialogs.findViewById(R.id.BTN_CANCEL1);
        BTN_CANCEL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });
        dialogs.show();
    }


    /**
     * Opens a full-screen contact picker and puts the tapped number into edt. The return value is
     * read before any row can be tapped, so it is the empty string or the number from an earlier
     * pick.
     */
    public String FetchFromContact(final EditText edt) {

        final Dialog contact = new Dialog(getActivity());
        contact.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        contact.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater contactview = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contactscreen = contactview.inflate(R.layout.contactsearch, null);
        contact.setContentView(contactscreen);
        contact.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        contact.show();
        ListView lvPhoneNumContacts = (ListView) contactscreen.findViewById(R.id.ListView01);
        // Clearing the lists keeps repeated opens from duplicating rows.
        listc.clear();
        nameListc.clear();

        ContentResolver cr = getActivity().getContentResolver();
        // Queries every phone row with all columns, so a contact with several numbers gives
        // several rows.
        Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (phones.moveToNext()) {
            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber1 = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            ContactBean bean = new ContactBean();
            bean.setName(name);
            bean.setPhoneNo(phoneNumber1);
            listc.add(bean);
            nameListc.add(name + "\n" + phoneNumber1);
        }
        phones.close();
        adapterc = new ArrayAdapter<String>(getActivity(), R.layout.contactrow, nameListc);
        lvPhoneNumContacts.setAdapter(adapterc);
        lvPhoneNumContacts.setTextFilterEnabled(true);
        lvPhoneNumContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cnumberc = ((TextView) view).getText().toString();
                // Keeps the text from the first newline on, which is the number part; the trim
                // below drops that newline.
                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
                fetchednumberc = cnumberc;
                fetchednumberc = fetchednumberc.trim();
                fetchednumberc = SplRemoverInt(fetchednumberc);
                contact.dismiss();
                // Keep only the last 10 digits
                if (fetchednumberc.length() > 10) {
                    // For example "+91 98765-43210" becomes 919876543210 after stripping, and
                    // 9876543210 here.
                    fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
                }
                edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
                // Reset after use; cnumberc keeps the raw number text.
                fetchednumberc = "";
            }
        });
        EditText ext = (EditText) contactscreen.findViewById(R.id.EditText01);
        ext.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each keystroke filters the adapter's rows against the typed text.
                adapterc.getFilter().filter(s);
            }
        });
        if (listc != null && listc.size() != 0) {
            // Sorts the beans by name; String.valueOf turns a null name into "null" instead of
            // throwing.
            Collections.sort(listc, new Comparator<ContactBean>() {

                @Override
                public int compare(ContactBean lhs, ContactBean rhs) {
                    return String.valueOf(lhs.getName()).compareTo(String.valueOf(rhs.getName()));
                }
            });
            // Sorts the adapter's backing list by the full name-plus-number text, so rows with the
            // same name are ordered by number.
            Collections.sort(nameListc);
        }
        return cnumberc;
    }


    /**
     * Removes every non-digit character, e.g. "(123) 456" gives "123456".
     */
    public String SplRemoverInt(String fetchednumberc) {
        String remspecial = "";
        remspecial = fetchednumberc.replaceAll("[^\\d]", "");
        return remspecial;

    }

}
