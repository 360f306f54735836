/*
 * Lets a user list, add, delete and pay money-transfer beneficiaries for a stored validation
 * mobile number, using one of three HTTP gateways chosen by the serverselection preference. Every
 * network call follows one pattern: show a progress dialog, run a GET on a background thread, then
 * post a message to a Handler built on the UI thread, where the reply is parsed as JSON and views
 * are updated. Adding and deleting take two steps: the first reply stores a key in shared
 * preferences and opens an OTP dialog, whose submit goes through doRequestOTPbb, which reloads the
 * list on success. State is shared through fields, through the static AppUtils bank list and
 * credentials, and through the valimob, otpkey, otptrans and banklist preferences.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.activity.BaseNavigationActivity;
import com.mobile.shree.stop.recharge.adapter.BenBean;
import com.mobile.shree.stop.recharge.utils.AppUtils;
import com.mobile.shree.stop.recharge.utils.CustomHttpClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Two panes share one screen: the beneficiary ListView and the add-beneficiary ScrollView form.
 * The two header layouts switch between them, and the TextViews txtlinerechargebb and txtlinestvbb
 * mark which pane is active by swapping VISIBLE and INVISIBLE.
 */
public class FragmentDMTBenifiList extends BaseFragment{
	private ListView lvbenilist;
	private EditText dmtedtmobilenoaddbb,dmtedtaccnobb,dmtedtaccnamebb,dmtedtifscbb;
	private Spinner dmtspinbankbb;
	private ImageView imagesearchspinnerbb;
	private TextView txtlinerechargebb,txtlinestvbb;
	private ScrollView scrollViewaddbene;
	/**
	 * Backing list for the beneficiary ListView. doRequest clears and refills this same list
	 * object on the UI thread, and each BenAdapter reads rows from it by position.
	 */
	private List<BenBean> benbeanlist=new ArrayList<BenBean>();
	/**
	 * Replaced with a new BenAdapter after every list load rather than only being notified.
	 */
	private BenAdapter adapterbb;
	/**
	 * Holds the OTP dialog most recently opened by the add or delete flow. The OTP buttons read
	 * this field at click time, so they dismiss whichever dialog it holds at that moment.
	 */
	private Dialog viewDialog112bb;
	/**
	 * Three-way marker for the bank picked in the spinner: empty while a lookup is pending or has
	 * failed, "ifsc" when the gateway says the bank needs an IFSC code, or otherwise the bank code
	 * the gateway returned. The submit button relies on this value to decide which field to
	 * validate.
	 */
	private String bankcodeyesno="";
	/**
	 * Row that holds the IFSC input. It is shown only when the bank lookup answers with a result
	 * other than "1".
	 */
	private LinearLayout linlaydmtifsccode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	/**
	 * Inflates the layout, starts on the list pane, fires the beneficiary load, fills the bank
	 * spinner from memory, the preference cache or the network, and wires every click and
	 * selection listener. The request helpers called from here are asynchronous, so the view is
	 * returned before any reply arrives.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.frgmntdmtbenlist,container,false);
		AppUtils.pagepos=14;
		lvbenilist=(ListView)view.findViewById(R.id.lvbenilist);
		LinearLayout linlayhrzrechargebb=(LinearLayout)view.findViewById(R.id.linlayhrzrechargebb);
		LinearLayout linlayhrzstvbb=(LinearLayout)view.findViewById(R.id.linlayhrzstvbb);
		txtlinerechargebb=(TextView)view.findViewById(R.id.txtlinerechargebb);
		txtlinestvbb=(TextView)view.findViewById(R.id.txtlinestvbb);
		scrollViewaddbene=(ScrollView)view.findViewById(R.id.scrollViewaddbene);
		dmtedtmobilenoaddbb=(EditText)view.findViewById(R.id.dmtedtmobilenoaddbb);
		dmtedtaccnobb=(EditText)view.findViewById(R.id.dmtedtaccnobb);
		dmtedtaccnamebb=(EditText)view.findViewById(R.id.dmtedtaccnamebb);
		dmtspinbankbb=(Spinner)view.findViewById(R.id.dmtspinbankbb);
		imagesearchspinnerbb=(ImageView)view.findViewById(R.id.imagesearchspinnerbb);
		linlaydmtifsccode=(LinearLayout)view.findViewById(R.id.linlaydmtifsccode);
		dmtedtifscbb=(EditText)view.findViewById(R.id.dmtedtifscbb1);
		final Button dmtbtnsubmitaddbb=(Button)view.findViewById(R.id.dmtbtnsubmitaddbb);
		// Start on the list pane; the add form stays GONE until its header is tapped.
		txtlinerechargebb.setVisibility(View.VISIBLE);
		txtlinestvbb.setVisibility(View.INVISIBLE);
		lvbenilist.setVisibility(View.VISIBLE);
		scrollViewaddbene.setVisibility(View.GONE);
		// valdmob is read once here and captured by the listeners below. A number saved later by
		// the submit button does not update this captured copy.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		final String valdmob = prefs.getString("valimob", "");

		// An empty adapter is bound before the request so the ListView has an adapter while the
		// reply is pending; doRequest swaps in a fresh one when data arrives.
		benbeanlist.clear();
		adapterbb=new BenAdapter(getActivity(), benbeanlist);
		lvbenilist.setAdapter(adapterbb);
		adapterbb.notifyDataSetChanged();
		try{
			doRequest();
		}catch(Exception e){e.printStackTrace();
			Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
		}
		try{
			// AppUtils.banklist is static and outlives this fragment. A size of 1 or less means it
			// holds at most the "Select Bank" placeholder, so it is rebuilt; otherwise the names
			// already in memory are reused.
			if (AppUtils.banklist.size() <= 1) {
				System.out.println("banklist <=1");
				// Clearing first and then adding the placeholder guarantees index 0 is always
				// "Select Bank", which the spinner listener treats as no selection.
				AppUtils.banklist.clear();
				if (!AppUtils.banklist.contains("Select Bank")) {
					AppUtils.banklist.add("Select Bank");
				}
				// The cache is the bank JSON array saved by doRequestBank. An empty or malformed
				// value makes the JSONArray constructor throw, which is caught, leaving only the
				// placeholder.
				String banklstpref = prefs.getString("banklist", "");
				System.out.println("banklstpref="+banklstpref);
				try {
					JSONArray msgjarry = new JSONArray(banklstpref);
					for (int messageindex = 0; messageindex < msgjarry.length(); messageindex++) {
						JSONObject jobjmessage = msgjarry.getJSONObject(messageindex);
						String bnkname=jobjmessage.getString("bank_name").trim();
						AppUtils.banklist.add(bnkname);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Still only the placeholder, so nothing usable was cached and the list is fetched
				// from the gateway; doRequestBank binds the spinner itself when the reply arrives.
				if (AppUtils.banklist.size() <= 1) {
					System.out.println("AppUtils.banklist.size()=="+AppUtils.banklist.size());
					doRequestBank();
				} else {
					bankAdapter rechargedataAdapter2 = new bankAdapter(getActivity(), R.layout.spinner, AppUtils.banklist);
					dmtspinbankbb.setAdapter(rechargedataAdapter2);
					rechargedataAdapter2.notifyDataSetChanged();
					// Selecting position 0 on a new adapter fires onItemSelected with position 0,
					// which only clears the IFSC field.
					dmtspinbankbb.setSelection(0);
				}
			} else {
				System.out.println("else AppUtils.banklist.size()=="+AppUtils.banklist.size());
				bankAdapter rechargedataAdapter2 = new bankAdapter(getActivity(), R.layout.spinner, AppUtils.banklist);
				dmtspinbankbb.setAdapter(rechargedataAdapter2);
				rechargedataAdapter2.notifyDataSetChanged();
				dmtspinbankbb.setSelection(0);
			}
		}catch(Exception e){e.printStackTrace();
			Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
		}
		dmtedtmobilenoaddbb.setText(valdmob);
		dmtedtaccnobb.setText("");
		dmtedtaccnamebb.setText("");
		dmtedtifscbb.setText("");

		// Opens a full-screen searchable list over the same bank names. Choosing a name there
		// selects the matching spinner position, which in turn runs the bank lookup below.
		imagesearchspinnerbb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppUtils.banklist.size()>0){
					final Dialog viewDialog111bb=new Dialog(getActivity());
					viewDialog111bb.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					viewDialog111bb.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View viewtranshis=inflater2.inflate(R.layout.contactsearchh, null);
					viewDialog111bb.setContentView(viewtranshis);
					viewDialog111bb.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					viewDialog111bb.show();
					ListView listView=(ListView)viewtranshis.findViewById(R.id.ListView01);
					EditText searchBox=(EditText)viewtranshis.findViewById(R.id.EditText01);

					// Both list arguments are the same AppUtils.banklist object. The filter reads
					// the second as the full set and replaces only the adapter's first reference,
					// so the shared list itself is not changed.
					final BankAdapterlstbb adapterbnkbb=new BankAdapterlstbb(getActivity(), AppUtils.banklist, AppUtils.banklist, viewDialog111bb);
					listView.setAdapter(adapterbnkbb);
					listView.setTextFilterEnabled(true);
					adapterbnkbb.notifyDataSetChanged();

					searchBox.addTextChangedListener(new TextWatcher()
					{
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count)
						{
							// Each keystroke re-filters. Filter runs performFiltering off the UI
							// thread and publishResults back on it.
							adapterbnkbb.getFilter().filter(s);
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
						}
						@Override
						public void afterTextChanged(Editable s)
						{
						}
					});
				}
			}
		});

		// Any spinner change, including one made from the search dialog, resets the bank marker
		// and, for a real bank, asks the gateway whether that bank uses a bank code or needs an
		// IFSC code.
		dmtspinbankbb.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Reset first, so a submit pressed while the lookup is in flight fails the
				// bank-code check instead of using the previous bank's code.
				bankcodeyesno="";
				if(AppUtils.banklist.size()>0){
					if(position==0){
						dmtedtifscbb.setText("");
					}else{
						// Position maps straight into AppUtils.banklist because the spinner
						// adapter is built over that same list.
						String bankname=AppUtils.banklist.get(position).trim();
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
						// Preference value 2 or 3 picks the other gateway bases; 1, a missing key
						// or any other number keeps the first base.
						int serverselectionype=prefs.getInt("serverselection", 1);
						String uel="http://server1.example:6062/";
						if(serverselectionype==2){	uel="http://server2.example:5066/";
						}else if(serverselectionype==3){	uel="http://api3.example/gateway/";}

						// getDeviceId may return null or throw SecurityException without the
						// phone-state permission; in both cases the fixed fallback string is sent
						// as auth_key.
						TelephonyManager tManager = null;
						String imei="";
						try{
							tManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
							imei= tManager.getDeviceId();
							if(imei==null){imei="12345678901234";}
						}catch(SecurityException  e){e.printStackTrace();
						imei="12345678901234";}
						// Placeholders are filled with replaceAll. Its replacement string treats
						// '$' and '\\' specially, so raw values such as the pin must not contain
						// them; URL-encoded values never do, because URLEncoder escapes both.
						String msum=new String("dmr_getbank_Ifsc_BnkCode_goproc?Mob=<mobile_number>&pin=<pinno>&bank_name=<bknm>&auth_key=<imei>");
						msum = msum.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
						msum=msum.replaceAll("<pinno>",AppUtils.RECHARGE_REQUEST_PIN);
						// The bank name is URL-encoded because it can contain spaces; for example
						// "Any Bank" becomes "Any+Bank".
						msum=msum.replaceAll("<bknm>",URLEncoder.encode(bankname));
						msum = msum.replaceAll("<imei>", imei);

						try{
							dorequestBankvarify(uel+msum);
						}catch(Exception e){e.printStackTrace();
						}
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		});

		// Validates the add form, builds the first add-beneficiary request and starts it. The OTP
		// step follows only if the reply has status "1".
		dmtbtnsubmitaddbb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String dmtedtmobilenoadd=dmtedtmobilenoaddbb.getText().toString().trim();
				// The mobile number must be exactly 10 characters after trimming. Account number
				// and name must each be at least 2 characters.
				if(dmtedtmobilenoadd.length()!=10){Toast.makeText(getActivity(), "Invalid Mobile No.",	Toast.LENGTH_SHORT).show();return;}
				String dmtedtaccno=dmtedtaccnobb.getText().toString().trim();
				if(dmtedtaccno.length()<=1){Toast.makeText(getActivity(), "Invalid Account Number.",	Toast.LENGTH_SHORT).show(); return;}
				String dmtedtaccname=dmtedtaccnamebb.getText().toString().trim();
				if(dmtedtaccname.length()<=1){Toast.makeText(getActivity(), "Invalid Account Name.",Toast.LENGTH_SHORT).show(); return;}
				String dmtedtifs=dmtedtifscbb.getText().toString().trim();
				String bankcode="";
				// With the "ifsc" marker, the IFSC field must have at least 2 characters and
				// bankcode stays empty. Otherwise the marker itself is the bank code and must be
				// at least 2 characters, which also rejects the empty marker left by a pending or
				// failed lookup.
				if(bankcodeyesno.equalsIgnoreCase("ifsc")){
					if(dmtedtifs.length()<=1){Toast.makeText(getActivity(), "Invalid IFSC Code.",Toast.LENGTH_SHORT).show();  return; }
				}else{ 	bankcode=bankcodeyesno.trim();
				if(bankcode.length()<=1){Toast.makeText(getActivity(), "Invalid Bank Code.",Toast.LENGTH_SHORT).show();  return; }	}
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
				int serverselectionype=prefs.getInt("serverselection", 1);
				String uel="http://server1.example:6062/";
				if(serverselectionype==3){uel="http://api3.example/gateway/";
				}else if(serverselectionype==2){	uel="http://server2.example:5066/";}
				TelephonyManager tManager = null;
				String imei="";
				try{
					tManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
					imei= tManager.getDeviceId();
					if(imei==null){imei="12345678901234";}
				}catch(SecurityException  e){e.printStackTrace();imei="12345678901234";}
				// The request sends both goproc_ifsc and goproc_bank_code; whichever one does not
				// apply to the chosen bank is sent as an empty value.
				String msum=new String("dmr_beneficiary_goproc?Mob=<mobile_number>&goproc_mobileno=<validation_mobileno>&goproc_benname=<benificiary_name>&goproc_accountno=<bank_account_no>&goproc_ifsc=<bank_ifsc>&goproc_bank_code=<bkcode>&pin=<pinno>&auth_key=<imei>&source=GPRSAPP");
				msum = msum.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
				msum=msum.replaceAll("<validation_mobileno>",dmtedtmobilenoadd);
				msum=msum.replaceAll("<pinno>",AppUtils.RECHARGE_REQUEST_PIN);
				msum=msum.replaceAll("<benificiary_name>", URLEncoder.encode(dmtedtaccname));
				msum=msum.replaceAll("<bank_account_no>", URLEncoder.encode(dmtedtaccno));
				msum=msum.replaceAll("<bank_ifsc>", URLEncoder.encode(dmtedtifs));
				msum=msum.replaceAll("<bkcode>", URLEncoder.encode(bankcode));
				msum = msum.replaceAll("<imei>", imei);
				// The validation number is saved before the request, so the later OTP step and the
				// next doRequest use this newly typed number.
				SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor editor0 = prefs1.edit();
				editor0.putString("valimob", dmtedtmobilenoadd);
				editor0.commit();
				try{
					// The entered values are passed on so the OTP request can resend them after
					// the form fields have been cleared.
					doRequestBB(uel+msum,dmtedtaccname,dmtedtaccno,dmtedtifs,bankcode);
				}catch(Exception e){e.printStackTrace();
					Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
				}
			}
		});
		// Switches to the add form and refills it with the mobile number captured at view creation
		// and empty account fields.
		linlayhrzstvbb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txtlinerechargebb.setVisibility(View.INVISIBLE);
				txtlinestvbb.setVisibility(View.VISIBLE);
				lvbenilist.setVisibility(View.GONE);
				scrollViewaddbene.setVisibility(View.VISIBLE);
				dmtedtmobilenoaddbb.setText(valdmob);
				dmtedtaccnobb.setText("");
				dmtedtaccnamebb.setText("");
				dmtedtifscbb.setText("");
			}
		});
		// Switches back to the list pane and reloads beneficiaries from the gateway every time.
		linlayhrzrechargebb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				txtlinerechargebb.setVisibility(View.VISIBLE);
				txtlinestvbb.setVisibility(View.INVISIBLE);
				lvbenilist.setVisibility(View.VISIBLE);
				scrollViewaddbene.setVisibility(View.GONE);
				try{
					doRequest();
				}catch(Exception e){e.printStackTrace();
					Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
				}
			}
		});
		return view;
	}
	/**
	 * Looks up the chosen bank and sets bankcodeyesno and the IFSC row visibility from the reply.
	 * Only the last element of the reply array decides the final state.
	 */
	private void dorequestBankvarify(String uel){
		final ProgressDialog progressDialog = new ProgressDialog(getActivity(),R.style.MyTheme);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		// The anonymous Thread's field initializers run while it is constructed on the calling UI
		// thread. The Handler field therefore binds to the main looper, and handleMessage runs on
		// the UI thread even though run() does not.
		Thread background = new Thread() {
			String res="";
			public void run() {
				String url= uel;
				try {
					// A failed GET leaves res empty, so the handler skips parsing and the marker
					// stays empty.
					res=CustomHttpClient.executeHttpGet(url);
					System.out.println("res=="+res);
				} catch (Exception e) {res="";e.printStackTrace(); }

				Message msg = Message.obtain();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				msg.setData(bundle);
				grpmessageHandler2.sendMessage(msg);
			} private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what == 2){
						progressDialog.dismiss();
						// Every parenthesis is removed, including any inside values. A JSONP-style
						// body such as ({...}) becomes {...}, and a bare object is then wrapped to
						// [{...}] so a single reply and an array parse the same way.
						res=res.replace("(", "");
						res=res.replace(")", "");
						if(res!=null && res.length()>0){
							if(!res.contains("[")){res="["+res+"]";}
							try{
								JSONArray msgjarry=new JSONArray(res);
								for(int messageindex=0;messageindex<msgjarry.length();messageindex++){
									JSONObject jobjmessage=msgjarry.getJSONObject(messageindex);
									String result=jobjmessage.getString("result").trim();
									// Result "1" means the bank has a code, so the IFSC row is
									// hidden. Any other result switches to IFSC entry.
									if(result.equalsIgnoreCase("1")){
										String bank_code=jobjmessage.getString("bank_code").trim();
										bankcodeyesno=""+bank_code;
										linlaydmtifsccode.setVisibility(View.GONE);
									}else{
										bankcodeyesno="ifsc";
										linlaydmtifsccode.setVisibility(View.VISIBLE);
									}
								}
							}catch(Exception e){bankcodeyesno="";
							Toast.makeText(getActivity(), "Error!!! "+res, Toast.LENGTH_LONG).show();}
						}

					}
				}
			};
		};background.start();
	}
	/**
	 * Sends the first add-beneficiary request. On status "1" it stores trans_id as otpkey, clears
	 * the account fields and opens a non-cancelable OTP dialog whose submit sends the OTP request
	 * with the values passed in.
	 */
	private void doRequestBB(String uel,final String dmtedtaccname,final String dmtedtaccno,final String dmtedtifs,final String bankcode)throws Exception {
		final ProgressDialog progressDialog = new ProgressDialog(getActivity(),R.style.MyTheme);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		Thread background = new Thread() {
			String res="";
			public void run() {
				String url= uel;
				try {res=CustomHttpClient.executeHttpGet(url);} catch (Exception e) {res="";e.printStackTrace(); }
				System.out.println("res=="+res);
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				msg.setData(bundle);
				grpmessageHandler2.sendMessage(msg);
			} private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what == 2){
						progressDialog.dismiss();
						res=res.replace("(", "");
						res=res.replace(")", "");
						String status="";
						if(res!=null && res.length()>0){
							if(!res.contains("[")){res="["+res+"]";}
							try{
								JSONArray msgjarry=new JSONArray(res);
								for(int messageindex=0;messageindex<msgjarry.length();messageindex++){
									JSONObject jobjmessage=msgjarry.getJSONObject(messageindex);
									// status is overwritten for each array element, so only the
									// last element's status decides whether the OTP dialog opens.
									status=jobjmessage.getString("status").trim();
									if(status.equalsIgnoreCase("1")){
										String trans_id=jobjmessage.getString("trans_id").trim();
										SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(getActivity());
										SharedPreferences.Editor editor0 = prefs2.edit();
										editor0.putString("otpkey", trans_id);
										editor0.commit();
									}
								}
							}catch(Exception e){Toast.makeText(getActivity(), "Error!!! "+res, Toast.LENGTH_LONG).show();
								status="";}
						}else{
							// An empty reply, such as after a failed GET, gets its own message,
							// and status stays empty so no dialog opens.
							Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
						}
						if(status.equalsIgnoreCase("1")){
							// Clearing the fields does not affect the OTP request, which uses the
							// final copies passed into this method.
							dmtedtaccnobb.setText("");dmtedtaccnamebb.setText("");	dmtedtifscbb.setText("");
							viewDialog112bb=new Dialog(getActivity());
							viewDialog112bb.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							viewDialog112bb.requestWindowFeature(Window.FEATURE_NO_TITLE);
							LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View viewtranshis=inflater2.inflate(R.layout.otp, null);
							viewDialog112bb.setContentView(viewtranshis);
							// Not cancelable, so the dialog closes only through its send or cancel
							// button.
							viewDialog112bb.setCancelable(false);
							viewDialog112bb.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
							viewDialog112bb.show();

							final EditText edtotp=(EditText)viewtranshis.findViewById(R.id.edtotp);
							Button btnotpsend=(Button)viewtranshis.findViewById(R.id.btnotpsend);
							Button btnotpcancel=(Button)viewtranshis.findViewById(R.id.btnotpcancel);
							btnotpsend.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									String otp=edtotp.getText().toString().trim();
									if(otp.length()<=0){Toast.makeText(getActivity(), "Incorrect OTP.",Toast.LENGTH_LONG).show(); return;}
									SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
									String sharedialmno = prefs.getString("valimob", "");
									String sharedkey = prefs.getString("otpkey", "");
									// Credentials are reloaded from the username and pin
									// preferences before use, overwriting whatever AppUtils held.
									AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
									AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
									TelephonyManager tManager = null;
									String imei="";
									try{
										tManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
										imei= tManager.getDeviceId();
										if(imei==null){imei="12345678901234";}
									}catch(SecurityException  e){e.printStackTrace();imei="12345678901234";}

									// The stored validation number must be 10 characters and the
									// otpkey saved by the first reply must be present. The account
									// values are checked again because they come from the earlier
									// call.
									if(sharedialmno.length()!=10){Toast.makeText(getActivity(), "Invalid Mobile No.",	Toast.LENGTH_LONG).show();return;}
									if(sharedkey.length()<=0){Toast.makeText(getActivity(), "Invalid KEY.",Toast.LENGTH_LONG).show(); return;}
									if(dmtedtaccno.length()<=1){Toast.makeText(getActivity(), "Invalid Account Number.",	Toast.LENGTH_SHORT).show(); return;}
									if(dmtedtaccname.length()<=1){Toast.makeText(getActivity(), "Invalid Account Name.",Toast.LENGTH_SHORT).show(); return;}
									SharedPreferences prefs0 = PreferenceManager.getDefaultSharedPreferences(getActivity());
									int serverselectionype=prefs0.getInt("serverselection", 1);
									String uel="http://server1.example:6062/";
									if(serverselectionype==3){uel="http://api3.example/gateway/";
									}else if(serverselectionype==2){	uel="http://server2.example:5066/";}
									// goproc_trans_id carries the otpkey value saved from the
									// first reply, tying the OTP to that request.
									String msum=new String("dmr_beneficiary_otp_goproc?Mob=<mobile_number>&goproc_mobileno=<validation_mobileno>&goproc_otp=<otp>&goproc_benname=<benificiary_name>&goproc_accountno=<bank_account_no>&goproc_ifsc=<bank_ifsc>&goproc_bank_code=<bkcode>&goproc_trans_id=<transid>&pin=<pinno>&auth_key=<imei>&source=GPRSAPP");
									msum = msum.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
									msum=msum.replaceAll("<validation_mobileno>",sharedialmno);
									msum=msum.replaceAll("<pinno>",AppUtils.RECHARGE_REQUEST_PIN);
									msum=msum.replaceAll("<transid>",sharedkey);
									msum=msum.replaceAll("<otp>",otp);
									msum=msum.replaceAll("<benificiary_name>", URLEncoder.encode(dmtedtaccname));
									msum=msum.replaceAll("<bank_account_no>", URLEncoder.encode(dmtedtaccno));
									msum=msum.replaceAll("<bank_ifsc>", URLEncoder.encode(dmtedtifs));
									msum = msum.replaceAll("<imei>", imei);
									msum = msum.replaceAll("<bkcode>", bankcode);
									try{
										// doRequestOTPbb returns once its thread starts, so the
										// dialog closes immediately, before the reply arrives.
										doRequestOTPbb(uel+msum);
									}catch(Exception e){e.printStackTrace(); }
									viewDialog112bb.dismiss();
								}
							});
							btnotpcancel.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									viewDialog112bb.dismiss();
								}
							});
						}
					}
				}
			};
		};background.start();
	}
	/**
	 * Sends an OTP confirmation for either the add or the delete flow. A final status of "1"
	 * switches to the list pane and reloads beneficiaries; any other status leaves the screen as
	 * it is, with no message.
	 */
	private void doRequestOTPbb(String uel)throws Exception {
		final ProgressDialog progressDialog = new ProgressDialog(getActivity(),R.style.MyTheme);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		Thread background = new Thread() {
			String res="";
			public void run() {
				String url= uel;
				try {res=CustomHttpClient.executeHttpGet(url);} catch (Exception e) {res="";e.printStackTrace(); }
				System.out.println("res=="+res);
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				msg.setData(bundle);
				grpmessageHandler2.sendMessage(msg);
			} private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what == 2){
						progressDialog.dismiss();
						res=res.replace("(", "");
						res=res.replace(")", "");
						String status="";
						if(res!=null && res.length()>0){
							if(!res.contains("[")){res="["+res+"]";}
							try{
								JSONArray msgjarry=new JSONArray(res);
								for(int messageindex=0;messageindex<msgjarry.length();messageindex++){
									JSONObject jobjmessage=msgjarry.getJSONObject(messageindex);
									// Only the last element's status is kept.
									status=jobjmessage.getString("status").trim();
								}
							}catch(Exception e){
								status="";
								Toast.makeText(getActivity(), "Error!!! "+res, Toast.LENGTH_LONG).show();
							}
						}else{
							Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
						}
						// An empty or failed reply leaves status empty, so the list is not
						// reloaded.
						if(status.equalsIgnoreCase("1")){
							txtlinerechargebb.setVisibility(View.VISIBLE);
							txtlinestvbb.setVisibility(View.INVISIBLE);
							lvbenilist.setVisibility(View.VISIBLE);
							scrollViewaddbene.setVisibility(View.GONE);
							try{
								doRequest();
							}catch(Exception e){e.printStackTrace();
								Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
							}
						}
					}
				}
			};
		};background.start();
	}
	/**
	 * Sends the first delete request for a beneficiary. On status "1" it stores api_reference_id
	 * as otpkey and trans_id as otptrans, then opens the OTP dialog; its submit sends the OTP
	 * delete request for bencd through doRequestOTPbb.
	 */
	private void doRequestDeletebb(String uel,final String bencd)throws Exception {
		final ProgressDialog progressDialog = new ProgressDialog(getActivity(),R.style.MyTheme);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		Thread background = new Thread() {
			String res="";
			public void run() {
				String url= uel;
				try {res=CustomHttpClient.executeHttpGet(url);
				System.out.println("res=="+res);} catch (Exception e) {res="";e.printStackTrace(); }
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				msg.setData(bundle);
				grpmessageHandler2.sendMessage(msg);
			} private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what == 2){
						progressDialog.dismiss();
						res=res.replace("(", "");
						res=res.replace(")", "");
						String status="";
						if(res!=null && res.length()>0){
							if(!res.contains("[")){res="["+res+"]";}
							try{
								JSONArray msgjarry=new JSONArray(res);
								for(int messageindex=0;messageindex<msgjarry.length();messageindex++){
									JSONObject jobjmessage=msgjarry.getJSONObject(messageindex);
									status=jobjmessage.getString("status").trim();
									if(status.equalsIgnoreCase("1")){
										String api_reference_id=jobjmessage.getString("api_reference_id").trim();
										String trans_id=jobjmessage.getString("trans_id").trim();
										SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(getActivity());
										SharedPreferences.Editor editor0 = prefs2.edit();
										// These keys overwrite the ones from any earlier add or
										// delete, so only the newest pending OTP can be confirmed.
										editor0.putString("otpkey", api_reference_id);
										editor0.putString("otptrans", trans_id);
										editor0.commit();
									}
								}
							}catch(Exception e){status="";
								Toast.makeText(getActivity(), "Error!!! "+res, Toast.LENGTH_LONG).show();}
						}else{
							Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
						}
						if(status.equalsIgnoreCase("1")){
							viewDialog112bb=new Dialog(getActivity());
							viewDialog112bb.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							viewDialog112bb.requestWindowFeature(Window.FEATURE_NO_TITLE);
							LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View viewtranshis=inflater2.inflate(R.layout.otp, null);
							viewDialog112bb.setContentView(viewtranshis);
							viewDialog112bb.setCancelable(false);
							viewDialog112bb.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
							viewDialog112bb.show();

							final EditText edtotp=(EditText)viewtranshis.findViewById(R.id.edtotp);
							Button btnotpsend=(Button)viewtranshis.findViewById(R.id.btnotpsend);
							Button btnotpcancel=(Button)viewtranshis.findViewById(R.id.btnotpcancel);

							btnotpsend.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									String otp=edtotp.getText().toString().trim();
									if(otp.length()<=0){Toast.makeText(getActivity(), "Incorrect OTP.",Toast.LENGTH_LONG).show(); return;}
									SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
									final String sharedionkey = prefs.getString("otpkey", "");
									final String sharedionot = prefs.getString("otptrans", "");
									AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
									AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
									TelephonyManager tManager = null;
									String imei="";
									try{
										tManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
										imei= tManager.getDeviceId();
										if(imei==null){imei="12345678901234";}
									}catch(SecurityException  e){e.printStackTrace();imei="12345678901234";}
									// The key check reads the stored preference. The beneficiary
									// id must be at least 2 characters.
									if(sharedionkey.length()<=0){Toast.makeText(getActivity(), "Invalid KEY.",Toast.LENGTH_LONG).show(); return;}
									if(bencd.length()<=1){Toast.makeText(getActivity(), "Invalid Beneficiary ID.",	Toast.LENGTH_SHORT).show(); return;}
									SharedPreferences prefs0 = PreferenceManager.getDefaultSharedPreferences(getActivity());
									String sharedialmno = prefs0.getString("valimob", "");
									int serverselectionype=prefs0.getInt("serverselection", 1);
									String uel="http://server1.example:6062/";
									if(serverselectionype==3){uel="http://api3.example/gateway/";
									}else if(serverselectionype==2){	uel="http://server2.example:5066/";}
									// Reference id, transaction id and validation number all come
									// from preferences, not from the row, so they reflect the last
									// delete reply and the last saved number.
									String msum=new String("dmr_beneficiary_OTPdel_goproc?Mob=<mobile_number>&goproc_beneficiary_id=<bencd>&goproc_api_reference_id=<refid>&goproc_mobileno=<validation_mobileno>&goproc_otp=<otp>&goproc_transaction_id=<transid>&pin=<pinno>&auth_key=<imei>");
									msum = msum.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
									msum=msum.replaceAll("<pinno>",AppUtils.RECHARGE_REQUEST_PIN);
									msum=msum.replaceAll("<refid>",sharedionkey);
									msum=msum.replaceAll("<otp>",otp);
									msum=msum.replaceAll("<bencd>", URLEncoder.encode(bencd));
									msum = msum.replaceAll("<imei>", imei);
									msum = msum.replaceAll("<validation_mobileno>", sharedialmno);
									msum = msum.replaceAll("<transid>", sharedionot);
									try{
										doRequestOTPbb(uel+msum);
									}catch(Exception e){e.printStackTrace(); }
									viewDialog112bb.dismiss();
								}
							});
							btnotpcancel.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									viewDialog112bb.dismiss();
								}
							});
						}
					}
				}
			};
		};background.start();
	}
	/**
	 * Sends one transfer request and shows the gateway's raw reply text in a long toast; nothing
	 * is parsed and no view is refreshed.
	 */
	private void doRequestTransferbb(String uel)throws Exception {
		final ProgressDialog progressDialog = new ProgressDialog(getActivity(),R.style.MyTheme);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		Thread background = new Thread() {
			String res="";
			public void run() {
				String url= uel;
				// On failure the exception message is shown instead. A null message concatenates
				// to the text "null".
				try {res=CustomHttpClient.executeHttpGet(url);} catch (Exception e) {res=""+e.getMessage();e.printStackTrace(); }
				System.out.println("res=="+res);
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				msg.setData(bundle);
				grpmessageHandler2.sendMessage(msg);
			} private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what == 2){
						progressDialog.dismiss();
						Toast.makeText(getActivity(), ""+res, Toast.LENGTH_LONG).show();
					}
				}
			};
		};background.start();
	}

	/**
	 * Loads the beneficiaries for the saved validation number into benbeanlist and rebinds the
	 * ListView. Building the URL happens on the background thread, so getActivity() is called
	 * there too.
	 */
	private void doRequest()throws Exception {
		final ProgressDialog progressDialog = new ProgressDialog(getActivity(),R.style.MyTheme);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		Thread background = new Thread() {
			String res="";
			public void run() {
				try {
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
					String valimob = prefs.getString("valimob", "");
					int serverselectionype=prefs.getInt("serverselection", 1);
					String uel="http://server1.example:6062/";
					if(serverselectionype==3){uel="http://api3.example/gateway/";
					}else if(serverselectionype==2){	uel="http://server2.example:5066/";}
					String imei="";
					try{
						TelephonyManager tManager = (TelephonyManager )getActivity(). getSystemService(Context.TELEPHONY_SERVICE);
						imei= tManager.getDeviceId();
						if(imei==null){imei="12345678901234";}
					}catch(SecurityException  e){e.printStackTrace();imei="12345678901234";}
					String msum=new String("dmr_detail_goproc?Mob=<mobile_number>&goproc_mobileno=<validation_mobileno>&pin=<pinno>&auth_key=<imei>&source=GPRSAPP");
					msum=msum.replaceAll("<mobile_number>",AppUtils.RECHARGE_REQUEST_MOBILENO);
					msum=msum.replaceAll("<validation_mobileno>",valimob);
					msum=msum.replaceAll("<pinno>",AppUtils.RECHARGE_REQUEST_PIN);
					msum=msum.replaceAll("<imei>", imei);
					try {
						res=CustomHttpClient.executeHttpGet(uel+msum);
					} catch (Exception e) {
						res="";
						e.printStackTrace();
					}
					System.out.println("res=="+res);
				} catch (Exception e) {e.printStackTrace();}
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				msg.setData(bundle);
				grpmessageHandler2.sendMessage(msg);
			} private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what == 2){
						// If the fragment has been detached while the request ran, the reply is
						// dropped without touching any views.
						if (getActivity() == null) {
							return;
						}
						progressDialog.dismiss();
						res=res.replace("(", "");
						res=res.replace(")", "");
						// The list is cleared before parsing, so an empty or unparsable reply
						// shows an empty list instead of stale rows.
						benbeanlist.clear();
						if(res!=null && res.length()>0){
							try{
								// Unlike the other handlers this one does not wrap a bare object
								// in brackets, so a single-object reply fails here and raises the
								// error toast.
								JSONArray msgjarry=new JSONArray(res);
								for(int messageindex=0;messageindex<msgjarry.length();messageindex++){
									JSONObject jobjmessage=msgjarry.getJSONObject(messageindex);
									String result=jobjmessage.getString("result").trim();
									// Only elements with result "SUCCESS" become rows; others are
									// skipped without a message.
									if(result.equalsIgnoreCase("SUCCESS")){
										BenBean bean=new BenBean();
										String	ben_id=jobjmessage.getString("ben_id").trim();
										String ben_name=jobjmessage.getString("ben_name").trim();
										String ben_bank=jobjmessage.getString("ben_bank").trim();
										String  ben_account=jobjmessage.getString("ben_account").trim();
										String  ben_ifsc=jobjmessage.getString("ben_ifsc").trim();
										String  ben_bank_code="";
										// ben_bank_code is optional. When it is missing it stays
										// empty, and the row then falls back to showing the IFSC
										// code.
										try{  ben_bank_code=jobjmessage.getString("ben_bank_code").trim();}catch(Exception e){ }
										bean.setBencode(ben_id);
										bean.setName(ben_name);
										bean.setBank(ben_bank);
										bean.setAccno(ben_account);
										bean.setIfsc(ben_ifsc);
										bean.setBankcode(ben_bank_code);
										benbeanlist.add(bean);
									}
								}
							}catch(Exception e){Toast.makeText(getActivity(), "Error!!! "+res, Toast.LENGTH_LONG).show();}
						}else{
							Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
						}
						adapterbb=new BenAdapter(getActivity(), benbeanlist);
						lvbenilist.setAdapter(adapterbb);
						adapterbb.notifyDataSetChanged();
					}
				}
			};};
			background.start();
	}
	/**
	 * Fetches the bank names, rebuilds AppUtils.banklist as the placeholder followed by the names,
	 * caches the array under the banklist preference and binds a new spinner adapter.
	 */
	private void doRequestBank(){
		final ProgressDialog progressDialog = new ProgressDialog(getActivity(),R.style.MyTheme);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		Thread background = new Thread() {
			String res="";
			public void run() {
				try {
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
					int serverselectionype=prefs.getInt("serverselection", 1);
					String uel="http://server1.example:6062/";
					if(serverselectionype==3){uel="http://api3.example/gateway/";
					}else if(serverselectionype==2){	uel="http://server2.example:5066/";}
					// This request carries only the account mobile number, with no pin or
					// auth_key.
					String msum=new String("dmr_getbank_goproc?Mob=<mobile_number>");
					msum=msum.replaceAll("<mobile_number>",AppUtils.RECHARGE_REQUEST_MOBILENO);
					System.out.println(uel+msum);
					try {
						res=CustomHttpClient.executeHttpGet(uel+msum);
						System.out.println("res=="+res);
					} catch (Exception e) {
						res="";
						e.printStackTrace();
					}
				} catch (Exception e) {e.printStackTrace();}
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("text", "done");
				msg.setData(bundle);
				grpmessageHandler2.sendMessage(msg);
			} private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what == 2){
						if (getActivity() == null) {
							return;
						}
						progressDialog.dismiss();
						// Rebuilt from scratch, so the placeholder stays at index 0 even when the
						// fetch fails and nothing else is added.
						AppUtils.banklist.clear();
						if (!AppUtils.banklist.contains("Select Bank")) {
							AppUtils.banklist.add("Select Bank");
						}
						try{
							// Only replies longer than 10 characters that contain "(" are
							// unwrapped and cached: trimming and dropping the first and last
							// characters turns "(["x"])" into "["x"]". Shorter or unwrapped
							// replies are parsed as they are but not cached.
							if(res.length()>10){
								if(res.contains("(")){
									// strip the wrapping parentheses and cache the bank list
									res=res.trim();
									res=res.substring(1,res.length()-1).trim();
									SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
									SharedPreferences.Editor editor0 = prefs.edit();
									editor0.putString("banklist", res);
									editor0.commit();
								}}}catch(Exception e){e.printStackTrace(); }
						try {
							// A reply that does not parse leaves only the placeholder. The spinner
							// is still bound, so the user sees just "Select Bank".
							JSONArray msgjarry=new JSONArray(res);
							for(int messageindex=0;messageindex<msgjarry.length();messageindex++){
								JSONObject jobjmessage=msgjarry.getJSONObject(messageindex);
								String bnkname=jobjmessage.getString("bank_name").trim();
								AppUtils.banklist.add(bnkname);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						bankAdapter rechargedataAdapter2 = new bankAdapter(getActivity(), R.layout.spinner, AppUtils.banklist);
						dmtspinbankbb.setAdapter(rechargedataAdapter2);
						rechargedataAdapter2.notifyDataSetChanged();
						dmtspinbankbb.setSelection(0);
					}
				}
			};
		};background.start();
	}
	/**
	 * Row adapter for beneficiaries. Each row shows the details and wires a delete icon and a
	 * transfer button that act on the bean at that row's current position.
	 */
	public class BenAdapter extends BaseAdapter {
		private Context context;
		private List<BenBean> translst11;
		private LayoutInflater inflater=null;
		private ViewHolder holder;
		public BenAdapter(Context context, List<BenBean> translst11) {
			this.context = context;
			this.translst11 = translst11;
			inflater= (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		}
		@Override
		public int getCount() {
			return translst11.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the bean; callers that need the bean read
			// translst11 directly.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Reuses the row view through its tag. Listeners are set again on every call, so a
		 * recycled row always acts on the position it currently shows.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) 
			{ 
				view = inflater.inflate(R.layout.benelistrow, parent, false); 
				holder = new ViewHolder();
				holder.row00 = (TextView) view.findViewById(R.id.spinnerTarget1);
				holder.btntransfer = (Button) view.findViewById(R.id.btntransfer);
				holder.imagedeletebene = (ImageView) view.findViewById(R.id.imagedeletebene);
				view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}
			BenBean bnb=translst11.get(position);
			String name = bnb.getName();
			String bank = bnb.getBank();
			String accno = bnb.getAccno();
			String ifsc = bnb.getIfsc().trim();
			String bankcode = bnb.getBankcode().trim();
			// A row whose IFSC has fewer than 2 characters shows its bank code instead; for
			// example an empty IFSC with bank code "AB" shows "Bank Code: AB".
			String ifscorbank="";
			if(ifsc.length()<=1){ ifscorbank="Bank Code: "+bankcode;
			}else{ ifscorbank="IFSC Code: "+ifsc;}
			holder.row00.setText("Name: " + name + "\nBank: " + bank + "\nAcc No: " + accno + "\n"+ifscorbank);
			// Builds the first delete request from the row's bean and the stored credentials.
			// doRequestDeletebb then handles the OTP step.
			holder.imagedeletebene.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BenBean bnb1=translst11.get(position);
					String bencode = bnb1.getBencode();
					String name = bnb1.getName().trim();
					String bank = bnb1.getBank().trim();
					String accno = bnb1.getAccno().trim();
					String ifsc = bnb1.getIfsc().trim();
					String bankcode = bnb1.getBankcode().trim();
					final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
					final String valdmob = prefs.getString("valimob", "");
					AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
					AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
					TelephonyManager tManager = null;
					String imei="";
					try{
						tManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
						imei= tManager.getDeviceId();
						if(imei==null){imei="12345678901234";}
					}catch(SecurityException  e){e.printStackTrace();imei="12345678901234";}
					SharedPreferences prefs0 = PreferenceManager.getDefaultSharedPreferences(getActivity());
					int serverselectionype=prefs0.getInt("serverselection", 1);
					String uel="http://server1.example:6062/";
					if(serverselectionype==3){uel="http://api3.example/gateway/";
					}else if(serverselectionype==2){	uel="http://server2.example:5066/";}

					String msum=new String("dmr_delete_goproc?Mob=<mobile_number>&goproc_beneficiary_id=<bencd>&goproc_account_no=<accno>&goproc_ifsc_no=<ifsc>&goproc_bank_code=<bkcode>&goproc_mobileno=<validation_mobileno>&goproc_ben_name=<benfnm>&pin=<pinno>&auth_key=<imei>");
					msum = msum.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
					msum=msum.replaceAll("<pinno>",AppUtils.RECHARGE_REQUEST_PIN);
					msum = msum.replaceAll("<imei>", imei);
					msum=msum.replaceAll("<bencd>", URLEncoder.encode(bencode));
					msum=msum.replaceAll("<accno>", URLEncoder.encode(accno));
					msum=msum.replaceAll("<ifsc>", URLEncoder.encode(ifsc));
					msum=msum.replaceAll("<bkcode>", URLEncoder.encode(bankcode));
					msum = msum.replaceAll("<validation_mobileno>",valdmob);
					// Spaces in the name become underscores before encoding, so "A B" is sent as
					// "A_B".
					name=name.replace(" ","_");
					msum = msum.replaceAll("<benfnm>",URLEncoder.encode(name));
					try{
						doRequestDeletebb(uel+msum,bencode);
					}catch(Exception e){e.printStackTrace(); }
				}
			});
			// Opens a non-cancelable dialog that shows the beneficiary, asks for an amount and a
			// mode, and on proceed sends the amount in chunks through doRequestTransferbb.
			holder.btntransfer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final Dialog viewDialogtrans=new Dialog(getActivity());
					viewDialogtrans.getWindow();
					viewDialogtrans.requestWindowFeature(Window.FEATURE_NO_TITLE);
					viewDialogtrans.setContentView(R.layout.frgmntdmttransfer);
					viewDialogtrans.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					viewDialogtrans.setCancelable(false);
					final RadioButton radioButtonimps=(RadioButton)viewDialogtrans.findViewById(R.id.radioButtonimps);
					RadioButton radioButtonneft=(RadioButton)viewDialogtrans.findViewById(R.id.radioButtonneft);
					TextView textbankdet=(TextView)viewDialogtrans.findViewById(R.id.textbankdet);
					final EditText dmtedtamnt=(EditText)viewDialogtrans.findViewById(R.id.dmtedtamnt);
					Button dmtbtntfrproceed=(Button)viewDialogtrans.findViewById(R.id.dmtbtntfrproceed);
					Button dmtbtntfrcancel=(Button)viewDialogtrans.findViewById(R.id.dmtbtntfrcancel);
					BenBean bnb=translst11.get(position);
					final String name = bnb.getName();
					final String bank = bnb.getBank();
					final String accno = bnb.getAccno();
					final String ifsc = bnb.getIfsc();
					final String bencode = bnb.getBencode();
					final String bankcode = bnb.getBankcode();
					textbankdet.setText("Name: " + name + "\nBank: " + bank + "\nAcc No: " + accno + "\nIFSC Code: " + ifsc + "\nBank Code: " + bankcode);

					dmtbtntfrproceed.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							final String imnft;
							// IMPS when its radio button is checked; in every other case,
							// including neither checked, NEFT.
							if(radioButtonimps.isChecked()){imnft="IMPS";	}else{ imnft="NEFT";}
							int amount=0;
							int nooftime=0;
							String dmtedtamntstring=dmtedtamnt.getText().toString().trim();
							// Non-numeric text, or a number beyond the int range, leaves amount at
							// 0, which is rejected just below.
							try{amount=Integer.parseInt(dmtedtamntstring);}catch(Exception e){ }
							if(amount<=0){Toast.makeText(getActivity(), "Invalid Amount.",Toast.LENGTH_LONG).show(); return;}
							// split the amount into 5000 chunks plus a remainder
							try{
								System.out.println(amount+"==0");
								// Worked example: 12000 becomes 7000 with nooftime 1, then 2000
								// with nooftime 2, so two 5000 requests and one 2000 request are
								// sent. 10000 stops at 5000 with nooftime 1, giving two 5000
								// requests. 5000 or less is sent as a single request.
								if(amount>5000){
									amount=amount-5000;	nooftime=1;
									System.out.println(amount+"==1");
									nooftime=1;
									while(amount>5000){
										amount=amount-5000;
										nooftime=nooftime+1;
										System.out.println(amount+"=="+nooftime);
									}
								}}catch(Exception e){}

							// The remainder and the count are copied to finals so the handler
							// inside the anonymous Thread can read them.
							final int rplainamnt=amount;
							final int ifwhile=nooftime;

							SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
							final String valdmob = prefs.getString("valimob", "");
							// Credentials are reloaded from preferences, as in the other flows,
							// before the message is built.
							AppUtils.RECHARGE_REQUEST_MOBILENO = prefs.getString("username", "");
							AppUtils.RECHARGE_REQUEST_PIN = prefs.getString("pin", "");
							String imeim="";
							try{
								TelephonyManager tManager = (TelephonyManager )getActivity(). getSystemService(Context.TELEPHONY_SERVICE);
								imeim= tManager.getDeviceId();
								if(imeim==null){imeim="12345678901234";}
							}catch(SecurityException  e){e.printStackTrace();imeim="12345678901234";}

							SharedPreferences prefs0 = PreferenceManager.getDefaultSharedPreferences(getActivity());
							int serverselectionype=prefs0.getInt("serverselection", 1);
							String uel="http://server1.example:6062/";
							if(serverselectionype==3){uel="http://api3.example/gateway/";
							}else if(serverselectionype==2){	uel="http://server2.example:5066/";}
							final String serverurl=uel;
							final String imei=imeim;
							// This thread only waits, then posts to its Handler, which was created
							// on the UI thread during construction. The chunk requests are
							// therefore started from the UI thread.
							Thread t = new Thread() {
								private Handler grpmessageHandler2 = new Handler() {
									@Override
									public void handleMessage(Message msg) {
										super.handleMessage(msg);
										if(msg.what == 2){
											try{
												// Runs ifwhile + 1 times. Every pass but the last
												// sends 5000 and the last sends the remainder. Each
												// pass starts its own thread and progress dialog
												// without waiting for the previous reply.
												for(int index=0;index<=ifwhile;index++){

													if(index==ifwhile){																
														// The transfer goes as one message parameter made of
														// fields joined by '+' and '-'. Values are inserted
														// without URL encoding, and only the name has its
														// spaces replaced by underscores.
														String msum=new String("SmsRechargeRequest?Mob=<mobile_number>&message=Bp+<imneft>+<benfnm>-<accno>-<bencd>-<ifsc>-<bkcode>-DMTF_GOPROC-<validmob>+<amt>+<pinno>&source=GPRSAPP&auth_key=<imei>");
														msum = msum.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
														msum=msum.replaceAll("<pinno>",AppUtils.RECHARGE_REQUEST_PIN);
														msum = msum.replaceAll("<imei>", imei);
														msum = msum.replaceAll("<imneft>", imnft);
														msum = msum.replaceAll("<amt>", ""+rplainamnt);
														msum = msum.replaceAll("<benfnm>", name.replace(" ","_"));
														msum = msum.replaceAll("<accno>", accno);
														msum = msum.replaceAll("<bencd>", bencode);
														msum = msum.replaceAll("<ifsc>", ifsc);
														msum = msum.replaceAll("<bkcode>", bankcode);
														msum = msum.replaceAll("<validmob>", valdmob);
														try{
															doRequestTransferbb(serverurl+msum);
														}catch(Exception e){e.printStackTrace();	}
													}else{
														String msum=new String("SmsRechargeRequest?Mob=<mobile_number>&message=Bp+<imneft>+<benfnm>-<accno>-<bencd>-<ifsc>-<bkcode>-DMTF_GOPROC-<validmob>+<amt>+<pinno>&source=GPRSAPP&auth_key=<imei>");
														msum = msum.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
														msum=msum.replaceAll("<pinno>",AppUtils.RECHARGE_REQUEST_PIN);
														msum = msum.replaceAll("<imei>", imei);
														msum = msum.replaceAll("<imneft>", imnft);
														msum = msum.replaceAll("<amt>", "5000");
														msum = msum.replaceAll("<benfnm>", name.replace(" ","_"));
														msum = msum.replaceAll("<accno>", accno);
														msum = msum.replaceAll("<bencd>", bencode);
														msum = msum.replaceAll("<ifsc>", ifsc);
														msum = msum.replaceAll("<bkcode>", bankcode);
														msum = msum.replaceAll("<validmob>", valdmob);
														try{
															doRequestTransferbb(serverurl+msum);
														}catch(Exception e){e.printStackTrace();	}
													}
												}
											}catch(Exception e){e.printStackTrace();	}
										}
									}
								};
								public void run() {
									int ms=0;
									try {
										// Sleeps in three 100 ms steps, about 300 ms in all,
										// before posting. An interrupt cuts the wait short but
										// still posts the message.
										while(ms<300){
											Thread.sleep(100);
											ms+=100;
										}
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									Message msg = Message.obtain();
									msg.what = 2;
									Bundle bundle = new Bundle();
									bundle.putString("text", "done");
									msg.setData(bundle);
									grpmessageHandler2.sendMessage(msg);
								}
							};
							t.start();
							// The amount dialog closes right after the timer thread starts;
							// progress and results then appear through doRequestTransferbb.
							viewDialogtrans.dismiss();
						}});
					dmtbtntfrcancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							viewDialogtrans.dismiss();
						}});
					viewDialogtrans.show();
				}});
			return view;
		}
		/**
		 * Caches the row's views in the view tag so recycled rows skip the lookups.
		 */
		public class ViewHolder {
			public TextView row00;
			public Button btntransfer;
			public ImageView imagedeletebene;
		}
	}
	/**
	 * List adapter for the bank search dialog. It shows a filtered subset of bank names, and
	 * clicking a name selects that bank's position in the full spinner list and closes the dialog.
	 */
	public class BankAdapterlstbb extends BaseAdapter {
		private Context context;
		private List<String> translst11;
		private List<String> translst1122;
		private LayoutInflater inflater=null;
		private ViewHolder holder;
		private Dialog viewDialog11;
		public BankAdapterlstbb(Context context, List<String> translst111,	List<String> translst1122,Dialog viewDialog11) {
			this.context = context;
			this.translst11 = translst111;
			this.translst1122 = translst1122;
			this.viewDialog11=viewDialog11;
			inflater= (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		}
		@Override
		public int getCount() {
			return translst11.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) { view = inflater.inflate(R.layout.spinnerbank, parent, false); 
			holder = new ViewHolder();
			holder.row00 = (TextView) view.findViewById(R.id.spinnerTarget);
			view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}

			String sname=translst11.get(position);
			holder.row00.setText(sname);
			// The click resolves the name back to its index in AppUtils.banklist, because the
			// position here is only the index within the filtered subset.
			holder.row00.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String sname=translst11.get(position);
					// The comparison ignores case and the loop does not stop at a match, so with
					// duplicate names the last match ends up selected.
					for(int i=0;i<AppUtils.banklist.size();i++){
						if(AppUtils.banklist.get(i).equalsIgnoreCase(sname)){
							viewDialog11.dismiss();
							dmtspinbankbb.setSelection(i);
						}
					}
				}
			});
			return view;
		}

		public class ViewHolder {
			public TextView row00;
		}

		private Filter fRecords;
		/**
		 * Created lazily and reused, so every keystroke goes through the same filter.
		 */
		public Filter getFilter() {
			if(fRecords == null) {
				fRecords= new RecordFilter();
			}
			return fRecords;
		}
		private class RecordFilter extends Filter {
			/**
			 * Filters against translst1122, the full list, so narrowing and widening the query
			 * both work from the whole set.
			 */
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				System.out.println("filter text===="+constraint);
				// An empty query returns the full list object itself, which restores every name.
				if(constraint == null || constraint.length() == 0) {
					System.out.println("---------No need for filter--------"); 
					List<String> list = translst1122;
					results.values = list;
					results.count = list.size();
				} else {
					List<String> list = new ArrayList<String>();
					for(String s : translst1122) {
						// Case-insensitive substring match: the query "abc" matches "XABCY".
						if(s.toUpperCase().contains(constraint.toString().toUpperCase()))
							list.add(s);
					}
					results.values = list;
					results.count = list.size();
				}
				return results;
			}
			/**
			 * Swaps the adapter's visible list for the result and redraws; an empty result leaves
			 * the dialog list empty.
			 */
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				if(results.count==0){ System.out.println("if results.count == 0");
				translst11 = (List<String>) results.values;
				notifyDataSetChanged();
				}else{
					System.out.println("else results.count == 0");
					translst11 = (List<String>) results.values;
					notifyDataSetChanged();
				}
			}
		}
	}
	/**
	 * Spinner adapter over the bank names. The closed spinner uses the layout passed in with
	 * trimmed black text, and dropdown rows use a separate title layout.
	 */
	public class bankAdapter extends ArrayAdapter<String> {
		LayoutInflater inflater;
		private Context activity;
		private List<String> data;
		public bankAdapter(Context context, int textViewResourceId, List<String> objects) {
			super(context, textViewResourceId, objects);
			this.activity = context;	data = objects;
			inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		}
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The superclass view is cast to TextView, so the layout passed to the constructor
			// must have a TextView as its root.
			TextView row = (TextView) super.getView(position, convertView, parent);
			row.setText(""+data.get(position).trim());
			row.setPadding(0, 5, 0, 5);
			row.setTextColor(Color.parseColor("#000000"));
			return row;
		}
		/**
		 * Inflates a new row on every call and ignores convertView, so dropdown rows are never
		 * recycled.
		 */
		public View getCustomView(final int position, View convertView, ViewGroup parent) {
			View row = inflater.inflate(R.layout.spinnertitle, parent, false); 
			String sname=data.get(position);
			TextView label = (TextView) row.findViewById(R.id.spinnerTargetttl);
			label.setText(sname);
			return row;
		}
	}

	/**
	 * Sets the host toolbar title and hides both tab bars. The cast requires the host activity to
	 * be a BaseNavigationActivity.
	 */
	@Override
	public void setToolbarForFragment() {
		((BaseNavigationActivity)getActivity()).getTextViewToolBarTitle().setText(getString(R.string.mnytfr));
		((BaseNavigationActivity)getActivity()).getTabs().setVisibility(View.GONE);
		((BaseNavigationActivity)getActivity()).getTabs1().setVisibility(View.GONE);
	}
}
