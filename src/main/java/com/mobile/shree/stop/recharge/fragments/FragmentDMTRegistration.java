/*
 * Collects a money-transfer customer's registration details, checks them and sends them as a GET
 * query to one of three configured servers. onCreateView builds the form and prefills the mobile
 * number from the "valimob" preference, which the validation screen saves before opening this one.
 * The submit listener validates the fields, resolves the state code from the spinner position and
 * passes the finished URL to doRequest. doRequest makes the call on a worker thread, and a Handler
 * brings the reply back to parse it and open the beneficiary list when the status is 1.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.activity.BaseNavigationActivity;
import com.mobile.shree.stop.recharge.adapter.CustomAdapter;
import com.mobile.shree.stop.recharge.utils.AppUtils;
import com.mobile.shree.stop.recharge.utils.CustomHttpClient;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDMTRegistration extends BaseFragment {
	private EditText dmtedtmobileno, dmtedtname, dmtedtaddress, dmtedtcity, dmtedtpincode;
	private Spinner dmtspinstate;
	
	
/**
 * Index i here pairs with index i of stateidarray, so both arrays must keep the same order and the
 * same length of 36.
 */
private final String[] statenamearray = { "Andaman and Nicobar", "Andhra Pradesh", "Arunachal Pradesh", "Assam", "Bihar", "Chhattisgarh", "Chandigarh",
		"Daman and Diu", "Dadra and Nagar Haveli", "Delhi", "Gujarat", "Goa", "Haryana", "Himachal Pradesh", "Jammu and Kashmir", "Jharkhand", "Karnataka",
		"Kerala", "Lakshadweep", "Madhya Pradesh", "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Nagaland", "Odisha", "Punjab", "Puducherry",
		"Rajasthan", "Sikkim", "Tamilnadu", "Telangana", "Tripura", "Uttar Pradesh", "Uttarakhand", "West Bengal" };

/**
 * Sent as goproc_statecode; for example, spinner position 9 ("Delhi") gives "1".
 */
