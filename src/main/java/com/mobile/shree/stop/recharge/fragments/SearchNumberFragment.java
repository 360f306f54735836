/*
 * Lets the user look up a mobile number: the typed or phone-book-picked number is put into a
 * status message, sent as a GET request to one of three gateway hosts chosen by a stored
 * preference, and the reply is shown in a dialog. onClick reads the field, builds the URL into
 * number_url and starts GetSearchNumberDetails. That task fetches the URL on a worker thread, then
 * dismisses the shared progressDialog and shows the text. FetchFromContact opens a full-screen
 * contact list and writes the chosen number into the given EditText, reduced to digits and at most
 * ten characters. The progress dialog is created in onCreateView, so clicks rely on the view
 * having been created first.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.activity.BaseNavigationActivity;
import com.mobile.shree.stop.recharge.model.ContactBean;
import com.mobile.shree.stop.recharge.utils.AppUtils;
import com.mobile.shree.stop.recharge.utils.CustomHttpClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchNumberFragment extends BaseFragment {

    /**
     * Factory that stores message under the "msg" key of the fragment's argument Bundle, which the
     * framework keeps when it re-creates the fragment.
     */
    public static SearchNumberFragment newInstance(String message) {
        SearchNumberFragment fragment = new SearchNumberFragment();
        Bundle args = new Bundle();
        args.putString("msg", message);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.edit_complaint)
    EditText editComplaint;
    @BindView(R.id.button_complaintok)
    Button buttonComplaintok;
    @BindView(R.id.btn_phonebook)
    Button btn_phonebook;

    View view;
    /**
     * Built by onClick and read by GetSearchNumberDetails on its worker thread, so it has to be
     * set before the task is started.
     */
    String number_url = "";
    String TAG = "SearchNumberFragment";
    String status;
    String Message;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_searchnumber, container, false);
        // Fills the @BindView fields and wires the @OnClick handler to views in the inflated
        // layout; those fields stay null until this runs.
        ButterKnife.bind(this, view);
        AppUtils.pagepos = 12;

        // Made once per view and shared by every search; it is not cancelable, so it stays up
        // until onPostExecute dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        return view;
    }

    /**
     * One handler serves both buttons, dispatched by view id; each branch first hides the keyboard
     * using the clicked button's window token.
     */
    @OnClick({R.id.button_complaintok, R.id.btn_phonebook})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_complaintok:
                hideKeyboardFrom(getActivity(), view);

                // Only an empty field is rejected here; the text is trimmed after this check.
                if (editComplaint.getText().length() <= 0) {
                    Toast.makeText(getActivity(), "Please Enter Valid Number", Toast.LENGTH_SHORT).show();
                } else {
                    String mobileno = editComplaint.getText().toString().trim();
                    progressDialog.show();

                    // For input 9876543210 the message is "Status 9876543210 " followed by the
                    // request PIN held in AppUtils; it is URL-encoded below, where the spaces
                    // become plus signs.
                    String message = "Status " + mobileno + " " + AppUtils.RECHARGE_REQUEST_PIN;
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // The preference defaults to 1; the value 2 picks the second host, 3 the
                    // third, and any other value falls back to the first.
                    int serverselection = pref.getInt("serverselection", 1);
                    String url = "";
                    if (serverselection == 2) {
                        url = "http://ssh2.sms-gateway.example:5066/SmsRechargeRequest?";
                    } else if (serverselection == 3) {
                        url = "http://api.topup-hub.example/topup-client/SmsRechargeRequest?";
                    } else {
                        url = "http://ssh1.sms-gateway.example:6062/SmsRechargeRequest?";
                    }
                    // Fills the query template: the message is URL-encoded, while the sender
                    // number from AppUtils is inserted as it is.
                    url += (new String("Mob=<mobile_number>&message=<message>&source=GPRSAPP").replaceAll("<message>", URLEncoder.encode(message)).replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO));
                    number_url = url;
                    GetSearchNumberDetails gpsc = new GetSearchNumberDetails();
                    // From API 11 the task runs on the shared thread pool instead of the serial
                    // default executor, so several searches can run at the same time.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        gpsc.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        gpsc.execute();

                    // The field can be cleared at once because the number is already captured in
                    // number_url.
                    editComplaint.setText("");
                }
                break;
            case R.id.btn_phonebook:
                hideKeyboardFrom(getActivity(), view);
                FetchFromContact(editComplaint);
                break;
        }
    }

    /**
     * Fetches number_url off the main thread and shows the reply; a null result stands for a
     * failed request.
     */
    private class GetSearchNumberDetails extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                result = CustomHttpClient.executeHttpGet(number_url);
            } catch (Exception e) {
                // Any exception from the HTTP call becomes null, which onPostExecute reports as a
                // network error.
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e(TAG, "response : " + result);
            // Dismissed before the null check so the dialog closes on failure as well as on
            // success.
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                // Each "</br>" becomes a line break, a dashed separator and another line break, so
                // "A</br>B" displays as A, a dashed line, then B.
                String msg = result.replace("</br>", "\n" + "------------------------" + "\n");

                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Info")
                        .setMessage(msg)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

            } catch (Exception e) {
                // Errors while building or showing the dialog are only printed; the user sees
                // nothing.
                e.printStackTrace();
            }
        }
    }


    /**
     * Contact entries and their display strings of the form name, newline, number;
     * FetchFromContact fills both together and clears them on each call.
     */
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    private ArrayAdapter<String> adapterc;
    private List<String> nameListc = new ArrayList<String>();
    /**
     * Scratch values written by the list's click listener; cnumberc holds the tapped row from its
     * first newline onwards.
     */
    String cnumberc = "";
    String fetchednumberc = "";

    /**
     * Opens a dialog that lists every phone entry from the contacts provider, with a filter box.
     * Tapping a row puts its digits into edt and closes the dialog. The return value is cnumberc
     * as it stands when the dialog opens, because the pick happens later in the listener.
     */
    public String FetchFromContact(final EditText edt) {

        View view = null;

        final Dialog viewDialog1123 = new Dialog(getActivity());
        // Dims the fragment's screen behind the dialog.
        viewDialog1123.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.contactsearch, null);
        viewDialog1123.setContentView(view);
        // The size is set after setContentView so the dialog fills the screen instead of wrapping
        // its content.
        viewDialog1123.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        viewDialog1123.show();

        ListView listView11 = (ListView) view.findViewById(R.id.ListView01);
        // the searchbox to do the filtering
        EditText myFilter11 = (EditText) view.findViewById(R.id.EditText01);

        // Both lists are cleared so that opening the picker again does not append a second copy of
        // every contact.
        listc.clear();
        nameListc.clear();
        Cursor c = getActivity().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                null, null, null);

        // Each row of the cursor is one phone-number entry, so a contact with two numbers appears
        // twice.
        while (c.moveToNext()) {
            String name = c
                    .getString(c
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

            String phoneNumber = c
                    .getString(c
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            ContactBean cb = new ContactBean();
            cb.setName(name);
            cb.setPhoneNo(phoneNumber);
            listc.add(cb);
            nameListc.add(name + "\n" + phoneNumber);
        }

        c.close();

        adapterc = new ArrayAdapter<String>(getActivity(), R.layout.contactrow,
                nameListc);
        listView11.setAdapter(adapterc);

        // enabling filtering for the contents of the listview
        listView11.setTextFilterEnabled(true);

        listView11.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // getting listview item text and splitting it so we can get the
                // value after new line
                TextView tv = (TextView) view;
                cnumberc = tv.getText().toString();
                // Rows are built as name, newline, number, so this keeps the newline and the
                // number; the trim below drops the newline.
                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
                fetchednumberc = cnumberc;
                fetchednumberc = fetchednumberc.trim();
                // Example: "+44 7700 900123" becomes "447700900123" (12 digits), and the length
                // check below keeps the last ten, "7700900123".
                fetchednumberc = SplRemoverInt(fetchednumberc);
                viewDialog1123.dismiss();

                // Numbers longer than ten digits keep only their last ten; shorter ones are left
                // as they are.
                if (fetchednumberc.length() > 10) {
                    fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
                }

                edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
                fetchednumberc = "";
            }
        });

        // setting the filter to the editfield
        myFilter11.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // filtering occurs here
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Filters the adapter's name-and-number strings by the text typed so far.
                adapterc.getFilter().filter(s);
            }
        });

        // sorting contacts by name
        if (listc != null && listc.size() != 0) {
            // listc is sorted by name and nameListc by its whole string, each on its own, so their
            // indexes need not line up; the click handler reads the row text, not listc.
            Collections.sort(listc, new Comparator<ContactBean>() {
                public int compare(final ContactBean object1, final ContactBean object2) {
                    // String.valueOf turns a null name into "null", so compareTo never gets a null
                    // argument.
                    return String.valueOf(object1.getName()).compareTo(String.valueOf(object2.getName()));
                }
            });
            // nameListc is the same list the adapter was given, so sorting it in place reorders
            // the rows on screen.
            Collections.sort(nameListc);
        }

        return cnumberc;
    }

    /**
     * Removes every character that is not a digit; "+44 (0)" becomes "440".
     */
    public String SplRemoverInt(String in) {

        String ret = "";
        ret = in.replaceAll("[^\\d]", "");

        return ret;
    }

    /**
     * Sets the toolbar title to the search string and hides both tab bars; the host activity must
     * be a BaseNavigationActivity, or the cast fails.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.search));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    /**
     * Hides the soft keyboard of whichever window holds the given view.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
