/*
 * Shows a login form, refills it from default SharedPreferences, and sends the entered mobile
 * number and PIN to one of three servers as an HTTP GET. onCreateView must run before any click,
 * because it binds the views and creates mPrefs and progressDialog. onClick writes userName, pass
 * and login_url into fields that the GetLoginDetails task then reads on a worker thread and in
 * onPostExecute. A response containing "True" counts as success: the credentials and user type are
 * written to preferences and NavigationDrawerActivity is started.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.activity.BaseActivity;
import com.mobile.shree.stop.recharge.activity.NavigationDrawerActivity;
import com.mobile.shree.stop.recharge.utils.AppUtils;
import com.mobile.shree.stop.recharge.utils.CustomHttpClient;

import java.net.URLEncoder;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    SharedPreferences mPrefs;
    ProgressDialog progressDialog;
    /**
     * Comes from the second comma field of a successful response; it stays null until such a
     * response arrives, so saveLoginDetails may store null under "ut".
     */
    String usertype;
    private String TAG = "LoginFragment";
    @BindView(R.id.Login_btn)
    Button LoginBtn;
    @BindView(R.id.login_img)
    ImageView loginImg;
    @BindView(R.id.login_Email)
    TextInputEditText loginEmail;
    @BindView(R.id.input_email)
    TextInputLayout inputEmail;
    @BindView(R.id.login_Password)
    TextInputEditText loginPassword;
    @BindView(R.id.input_password)
    TextInputLayout inputPassword;
    @BindView(R.id.checkbox_remember)
    CheckBox checkboxRemember;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.radioButtonServer1)
    RadioButton radioButtonServer1;
    @BindView(R.id.radioButtonServer2)
    RadioButton radioButtonServer2;
    @BindView(R.id.radioButtonServer3)
    RadioButton radioButtonServer3;
    String UserName;
    String Balance;
    private Button btn_submit;
    private View view;
    /**
     * Built in onClick and read by doInBackground, so it always holds the URL from the most recent
     * click.
     */
    private String login_url;
    private String status;
    private Context cont;
    /**
     * Captured on each click and read again in onPostExecute, so a second click before the
     * response arrives overwrites the values the first request will store.
     */
    private String userName = "", pass = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_login, container, false);
        cont = container.getContext();
        ButterKnife.bind(this, view);
        AppUtils.pagepos = 1;
        Log.e(TAG, "position : " + AppUtils.pagepos);
        // Not cancelable, so the user cannot dismiss it while a request runs; onPostExecute
        // dismisses it on both the null and non-null paths.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);



        // Replaces this thread's StrictMode policy with one that permits every operation, so
        // StrictMode flags no disk or network access here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

        }
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The "rememberMe" flag is set by saveLoginDetails and cleared by removeLoginDetails;
        // without it the fields are left empty.
        if (mPrefs.getBoolean("rememberMe", false)) {
            String mobile = mPrefs.getString("mobile", "");
            String pasw = mPrefs.getString("pasw", "");
            System.out.println("Receive Login:--" + mobile);
            if (mobile != null && pasw != null) {
                loginEmail.setText(mobile);
                loginPassword.setText(pasw);
                checkboxRemember.setChecked(true);
            }
        }

        // Defaults to 1, so on first launch, and for any stored value other than 2 or 3, server 1
        // is checked.
        int serverselect = mPrefs.getInt("serverselection", 1);
        if (serverselect == 2) {
            radioButtonServer1.setChecked(false);
            radioButtonServer3.setChecked(false);
            radioButtonServer2.setChecked(true);
        } else if (serverselect == 3) {
            radioButtonServer1.setChecked(false);
            radioButtonServer2.setChecked(false);
            radioButtonServer3.setChecked(true);
        } else {
            radioButtonServer1.setChecked(true);
            radioButtonServer2.setChecked(false);
            radioButtonServer3.setChecked(false);
        }



        return view;
    }

    @Override
    @OnClick(R.id.Login_btn)
    public void onClick(View v) {
        if (v.getId() == R.id.Login_btn) {
            userName = loginEmail.getText().toString();
            // Only the password is trimmed; the mobile number is kept as typed, including any
            // spaces.
            pass = loginPassword.getText().toString().trim();
            if (userName == null || userName.equals("")) {
                Toast.makeText(getActivity(), "Mobile Number field is blank.", Toast.LENGTH_SHORT).show(); //Alert user
                return;
            }
            if (pass == null || pass.equals("")) {
                Toast.makeText(getActivity(), "Password field is blank.", Toast.LENGTH_SHORT).show();// Alert user
                return;
            }

            // The remember choice is saved before the request, so credentials are stored even if
            // the login then fails.
            if (checkboxRemember.isChecked()) {
                saveLoginDetails();
            } else {
                removeLoginDetails();
            }

            // Used when no radio button is checked; it matches the server 1 URL.
            String serverip = new String("http://server1.example:6062/SmsRechargeRequest?");
            // Each branch also stores its number under "serverselection" so onCreateView checks
            // the same button next time.
            if (radioButtonServer1.isChecked()) {
                SharedPreferences sharedPreference = PreferenceManager
                        .getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = sharedPreference.edit();
                editor.putInt("serverselection", 1);
                editor.commit();
                serverip = new String("http://server1.example:6062/SmsRechargeRequest?");
            } else if (radioButtonServer2.isChecked()) {
                SharedPreferences sharedPreference = PreferenceManager
                        .getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = sharedPreference.edit();
                editor.putInt("serverselection", 2);
                editor.commit();
                serverip = new String("http://server2.example:5066/SmsRechargeRequest?");
            } else if (radioButtonServer3.isChecked()) {
                SharedPreferences sharedPreference = PreferenceManager
                        .getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = sharedPreference.edit();
                editor.putInt("serverselection", 3);
                editor.commit();
                serverip = new String("http://server3.example/recharge-service/SmsRechargeRequest?");
            }
            // These static fields are later passed as preference keys in onPostExecute, so the
            // values are stored under keys equal to the mobile number and PIN themselves.
            AppUtils.RECHARGE_REQUEST_MOBILENO = userName;
            AppUtils.RECHARGE_REQUEST_PIN = pass;
            String message = "Auth " + pass;
            // Example: mobile 9876543210 and PIN 1234 give message "Auth 1234", encoded as
            // "Auth+1234", so param becomes "Mob=9876543210&message=Auth+1234&source=GPRSAPP".
            String param = new String("Mob=<mobile_number>&message=<message>&source=GPRSAPP");
            param = param.replaceAll("<message>", URLEncoder.encode(message));
            param = param.replaceAll("<mobile_number>", URLEncoder.encode(userName));

            Log.i("login", ":" + serverip);
            login_url = serverip + param;

            if (AppUtils.isNetworkAvailable(getActivity())) {
                GetLoginDetails getLoginDetails = new GetLoginDetails();
                // On API 11 and later plain execute() runs tasks one at a time, so the thread pool
                // is chosen to let this request run without waiting behind other tasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    getLoginDetails.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    getLoginDetails.execute();
            } else {
                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Writes the flag and both credentials together in one commit so onCreateView never sees the
     * flag without them.
     */
    private void saveLoginDetails() {

        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("rememberMe", true);
        editor.putString("mobile", userName);
        editor.putString("pasw", pass);
        editor.putString("ut", usertype);
        System.out.println("in save login: " + userName);
        editor.commit();
    }

    /**
     * Removes only the credentials; the stored user type under "ut" is kept.
     */
    private void removeLoginDetails() {

        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("rememberMe", false);
        editor.remove("mobile");
        editor.remove("pasw");
        editor.commit();
    }

    @Override
    public void setToolbarForFragment() {

        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.getAppbarLayout().setVisibility(View.GONE);
    }


    /**
     * This is inner class for Assynch
     *
     */
    private class GetLoginDetails extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {

            String result = null;
            //HTTP in GET
            try {
                Log.e("login_url : ", "sending login request");
                result = CustomHttpClient.executeHttpGet(login_url);
            } catch (Exception e) {
                Log.e(TAG, "Login :  " + e);
            }

            return result;
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);

            Log.e(TAG, "response : " + json);
            if (json == null) {
                progressDialog.dismiss();

                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // All whitespace is removed first, so "True, A, B" becomes "True,A,B", splits
                    // into three fields, and usertype becomes "A".
                    String matchstr = json.replaceAll("\\s+", "");
                    Log.i("Response :: ", matchstr);
                    // The check matches "True" anywhere in the response, not only as the first
                    // field.
                    if (matchstr != null && !matchstr.equals("") && (matchstr.indexOf("True") != -1)) {
                        String result[] = matchstr.split(",");
                        // With any other field count usertype keeps its earlier value, which may
                        // be null.
                        if (result.length == 3) {
                            usertype = result[1].trim();
                            SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            SharedPreferences.Editor editor = sharedPreference.edit();
                            editor.putString("ut_type", usertype);
                            editor.commit();
                        }
                        // The same values are written under several keys in a single commit.
                        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        SharedPreferences.Editor editor = sharedPreference.edit();
                        editor.putString(AppUtils.RECHARGE_REQUEST_MOBILENO, userName);
                        editor.putString(AppUtils.RECHARGE_REQUEST_PIN, pass);
                        editor.putString("un_name", userName);
                        editor.putString("un_amt", Balance);
                        editor.putString("ut_type", usertype);
                        editor.putString("username", userName);
                        editor.putString("pin", pass);
                        editor.commit();

                        // The login fragment is not removed; the new activity is started on top of
                        // it.
                        final Intent intent = new Intent(getActivity(), NavigationDrawerActivity.class);
                        intent.putExtra("usertype", usertype);
                        startActivity(intent);

                    } else {
                        Toast.makeText(getActivity(), "Sorry!! Incorrect Mobile Number or Password.", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }
        }
    }
}
