/*
 * Takes a customer's 10-digit mobile number, either typed or picked from the phone book, and asks
 * the selected server for that customer's money-transfer details. The reply decides the next
 * screen: status 2 opens FragmentDMTRegistration and result SUCCESS opens the beneficiary list.
 * Both paths first save the number under "valimob" for the next screen to read. doRequest builds
 * the URL and makes the GET call on a worker thread, and a Handler created on the UI thread parses
 * the reply. FetchFromContact opens a searchable contact list and writes the chosen number into
 * the field.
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
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.activity.BaseNavigationActivity;
import com.mobile.shree.stop.recharge.model.ContactBean;
import com.mobile.shree.stop.recharge.utils.AppUtils;
import com.mobile.shree.stop.recharge.utils.CustomHttpClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDMTValidate extends BaseFragment {
	private EditText dmtedtmobile;
	private Button dmtbtnphbook,dmtbtnproceed;
	/**
	 * listc holds ContactBean entries and nameListc holds the "name\nphone" strings shown in the
	 * picker. FetchFromContact clears and refills both each time the dialog opens.
	 */
	private List<ContactBean> listc = new ArrayList<ContactBean>();
	private List<String> nameListc = new ArrayList<String>();
	private ArrayAdapter<String> adapterc;
	/**
	 * cnumberc keeps the raw text of the last picked row, and fetchednumberc the digits cleaned
	 * from it; fetchednumberc is reset to "" after each pick.
	 */
	private String cnumberc="";
	private String fetchednumberc="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.frgmntdmtvalidate, container, false);
		AppUtils.pagepos = 14;
		
		dmtedtmobile = (EditText) view.findViewById(R.id.dmtedtmobile);
		 dmtbtnphbook=(Button) view.findViewById(R.id.dmtbtnphbook);
		 
		
		dmtbtnproceed = (Button) view.findViewById(R.id.dmtbtnproceed);
		
		dmtedtmobile.setText("");
		
		dmtbtnphbook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				FetchFromContact(dmtedtmobile);
			}
		});
		dmtbtnproceed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				
				// The number must be exactly 10 characters after trimming.
				// AppUtils.RECHARGE_REQUEST_MOBILENO is sent alongside it as Mob.
				String validationNo = dmtedtmobile.getText().toString().trim();
				if (validationNo.length() != 10) {
					Toast.makeText(getActivity(), "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
					return;
				}
				
				try {
					doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, validationNo);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
				}

				
			}
		});
		
		return view;
	}

	/**
	 * The server base URL and device id are resolved inside the worker thread, so the preference
	 * read and the system-service lookup run off the UI thread. Every outcome, success or
	 * exception, ends with message 2 to the handler.
	 */
	private void doRequest(String cname, String mobileNoRecharge) throws Exception {
		
		
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(),
                R.style.MyTheme);
        progressDialog
                .setMessage("Please Wait...");
        progressDialog.show();
		
		new Thread() {
			String cname,mob;
			String res = "";

			public void run() {
				try {
					// A value of 3 or 2 selects its own base URL; any other value, including the
					// default 1, selects the first.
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
					// Used as auth_key when getDeviceId returns null or throws SecurityException.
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

					String url = new String("") + "dmr_detail_goproc?" + "Mob=<mobile_number>&" + "goproc_mobileno=<validation_mobileno>&"
							+ "pin=<pinno>&" + "auth_key=<imei>&" + "source=GPRSAPP";

					// Here cname is the thread's field set by init, and mobileNoRecharge is the
					// captured method parameter; neither is URL-encoded.
					url = url.replaceAll("<mobile_number>", cname);
					url = url.replaceAll("<validation_mobileno>", mobileNoRecharge);
					url = url.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
					url = url.replaceAll("<imei>", deviceIMEI);

					res = CustomHttpClient.executeHttpGet(strservice + url);
					System.out.println("res==" + res);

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

			// This must be called before start(): run reads cname, and the handler reads mob when
			// saving the number.
			public Thread init(String cname,String mobileNoRecharge) {
				this.cname = cname;
				this.mob=mobileNoRecharge;
				return this;
			}

			// Built with the thread object on the calling UI thread, so handleMessage runs on the
			// main looper and can update views.
			private Handler grpmessageHandler2 = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {

						progressDialog.dismiss();

						// For example, the reply ({"status":"2"}) loses its parentheses, is
						// wrapped as [{"status":"2"}], and parses as a one-element array.
						res = res.replace("(", "");
						res = res.replace(")", "");
						res=res.trim();
						String status = "";
						String strstatus = "0";
						if (res != null && res.length() > 0) {

							if (res.contains("[")) {

							} else {
								res = "[" + res + "]";
							}

							try {
								JSONArray jr = new JSONArray(res);
								// Both values are reset for each element and read separately, so a
								// missing key leaves "" without skipping the other one. With
								// several elements, the last element's values win.
								for (int i = 0; i < jr.length(); i++) {
									JSONObject jo = jr.getJSONObject(i);
									status = "";
									try {
										status = jo.getString("status").trim();
									} catch (Exception e) {

									}
									strstatus = "";
									try {
										strstatus = jo.getString("result").trim();
									} catch (Exception e) {

									}
								}
							} catch (Exception e) {
								Toast.makeText(getActivity(), "Error!!! " + res, Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
						}
						
						// Status 2 takes priority and opens registration. Otherwise, result
						// SUCCESS, compared ignoring case, opens the beneficiary list. Any other
						// reply leaves this screen unchanged, with no toast unless the reply was
						// empty or failed to parse.
						if (status.equalsIgnoreCase("2")) {
							
							SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("valimob", mob);
							editor.commit();
							
							dmtedtmobile.setText("");
							replaceFragment(new FragmentDMTRegistration(), R.id.container, FragmentDMTRegistration.class.getName());
						}else{
							if(strstatus.equalsIgnoreCase("SUCCESS")){
								SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putString("valimob", mob);
								editor.commit();
								
								dmtedtmobile.setText("");
								
								replaceFragment(new FragmentDMTBenifiList(), R.id.container, FragmentDMTBenifiList.class.getName());
							}
						}
					
					}
				}
			};
		}.init(cname,mobileNoRecharge).start();
	}
	/**
	 * Replaces the container's fragment with slide animations and adds the change to the back
	 * stack, so Back returns to this screen.
	 */
	void replaceFragment(Fragment fragment, int layout, String tag) {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
		transaction.replace(layout, fragment);
		transaction.addToBackStack(fragment.toString());
		transaction.commit();
	}
	@Override
	public void setToolbarForFragment() {
		 ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.mnytfr));
		 ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
         ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
	}
	
	/**
	 * Opens a full-screen, untitled dialog that lists every phone row from the contacts provider
	 * as "name\nphone", filtered by the text typed in its search box. Picking a row writes the
	 * cleaned number into edt and closes the dialog. The returned cnumberc is the value it holds
	 * when the dialog opens, because picks arrive later through the listener.
	 */
	public String FetchFromContact(final EditText edt) {
		final Dialog viewDialog1123 = new Dialog(getActivity());

		final Window wmlp = viewDialog1123.getWindow();
		wmlp.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater li1234 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v1234 = li1234.inflate(R.layout.contactsearch, null);
		viewDialog1123.setContentView(v1234);

		viewDialog1123.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		viewDialog1123.show();
		ListView listView = (ListView) v1234.findViewById(R.id.ListView01);

		listc.clear();
		nameListc.clear();

		ContentResolver ContactResolver = getActivity().getContentResolver();

		// The cursor has one row per phone number, so a contact with two numbers appears twice.
		Cursor ContVact = ContactResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

		 while (ContVact.moveToNext()) {

		 String name =
		 ContVact.getString(ContVact.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
		 String phone
		 = ContVact.getString(ContVact.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
		
		 ContactBean mContact = new ContactBean();
		 mContact.setName(name);
		 mContact.setPhoneNo(phone);
		 listc.add(mContact);
		 nameListc.add(name + "\n" + phone);
		 
		 }
		ContVact.close();
		adapterc = new ArrayAdapter<String>(getActivity(), R.layout.contactrow, nameListc);
		listView.setAdapter(adapterc);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				cnumberc = ((TextView) view).getText().toString();
				
				// keep only the number part after the name line
				cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
				fetchednumberc = cnumberc;
				fetchednumberc = fetchednumberc.trim();
				// For example, a picked row "Name\n+91 98765 43210" trims to "+91 98765 43210" and
				// becomes "919876543210". The length check then keeps the last 10 digits,
				// "9876543210".
				fetchednumberc = SplRemoverInt(fetchednumberc);
				viewDialog1123.dismiss();
				if(fetchednumberc.length()>10){
					fetchednumberc=fetchednumberc.substring(fetchednumberc.length()-10);
				}
				edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
				fetchednumberc = "";
			}
		});

		EditText myFilter = (EditText) v1234.findViewById(R.id.EditText01);

		// Each keystroke in the search box re-filters the adapter's rows by the typed text.
		myFilter.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				adapterc.getFilter().filter(s);
			}
		});

		// nameListc is the list passed to the adapter, so sorting it in place orders the picker
		// rows by their leading name. listc is sorted by name on its own.
		if (listc != null && listc.size() != 0) {
			Collections.sort(listc, new Comparator<ContactBean>() {
				@Override
				public int compare(ContactBean result_1, ContactBean result_2) {
					return String.valueOf(result_1.getName()).compareTo(String.valueOf(result_2.getName()));
				}
			});
			Collections.sort(nameListc);
		}

		return cnumberc;

	}

	/**
	 * Removes every non-digit character; for example, "(022) 555-01" becomes "02255501".
	 */
	public String SplRemoverInt(String s) {
		s = s.replaceAll("[^\\d]", "");
		return s;
	}
}