private final String[] stateidarray = { "32", "5", "24", "19", "17", "9", "2", "34", "33", "1", "8", "23", "16", "21", "22", "20", "7", "14", "35",
		"10", "4", "30", "29", "28", "28", "18", "15", "31", "13", "25", "6", "36", "27", "11", "12", "3" };
	
	private final Integer[] stateimgarray = { 0, 0, 0, 0, 0, 0, 0, 0, 0,
																				0, 0, 0, 0, 0, 0, 0, 0, 0,
																				0, 0, 0, 0, 0, 0, 0, 0, 0,
																				0, 0, 0, 0, 0, 0, 0, 0, 0 };

	public FragmentDMTRegistration() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.frgmntdmtregi, container, false);
		AppUtils.pagepos = 14;
		
		dmtedtmobileno = (EditText) view.findViewById(R.id.dmtedtmobileno);
		dmtedtname=(EditText) view.findViewById(R.id.dmtedtname);
		dmtedtaddress=(EditText) view.findViewById(R.id.dmtedtaddress);
		dmtedtcity=(EditText) view.findViewById(R.id.dmtedtcity);
		dmtedtpincode=(EditText) view.findViewById(R.id.dmtedtpincode);
		dmtspinstate=(Spinner) view.findViewById(R.id.dmtspinstate);
		
		
		Button dmtbtnsubmitreg = (Button) view.findViewById(R.id.dmtbtnsubmitreg);
		CustomAdapter adapterstate = new CustomAdapter(getActivity(), R.layout.spinner, statenamearray, stateimgarray);
		dmtspinstate.setAdapter(adapterstate);
		
		adapterstate.notifyDataSetChanged();
		
		// If nothing has been saved yet, this is an empty string and the user types the number.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String valimob = sharedPreferences.getString("valimob", "");
		dmtedtmobileno.setText(valimob);
		dmtedtname.setText("");
		dmtedtaddress.setText("");
		dmtedtcity.setText("");
		dmtedtpincode.setText("");
		
		try {
			dmtspinstate.setSelection(0);
			}catch (Exception e) {

			}
		dmtbtnsubmitreg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in form order, and the first failing one shows its toast and stops.
				// The mobile number must be exactly 10 characters after trimming; this code does
				// not check that they are digits.
				String validationNo = dmtedtmobileno.getText().toString().trim();
				if (validationNo.length() != 10) {
					Toast.makeText(getActivity(), "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
					return;
				}
				String name = dmtedtname.getText().toString().trim();
				if (name.length() <= 0) {
					Toast.makeText(getActivity(), "Invalid Name.", Toast.LENGTH_SHORT).show();
					return;
				}
				String address = dmtedtaddress.getText().toString().trim();
				if (address.length() <= 0) {
					Toast.makeText(getActivity(), "Invalid Address.", Toast.LENGTH_SHORT).show();
					return;
				}
				String cty = dmtedtcity.getText().toString().trim();
				if (cty.length() <= 0) {
					Toast.makeText(getActivity(), "Invalid City.", Toast.LENGTH_SHORT).show();
					return;
				}
				String pinno = dmtedtpincode.getText().toString().trim();
				// A pincode needs five or more characters, so "11000" passes and "1100" is
				// rejected.
				if (pinno.length() <= 4) {
					Toast.makeText(getActivity(), "Invalid Pincode.", Toast.LENGTH_SHORT).show();
					return;
				}
				// The position indexes stateidarray directly, which relies on the adapter showing
				// statenamearray in its original order.
				int spincountry = dmtspinstate.getSelectedItemPosition();
				String stcd = stateidarray[spincountry];
			
				// The number is saved before the request is sent, so it is kept for the next visit
				// even if registration fails.
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("valimob", validationNo);
				editor.commit();
				
				
				
				// A value of 3 or 2 picks its own base URL; any other value, including the default
				// 1, picks the first.
				int serverselection = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("serverselection", 1);

				String strservice = new String("http://server1.example:6062/");
				if (serverselection == 3) {
					strservice = new String("http://api3.example/service/");
				} else if (serverselection == 2) {
					strservice = new String("http://server2.example:5066/");
				} else {
					strservice = new String("http://server1.example:6062/");
				}

				TelephonyManager telephonyManager;
				// auth_key falls back to this fixed string when getDeviceId returns null or throws
				// SecurityException.
				String deviceIMEI = "12345678901234";
				try {
					telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
					deviceIMEI = telephonyManager.getDeviceId();
					if (deviceIMEI == null) {
						deviceIMEI = "12345678901234";
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				}

				String url = new String("")
						+ "dmr_register_goproc?"
						+ "Mob=<mobile_number>&"
						+ "goproc_mobileno=<validation_mobileno>&"
						+ "goproc_username=<name>&"
						+ "goproc_address=<addrs>&"
						+ "goproc_city=<cty>&"
						+ "goproc_statecode=<stcd>&"
						+ "goproc_pincode=<pincd>&"
						+ "pin=<pinno>&"
						+ "auth_key=<imei>&" + "source=GPRSAPP";

				// Name, address, city, state code and pincode are URL-encoded before substitution.
				// The Mob value, the PIN and the device id are inserted as they are.
				url = url.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
				url = url.replaceAll("<validation_mobileno>", validationNo);
				url = url.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
				url = url.replaceAll("<name>", URLEncoder.encode(name));
				url = url.replaceAll("<addrs>", URLEncoder.encode(address));
				url = url.replaceAll("<cty>", URLEncoder.encode(cty));
				url = url.replaceAll("<stcd>", URLEncoder.encode(stcd));
				url = url.replaceAll("<pincd>", URLEncoder.encode(pinno));
				url = url.replaceAll("<imei>", deviceIMEI);

				try {
					// doRequest only shows the dialog and starts the worker, so this catch covers
					// setup failures; network errors are handled inside the worker.
					doRequest(strservice + url);
					
					
					
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
				}

			}
		});
		
		return view;
	}

	/**
	 * The thread always ends by sending message 2, with res left empty if the GET threw. The
	 * handler then dismisses the dialog and decides the next step.
	 */
	private void doRequest(String url) throws Exception {
		
		
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(),
                R.style.MyTheme);
        progressDialog
                .setMessage("Please Wait...");
        progressDialog.show();
		
		new Thread() {
			String url;
			String res = "";

			public void run() {
				try {

					res = CustomHttpClient.executeHttpGet(url);

				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}
				System.out.println("res==" + res);
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("text", "done");
				msg.setData(b);
				grpmessageHandler2.sendMessage(msg);
			}

			// This must run before start(), because run reads the url field it sets.
			public Thread init(String url) {
				this.url = url;
				return this;
			}

			// The Handler is built while the thread object is constructed on the calling UI
			// thread, so handleMessage runs there and can show toasts and swap fragments.
			private Handler grpmessageHandler2 = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						// A detached fragment has no activity for toasts or fragment changes, so
						// the reply is dropped.
						if (getActivity() == null) {
							return;
						}

						progressDialog.dismiss();

						// For example, the reply ({"status":"1"}) becomes {"status":"1"}, is then
						// wrapped as [{"status":"1"}], and parses as a one-element array.
						res = res.replace("(", "");
						res = res.replace(")", "");
						
						String status = "";
						if (res != null && res.length() > 0) {

							if (res.contains("[")) {

							} else {
								res = "[" + res + "]";
							}

							try {
								JSONArray jr = new JSONArray(res);
								// With several objects, the last object's status decides the
								// outcome. A missing "status" key throws, and the raw reply is
								// shown.
								for (int i = 0; i < jr.length(); i++) {
									JSONObject jo = jr.getJSONObject(i);
									status = jo.getString("status").trim();
								}
							} catch (Exception e) {
								Toast.makeText(getActivity(), "Error!!! " + res, Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
						}
						
						// Any status other than 1, including an empty or unparsable reply, shows
						// the reply text as a toast.
						if (status.equalsIgnoreCase("1")) {
							replaceFragment(new FragmentDMTBenifiList(), R.id.container, FragmentDMTBenifiList.class.getName());
						}else{
							Toast.makeText(getActivity(),  ""+res, Toast.LENGTH_LONG).show();
						}
					}
				}
			};
		}.init(url).start();
	}

	/**
	 * Replaces the container's fragment with slide animations and adds the change to the back
	 * stack, so Back returns to this form.
	 */
	void replaceFragment(Fragment fragment, int layout, String tag) {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
		transaction.replace(layout, fragment);
		transaction.addToBackStack(fragment.toString());
		transaction.commit();
	}
	/**
	 * The activity must be a BaseNavigationActivity, or these casts throw.
	 */
	@Override
	public void setToolbarForFragment() {
		 ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.mnytfr));
		 ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
         ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
	}
}
