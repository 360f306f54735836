/*
 * Lets the user change their recharge PIN by sending a text command to a remote SMS gateway over
 * HTTP. A tap on submit checks the old PIN against the one held in AppUtils, then builds the
 * command and a masked copy for a confirm dialog. It also picks a base address from the
 * "serverselection" preference. Confirming starts Downloader, which fetches the URL off the main
 * thread; on a success reply it pulls the new PIN out of the text, saves it to preferences and
 * AppUtils, and restarts MainActivity. Downloader shows and hides the progressDialog created in
 * onCreateView.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.activity.BaseNavigationActivity;
import com.mobile.shree.stop.recharge.activity.MainActivity;
import com.mobile.shree.stop.recharge.utils.AppUtils;
import com.mobile.shree.stop.recharge.webservices.Download;

public class ChangepinFragment extends BaseFragment implements View.OnClickListener {
    private String TAG = "ChangepinFragment";
    private View view;
    private Button btn_changepin;
    private EditText et_oldpin,et_newpin;
    String comm;
    ProgressDialog progressDialog;
    /**
     * Rebuilt on every submit and read later by the confirm dialog's OK handler.
     */
    private String changepin_url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_changepin, container, false);
        AppUtils.pagepos=11;
        // Created once per view; Downloader shows it before the request and hides it when the
        // reply arrives.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);


        initComponent(view);
        addComponent();
        return view;
    }

    private void initComponent(View v) {
        et_oldpin = (EditText) v.findViewById(R.id.et_oldpin);
        et_newpin= (EditText) v.findViewById(R.id.et_newpin);
        btn_changepin = (Button) v.findViewById(R.id.btn_submit);

    }

    private void addComponent() {
        btn_changepin.setOnClickListener(this);
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity)getActivity()).getTextViewToolBarTitle().setText(getString(R.string.changepin));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if(v==btn_changepin)
        {

            String oldpin=et_oldpin.getText().toString();
            String newpin=et_newpin.getText().toString();


            // The old PIN is compared, ignoring case, with the PIN already held in AppUtils, so a
            // wrong entry never reaches the server. Any non-empty new PIN passes; no length or
            // digit check is made here.
            if (!oldpin.equalsIgnoreCase(AppUtils.RECHARGE_REQUEST_PIN)) {
                et_oldpin.setError("Please Enter Correct Pin");
            } else if (newpin.length() <= 0) {
                et_newpin.setError("Please Enter Pin");
            } else {

                // Command text the gateway receives; for example, old 1234 and new 5678 give
                // "Chgpin 1234 5678".
                comm="Chgpin "+oldpin+" "+newpin;
                String mask="";
                // Builds one asterisk per character of the current PIN, so "1234" becomes "****"
                // and the confirm dialog shows "Chgpin **** 5678".
                for(int i=0; i<AppUtils.RECHARGE_REQUEST_PIN.length(); i++){
                    mask+="*";
                }
                String msg=comm.replace(AppUtils.RECHARGE_REQUEST_PIN,mask);
                // Spaces become "+" as in form encoding, so the message travels as
                // "Chgpin+1234+5678" in the query string.
                String msgtosend=comm.replace(" ","+");
                Log.e(TAG, "msg "+ msg);

                // The preference defaults to 1. Value 2 picks the second gateway, 3 the
                // client-services base, and 1 or any other value the first gateway.
                int server = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("serverselection", 1);
                if (server == 2) {
                    changepin_url = "http://sms2.gateway.example:5066/";
                } else if (server == 1) {
                    changepin_url = "http://sms1.gateway.example:6062/";
                } else if (server == 3) {
                    changepin_url = "http://api.provider.example/client-services/";
                }else {
                    changepin_url = "http://sms1.gateway.example:6062/";
                }

                changepin_url += "SmsRechargeRequest?";
                changepin_url += "Mob=<mobile_number>&message=<message>&source=GPRSAPP";

                // The placeholders in the template are filled with the encoded command and the
                // stored mobile number.
                changepin_url = changepin_url.replaceAll("<message>", msgtosend);
                changepin_url = changepin_url.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);

                Log.e(TAG, "changepin_url built");

                AlertDialog.Builder builder = new     AlertDialog.Builder(getActivity());
                builder.setTitle("Confirm Details");
                builder.setMessage(msg)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                System.out.println("------>changepin_url");
                                // The network is checked only when the user confirms, not when the
                                // URL is built.
                                if (!AppUtils.isNetworkAvailable(getActivity())) {
                                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

                                } else {
                                    Downloader downloader = new Downloader();
                                    // On Honeycomb and later the task goes to the shared thread
                                    // pool, so it runs alongside other tasks instead of queueing
                                    // on the serial executor.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                        downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, changepin_url);
                                    else
                                        downloader.execute(changepin_url);

                                    // The fields are cleared as soon as the request starts, before
                                    // any reply arrives.
                                    et_oldpin.setText("");
                                    et_newpin.setText("");
                                }
                            }
                        })
                        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                ;
                // Create the AlertDialog
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }
    }

    /**
     * Runs the change request: onPreExecute and onPostExecute run on the main thread and
     * doInBackground on a worker; the URL is the single execute argument.
     */
    class Downloader extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... url) {
            // The result may be null; onPostExecute treats null like any reply that is not a
            // success.
            String text = Download.getText(url[0]);
            return text;
        }

        protected void onPostExecute(String results) {
            progressDialog.hide();
            Log.e(TAG, "------>stop"+ results);
            // The fragment may have been detached while the request ran; without an activity no
            // dialog or preference access is possible.
            if (getActivity() == null) {
                return;
            }
            // Only a reply containing "change successfully" is parsed for a new PIN; any other
            // text, or null, is shown as is in an info dialog.
            if (results != null && results.contains("change successfully")) {
                String message = results;

                // the new PIN follows "is" in the confirmation text
                int p = results.indexOf("is");
                int datalength = results.length();
                // Worked example for the reply "PIN change successfully, new pin is 4321": the
                // first "is" starts the tail "is 4321". Trimming, removing "is", then removing
                // every "i" and "s", and trimming again leave "4321".
                message = results.substring(p, datalength);

                message = message.trim();
                message = message.replace("is", "");
                message = message.replace("i", "");
                message = message.replace("s", "");
                message = message.trim();

                // An empty remainder means no PIN could be pulled out, so nothing is saved and the
                // reply is only shown.
                if(message.length()>=1) {

                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    // commit writes synchronously, so the new PIN is stored before MainActivity is
                    // restarted below.
                    editor.putString("pin", message);
                    editor.commit();

                    // Later requests built from AppUtils, in this screen and in the child list,
                    // now use the new PIN.
                    AppUtils.RECHARGE_REQUEST_PIN = message;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Info");
                    builder.setMessage(results)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    System.out.println("------>changepin_url");

                                    dialog.dismiss();
                                    // Restarting MainActivity and finishing the host brings the
                                    // app back to its main screen with the new PIN in place.
                                    Intent intentLoginActivity = new Intent(getActivity(), MainActivity.class);
                                    startActivity(intentLoginActivity);
                                    getActivity().finish();

                                }
                            })
                    ;
                    // Create the AlertDialog
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                else
                {

                    // A success text with nothing extractable: the reply is shown and the stored
                    // PIN is left untouched.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Info");
                    builder.setMessage(results)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    System.out.println("------>changepin_url");

                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    // Create the AlertDialog
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }

            } else {

                // A failure or null reply: the stored PIN stays as it was.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Info");
                builder.setMessage(results)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                System.out.println("------>changepin_url");

                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })

                        ;

                // Create the AlertDialog
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }

        }
    }
}
