/*
 * Lets the user check the status of a complaint: onClick requires a complaint id, builds a
 * "comstatus" command and the request URL for the gateway picked in settings, and asks the user to
 * confirm. If the user confirms and a network is available, a Downloader fetches the URL in the
 * background, and its onPostExecute hides the wait dialog, shows the reply and clears the id
 * field. The click handler, the dialog listeners and the task share the url and progressDialog
 * fields, and all of them depend on onCreateView having run.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.utils.AppUtils;
import com.mobile.shree.stop.recharge.webservices.Download;

import java.net.URLEncoder;

public class ComplaintstatusFragment extends Fragment {
    /**
     * The confirmation text, set on each valid click.
     */
    String Message;
    @BindView(R.id.edit_complaint)
    EditText editComplaint;
    @BindView(R.id.button_complaintok)
    Button buttonComplaintok;
    ProgressDialog progressDialog;
    /**
     * Set in onClick and read later by the OK listener and the Downloader.
     */
    String url;

    public static ComplaintstatusFragment newInstance(String msg) {
        ComplaintstatusFragment complaint = new ComplaintstatusFragment();

        Bundle args = new Bundle();
        args.putString("msg", msg);
        complaint.setArguments(args);

        return complaint;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complaintstatus, container, false);
        // Fills editComplaint and buttonComplaintok and routes the button to onClick, so a click
        // can only arrive after this.
        ButterKnife.bind(this,view);
        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        return view;
    }

    @OnClick(R.id.button_complaintok)
    public void onClick() {

        // Only an empty field is rejected; an id of spaces alone passes here and is trimmed to
        // nothing in the query below.
        if (editComplaint.getText().length() <= 0) {
            Toast.makeText(getActivity(), "Please Enter Complaint Id",
                    Toast.LENGTH_SHORT).show();
        }
        else {
            progressDialog.show();
            // For example, id 789 gives "comstatus 789" followed by the PIN, with single spaces
            // between the tokens.
            String query = "comstatus"
                    + " " + editComplaint.getText().toString().trim() + " " + AppUtils.RECHARGE_REQUEST_PIN;
            // Gateway chosen in settings; anything other than 2 or 3 uses the default one
            int url_no = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("serverselection", 1);
            String baseUrl = "";
            // A saved value of 2 or 3 picks those gateways; the default of 1 when nothing is
            // saved, or any other number, falls to the last branch.
            if (url_no == 2) {
                baseUrl = "http://sms2.gateway.example:5066/SmsRechargeRequest?";
            } else if (url_no == 3) {
                baseUrl = "http://api.gateway.example/recharge-service/SmsRechargeRequest?";
            } else {
                baseUrl = "http://sms1.gateway.example:6062/SmsRechargeRequest?";
            }
            // URL-encoding turns "comstatus 789 ..." into "comstatus+789+...", and that text fills
            // the message slot of the fixed parameter template.
            String param = new String(
                    "Mob=<mobile_number>&message=<message>&source=GPRSAPP")
                    .replaceAll("<message>", URLEncoder.encode(query))
                    .replaceAll("<mobile_number>",
                            AppUtils.RECHARGE_REQUEST_MOBILENO);
            url = baseUrl + param;
            System.out.println("----->url" + url);
            // Shows the same command, with asterisks in place of the PIN.
            Message="comstatus"+" "+editComplaint.getText().toString().trim() + " " + "***"+ "*";
            AlertDialog.Builder dlg = new AlertDialog.Builder(
                getActivity());
        dlg.setTitle("Confirm Details");
        dlg.setMessage(Message)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0,
                                                int arg1) {
                                System.out.println("------>mobileurl" + url);
                                // Offline, the request is dropped and the wait dialog hidden, and
                                // nothing is retried.
                                if(!AppUtils.isNetworkAvailable(getActivity())) {
                                    progressDialog.hide();
                                    Toast.makeText(
                                        getActivity(),
                                        "Internet Connection Not Available",
                                        Toast.LENGTH_SHORT).show();
                                } else {
                                    Downloader task1 = new Downloader();
                                    // The thread pool keeps this request from queuing behind other
                                    // AsyncTasks on the serial executor.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                        task1.executeOnExecutor(
                                                AsyncTask.THREAD_POOL_EXECUTOR,
                                                url);
                                    else
                                        task1.execute(url);
                                }
                            }
                        })
                .setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                progressDialog.hide();
                                dialog.dismiss();
                            }
                        });
        // A back press or outside touch cancels without either button, so the wait dialog is
        // hidden here too.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                progressDialog.hide();
            }
        });
        AlertDialog alert = dlg.create();
        alert.show();
        }

    }
    /**
     * A non-static inner class, so it reads the fragment's progressDialog, url and editComplaint;
     * it gets the URL as params[0].
     */
    class Downloader extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return Download.getText(params[0]);
        }
        @Override
        protected void onPostExecute(String result) {
            progressDialog.hide();
            // The wait dialog is already hidden; with no activity the reply dialog cannot be
            // built, so the method stops.
            if (getActivity() == null) {
                return;
            }
            System.out.println("------>stop" + result);
            AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
            dlg.setTitle("Info");
            dlg.setMessage(result).setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            System.out.println("------>mobileurl" + url);
                            arg0.dismiss();
                        }
                    });
            // Cleared only after a reply, so an offline or cancelled attempt leaves the id in
            // place.
            editComplaint.setText("");
            AlertDialog alert = dlg.create();
            alert.show();
        }
    }
}
