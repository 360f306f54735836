/*
 * Runs a screen that sends a balance transfer to a 10-digit mobile number and offers two ways to
 * fill in that number: the phone's contacts, or a list of accounts fetched from the server.
 * onCreateView inflates the layout, wires the three buttons to onClick and can prefill the number
 * from the "mobile" argument. Transfer validates the fields, builds a TFR request URL for the
 * server chosen in preferences and asks for confirmation; Downloader then sends it and shows the
 * reply. Search runs GetTransactionList, whose picker writes a chosen number into et_mobile. Both
 * tasks share one progressDialog, and the confirm and reply dialogs read transfer_url.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.BufferType;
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

public class TransferFragment extends Fragment implements View.OnClickListener {

	private String TAG = "TransferFragment";

	View view;
	private EditText et_mobile, et_amount;
	private Button btn_payment_transfer, btn_phonebook, btn_search;
	private ProgressDialog progressDialog;

	private ArrayAdapter<String> contactAdapter;

	/**
	 * Parallel lists filled row by row in FetchFromContact and cleared at the start of each call;
	 * contactNameList holds the "name\nnumber" strings the picker displays.
	 */
	private List<ContactBean> contactList = new ArrayList<ContactBean>();
	private List<String> contactNameList = new ArrayList<String>();

	/**
	 * selectedNumber keeps the tapped row text cut down to its number part; fetchedNumber is
	 * scratch for the digits-only form and is reset to "" after each pick.
	 */
	private String selectedNumber = "";
	private String fetchedNumber = "";

	/**
	 * The message goes under the key "msg", while onCreateView looks up only the key "mobile".
	 */
	public static TransferFragment newInstance(String msg) {

		TransferFragment fragment = new TransferFragment();
		Bundle bundle = new Bundle();
		bundle.putString("msg", msg);

		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_transfer, container, false);

		// Built once per view and not cancelable; each AsyncTask below shows it in onPreExecute
		// and hides it when its result arrives.
		progressDialog = new ProgressDialog(getActivity());

		progressDialog.setMessage("Please wait.....");

		progressDialog.setCancelable(false);

		initComponents(view);
		addComponents();

		// A "mobile" argument prefills the number, and the amount is cleared so each visit starts
		// with an empty amount.
		Bundle bundle = this.getArguments();

		Log.e(TAG, "bundle: " + bundle);
		if (bundle != null) {

			String mobile = bundle.getString("mobile");

			et_mobile.setText(mobile);
			et_amount.setText("");
			
			Log.e(TAG, "mobile: " + mobile);
		}

		return view;
	}

	private void initComponents(View view) {

		et_mobile = (EditText) view.findViewById(R.id.et_mobile);
		et_amount = (EditText) view.findViewById(R.id.et_amount);

		btn_payment_transfer = (Button) view.findViewById(R.id.btn_paymenttransfer);
		btn_phonebook = (Button) view.findViewById(R.id.btn_phonebook);
		btn_search = (Button) view.findViewById(R.id.btn_search);
	}

	private void addComponents() {

		btn_payment_transfer.setOnClickListener(this);
		btn_phonebook.setOnClickListener(this);
		btn_search.setOnClickListener(this);
	}

	/**
	 * Set in onClick before the confirm dialog opens and read later by the confirm OK handler and
	 * by Downloader's OK button, so a newer transfer tap replaces it.
	 */
	String transfer_url;

	/**
	 * Dispatches by comparing the clicked view with each of the three buttons.
	 */
	@Override
	public void onClick(View v) {

		if (v == btn_phonebook) {

			FetchFromContact(et_mobile);
		}

		if (v == btn_search) {

			loadChild(et_mobile);
		}

		if (v == btn_payment_transfer) {

			String mobile = et_mobile.getText().toString().trim();
			String amount = et_amount.getText().toString().trim();

			// Only the trimmed length is checked, not whether the characters are digits; "98765
			// 43210" has 11 characters and is rejected.
			if (mobile.length() != 10) {

				Toast.makeText(getActivity(), "Invalid Mobile Number.",
						Toast.LENGTH_LONG).show();

			} else if (amount.length() <= 0) {

				Toast.makeText(getActivity(), "Invalid Amount.",
						Toast.LENGTH_LONG).show();

			} else if (mobile.length() == 10 && amount.length() >= 0) {

				// msgg carries the real PIN and is sent; msg swaps the PIN for one star per
				// character and is only shown and logged. With mobile 9876543210, amount 500 and a
				// four-character PIN, the dialog shows "TFR 9876543210 500 ****".
				String msgg = "TFR " + mobile + " " + amount + " "
						+ AppUtils.RECHARGE_REQUEST_PIN;

				// PIN masked for display and logging
				String pinstar = "";
				for (int i = 0; i < AppUtils.RECHARGE_REQUEST_PIN.length(); i++) {
					pinstar += "*";
				}

				String msg = "TFR " + mobile + " " + amount + " " + pinstar;

				// Spaces become "+" so the message fits in a query string, e.g. "TFR 9876543210
				// 500 ..." becomes "TFR+9876543210+500+..."; no other character is encoded.
				String url_msg = msgg.replace(" ", "+");

				Log.e(TAG, "msg " + msg);

				int temp = 1;

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getActivity());
				// The "serverselection" preference picks the base URL; 1, 2 and 3 map to the three
				// URLs below, and any other value keeps serverip1.
				temp = prefs.getInt("serverselection", 1);

				String serverip1 = "http://ssh1.recharge-host.example:6062/SmsRechargeRequest?";

				String serverip2 = "http://ssh2.recharge-host.example:5066/SmsRechargeRequest?";

				String serverip3 = "http://api.recharge-gateway.example/recharge-service/SmsRechargeRequest?";

				String url_id = serverip1;

				if (temp == 1) {

					url_id = serverip1;
				}
				if (temp == 2) {

					url_id = serverip2;
				}
				if (temp == 3) {

					url_id = serverip3;
				}

				// replaceAll treats its second argument as a regex replacement, so a "$" or "\" in
				// the substituted values would be read as a group reference or escape rather than
				// copied.
				String sms_url_parameters = new String(
						"Mob=<mobile_number>&message=<message>&source=GPRSAPP");
				sms_url_parameters = sms_url_parameters.replaceAll("<message>",
						url_msg);
				// Mob carries the app's configured sender number, while the recipient travels
				// inside the message text.
				sms_url_parameters = sms_url_parameters.replaceAll(
						"<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);

				transfer_url = url_id + sms_url_parameters;

				// The logged URL has the PIN replaced with stars.
				Log.e(TAG, "Payment Transfer Url : "
						+ transfer_url.replace(AppUtils.RECHARGE_REQUEST_PIN, pinstar));

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
				alertDialog.setTitle("Confirm Details");

				alertDialog
						.setMessage(msg)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// Network availability is checked only when the user
										// confirms, not during validation.
										if (AppUtils
												.isNetworkAvailable(getActivity())) {

											Downloader downloader = new Downloader();

											// On API 11 and later the task runs on the thread pool
											// executor instead of the default serial executor, so
											// it does not wait behind other tasks.
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
												downloader
														.executeOnExecutor(
																AsyncTask.THREAD_POOL_EXECUTOR,
																transfer_url);
											} else {
												downloader
														.execute(transfer_url);
											}

											// The fields are cleared as soon as the request
											// starts, before any reply arrives.
											et_mobile.setText("");
											et_amount.setText("");

										} else {

											Toast.makeText(
													getActivity(),
													"Internet Connection Not Available",
													Toast.LENGTH_SHORT).show();
										}
									}
								}).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {

										dialog.dismiss();

									}
								});

				AlertDialog alert = alertDialog.create();

				alert.show();

			}

		}
	}
	
	/**
	 * Starts GetTransactionList; its picker writes the chosen number straight into et_mobile.
	 */
	private void loadChild(EditText ed) 
	{
		GetTransactionList transtask = new GetTransactionList();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			transtask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		} else {

			transtask.execute();
		}
	}
	
	/**
	 * Opens a full-screen picker listing one row per phone number, so a contact with two numbers
	 * appears twice. The return value is selectedNumber at the time of the call; the user's pick
	 * arrives later through the click listener below.
	 */
	public String FetchFromContact(final EditText edt) {

		final Dialog searchcontactdialog = new Dialog(getActivity());
		searchcontactdialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		searchcontactdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.contactsearch, null);
		searchcontactdialog.setContentView(layout);
		searchcontactdialog.getWindow().setLayout(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		searchcontactdialog.show();

		ListView contlist = (ListView) layout.findViewById(R.id.ListView01);

		contactList.clear();
		contactNameList.clear();

		// The null projection returns every column, and the query needs the contacts read
		// permission to succeed.
		Cursor phones = getActivity().getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

		while (phones.moveToNext()) {

			String contname = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String contphoneNo = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

			ContactBean bean = new ContactBean();

			bean.setName(contname);
			bean.setPhoneNo(contphoneNo);

			contactList.add(bean);
			// The click handler relies on this "name\nnumber" format when it splits the tapped
			// row.
			contactNameList.add(contname + "\n" + contphoneNo);

		}
		phones.close();

		contactAdapter = new ArrayAdapter<String>(getActivity(),
				R.layout.contactrow, contactNameList);

		contlist.setAdapter(contactAdapter);

		// Typed text from the search box below is passed to the adapter's filter, which narrows
		// the visible rows.
		contlist.setTextFilterEnabled(true);
		contlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// The tapped view's own text is read rather than a list index, so the pick stays
				// correct after filtering.
				selectedNumber = ((TextView) view).getText().toString();

				// Rows are "name\nnumber"; keep only the digits of the number part
				int Start_Number_Index = selectedNumber.indexOf("\n");
				// The substring starts at the newline and trim drops it. Example: "Home\n+91
				// 98765-43210" becomes "+91 98765-43210", then the digits "919876543210", and the
				// last-10 cut below gives "9876543210".
				selectedNumber = selectedNumber.substring(Start_Number_Index);
				fetchedNumber = selectedNumber;
				fetchedNumber = fetchedNumber.trim();
				fetchedNumber = SplRemoverInt(fetchedNumber);
				searchcontactdialog.dismiss();
				if (fetchedNumber.length() > 10) {
					int len = fetchedNumber.length();
					fetchedNumber = fetchedNumber.substring(len - 10);
				}

				edt.setText(fetchedNumber, BufferType.EDITABLE);
				fetchedNumber = "";
			}
		});

		EditText search = (EditText) layout.findViewById(R.id.EditText01);

		search.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				contactAdapter.getFilter().filter(s);
			}
		});

		// Both lists are sorted by name; contact names go through String.valueOf, so a null name
		// compares as "null".
		if (contactList != null && contactList.size() != 0) {
			Collections.sort(contactList, new Comparator<ContactBean>() {
				@Override
				public int compare(ContactBean contactBean1, ContactBean contactBean2) {

					return String.valueOf(contactBean1.getName()).compareTo(String.valueOf(contactBean2.getName()));
				}
			});
			Collections.sort(contactNameList);

		}

		return selectedNumber;
	}
	
	/**
	 * Removes every non-digit character, e.g. "+91-98765" becomes "9198765".
	 */
	public String SplRemoverInt(String searchitem) {
		String Original = searchitem;
		String FilterStr = Original.replaceAll("[^\\d]", "");
		return FilterStr;
	}

	/**
	 * Adapter for the server-supplied accounts in the childrow layout. ViewHolder caches the three
	 * TextViews in the row tag, so recycled rows skip findViewById.
	 */
	public class TansAdapter2 extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<ChildNameBean> transactions;

		public TansAdapter2(Context context, List<ChildNameBean> transactions) {
			this.context = context;
			this.transactions = transactions;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return transactions.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.childrow, parent, false);

				holder = new ViewHolder();

				holder.nameText = (TextView) convertView
						.findViewById(R.id.textname);
				holder.phoneText = (TextView) convertView
						.findViewById(R.id.textphone);
				holder.balanceText = (TextView) convertView
						.findViewById(R.id.textbal);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ChildNameBean transaction = transactions
					.get(position);
			// The "" prefix turns a null field into the text "null" instead of passing null to
			// setText.
			holder.nameText.setText("" + transaction.getName1());
			holder.phoneText.setText("" + transaction.getPhoneNo1());
			holder.balanceText.setText("" + transaction.getChbal());


			return convertView;
		}

		public class ViewHolder {
			public TextView nameText;
			public TextView phoneText;
			public TextView balanceText;
		}
	}
	
	/**
	 * Fetches the account list from the chosen server off the main thread and shows it in a picker
	 * dialog.
	 */
	private class GetTransactionList extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			try {
				
				int temp = 1;
				
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
				temp = prefs.getInt("serverselection", 1);
				
				String serverip1 = "http://ssh1.recharge-host.example:6062/SmsRechargeRequest?";
				
				String serverip2 = "http://ssh2.recharge-host.example:5066/SmsRechargeRequest?";
				
				String serverip3 = "http://api.recharge-gateway.example/recharge-service/SmsRechargeRequest?";
				
				String url_id = serverip1;
				
				if (temp == 1) 
				{
					url_id = serverip1;
				}
				if (temp == 2) 
				{
					url_id = serverip2;
				}
				if (temp == 3) 
				{
					url_id = serverip3;
				}

				// The template comes from AppUtils, and its <mob> and <pin> placeholders are
				// filled with the configured request number and PIN.
				String url_send_param = new String(AppUtils.GETCHILD_URL_PARAMETERS1);

				url_send_param = url_send_param.replaceAll("<mob>", AppUtils.RECHARGE_REQUEST_MOBILENO);
				url_send_param = url_send_param.replaceAll("<pin>", AppUtils.RECHARGE_REQUEST_PIN);
				
				// Removing "SmsRechargeRequest?" leaves the base path ending in "/", and the
				// filled parameters are appended to it.
				String sms_type_url = url_id.replace("SmsRechargeRequest?", "") + url_send_param;
				System.out.println(sms_type_url.replace(AppUtils.RECHARGE_REQUEST_PIN, "****"));

				String res = CustomHttpClient.executeHttpGet(sms_type_url);

				return res;

			} catch (Exception e) {
				Log.e(TAG, "Credit List Error :  " + e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(String resultRespons) {
			super.onPostExecute(resultRespons);
			Log.e(TAG, "response : " + resultRespons);
			try {
				// Wrapped in try because the dialog's window may already be gone.
				progressDialog.hide();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Stops here if the fragment has been detached, because the code below needs a
			// Context.
			if (getActivity() == null) {
				return;
			}

			List<ChildNameBean> beanlistcon = new ArrayList<ChildNameBean>();

			try {
				// The expected reply is an object whose "Data" value, read as a string, parses as
				// an array of objects with UserName, MobileNo and Balance. A missing key throws,
				// so later rows are dropped and earlier ones are kept.
				JSONObject jb = new JSONObject(resultRespons);

				String resultinfo = jb.getString("Data");

				JSONArray jarr = new JSONArray(resultinfo);

				for (int i = 0; i < jarr.length(); i++) {
					JSONObject jobj = (JSONObject) jarr.get(i);

					ChildNameBean bean = new ChildNameBean();
					bean.setName1(jobj.getString("UserName"));
					bean.setPhoneNo1(jobj.getString("MobileNo"));
					bean.setChbal(jobj.getString("Balance"));
					
					beanlistcon.add(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(beanlistcon.size() > 0)
			{

				final Dialog searchcontactdialog = new Dialog(getActivity());
				Window window = searchcontactdialog.getWindow();
				searchcontactdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				searchcontactdialog.setContentView(R.layout.contactsearch);
				searchcontactdialog.getWindow().setLayout(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

				ListView contlist = (ListView) searchcontactdialog
						.findViewById(R.id.ListView01);

				EditText search = (EditText) searchcontactdialog
						.findViewById(R.id.EditText01);
				
				// The contact-search layout is reused for this picker, and its search box is
				// hidden because no filter is attached.
				search.setVisibility(View.GONE);
				
				final TansAdapter2 adpt = new TansAdapter2((getActivity()),beanlistcon);
				contlist.setAdapter(adpt);
				adpt.notifyDataSetChanged();

				contlist.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View view,int position, long arg3) {

						String phoneno = beanlistcon.get(position).getPhoneNo1();
						phoneno = phoneno.trim();

						// Nine or fewer characters are rejected and the picker stays open; longer
						// numbers keep their last 10 characters, e.g. "919876543210" becomes
						// "9876543210".
						if (phoneno.length() <= 9){
							Toast.makeText(getActivity(), "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
						} else {
							if (phoneno.length() > 10) {
								int len = phoneno.length();
								phoneno = phoneno.substring(len - 10);
							}
							try {

								String phon = "" + phoneno;
								et_mobile.setText(phon);
							} catch (Exception e) {
							}

							searchcontactdialog.dismiss();
						}

					}
				});

				searchcontactdialog.show();
			}
			else
			{
				Toast.makeText(getActivity(), "Data Not Available.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sends the URL passed in (transfer_url) through Download.getText and shows the server's reply
	 * text in an info dialog.
	 */
	class Downloader extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... url) {
			String res = Download.getText(url[0]);
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			// Hidden before the detachment check, so the spinner never stays up after the task
			// ends.
			progressDialog.hide();
			if (getActivity() == null) {
				return;
			}

			System.out.println("------>stop" + result);

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
			alertDialog.setTitle("Info");
			// Both buttons only dismiss the dialog; OK also prints the transfer URL with the PIN
			// masked.
			alertDialog
					.setMessage(result)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									System.out.println("------>transfer_url "
											+ transfer_url.replace(AppUtils.RECHARGE_REQUEST_PIN, "****"));
									
									dialog.dismiss();
									
								}
							})
					.setNegativeButton("CANCEL",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									dialog.dismiss();

								}
							});

			AlertDialog alert = alertDialog.create();

			alert.show();

		}
	}
}
