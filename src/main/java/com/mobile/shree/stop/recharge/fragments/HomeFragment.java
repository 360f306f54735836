/*
 * Builds the home screen: it greets the stored user, scrolls the saved news text as a marquee,
 * shows a 13-tile grid whose taps open pages through the hosting BaseNavigationActivity, and
 * fetches the account balance. onCreateView picks a server endpoint from the "serverselection"
 * preference, builds balance_url, and starts GetBalanceDetails on a thread pool. When that task's
 * reply is empty or can be parsed, onPostExecute shows the balance and starts NewsUpdater.
 * NewsUpdater runs updatenews on a background thread, which stores a non-empty reply under
 * "newmsg" and posts it to the news view. Images and Name are parallel arrays that MyAdapter
 * indexes by position.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.activity.BaseNavigationActivity;
import com.mobile.shree.stop.recharge.utils.AppUtils;
import com.mobile.shree.stop.recharge.utils.CustomHttpClient;

import java.net.URLEncoder;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.news)
    TextView news;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.grid_home)
    GridView gridHome;
    FrameLayout coordinatorLayout;
    String usertype;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_rs)
    TextView tv_rs;
    /**
     * Text parsed out of the balance reply in onPostExecute, with the "your balance is" prefix
     * removed.
     */
    private String Balance;
    /**
     * Built once in onCreateView before GetBalanceDetails starts, then read by that task on its
     * background thread.
     */
    private String balance_url;
    private String TAG = "HomeFragment";

    /**
     * Order must match Name and the click positions in onCreateView, so a new tile needs all three
     * changed together; getCount uses this array's length, so Name must be at least as long.
     */
    int[] Images = new int[]{
            R.drawable.recharge,
            R.drawable.serch,
            R.drawable.payment,
            R.drawable.reports,


            R.drawable.lasttentransaction,
            R.drawable.money,

            R.drawable.adduser,
            R.drawable.man,

            R.drawable.statement,
            R.drawable.complaint,
            R.drawable.changepin,
            R.drawable.information,
            R.drawable.about
    };
    String[] Name = new String[]{"Recharge", "Search Mobile", "Payment", "Report", "Last25", "Money Transfer", "Create User", "Child Balance", "Statements", "Complaint", "Change Pin", "Balance Code", "About Us"};

    private String userName;
    String userName2 = "", mobNo = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);

        // Shared static page marker, set to 0 here; InformationFragment sets the same field to 8.
        AppUtils.pagepos = 0;
        Log.e(TAG, "position : " + AppUtils.pagepos);

        coordinatorLayout = (FrameLayout) view.findViewById(R.id.frame1);

        SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        usertype = mSharedPref.getString("ut_type", "");

        userName = mSharedPref.getString("un_name", "");

        username.setText("Hello, " + userName.toUpperCase());

        // Defaults to 1 when unset, and any value other than 2 or 3 falls through to the final
        // else branch.
        int mRetValue = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("serverselection", 1);

        if(mRetValue==2)
            balance_url = "http://sms2.vendor.example:5066/SmsRechargeRequest?";
        else if(mRetValue==3)
            balance_url = "http://api.gateway.example/recharge-client/SmsRechargeRequest?";
        else balance_url = "http://sms1.vendor.example:6062/SmsRechargeRequest?";

        // In a query string "+" decodes to a space, so the message sent reads "Bal", a space, then
        // the PIN.
        balance_url = balance_url + "Mob=" + AppUtils.RECHARGE_REQUEST_MOBILENO + "&" + "message=Bal+" + AppUtils.RECHARGE_REQUEST_PIN + "&source=GPRSAPP";

        Log.e(TAG, "------>usertypehome   " + usertype);

        Log.e(TAG, "------>user type :   " + "ut_type");


        userName2 = mSharedPref.getString("un_name", "");
        mobNo = AppUtils.RECHARGE_REQUEST_MOBILENO;


        Log.e(TAG, "HOMESCREEN==>MOBILE NO: " + mobNo);
        Log.e(TAG, "HOMESCREEN==>ut NO: " + mSharedPref.getString("ut_type", ""));


        // With no news saved yet the marquee shows only the spacing until updatenews stores a
        // reply.
        String defaultNews = "";
        defaultNews = mSharedPref.getString("newmsg", "");

        // A TextView marquee only scrolls while selected or focused, and a repeat limit of -1
        // repeats it forever.
        news.setSelected(true);
        news.setSingleLine(true);
        news.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        news.setMarqueeRepeatLimit(-1);
        news.setHorizontallyScrolling(true);
        news.setFocusableInTouchMode(true);

        // Four copies joined by wide gaps keep the scrolling band filled when the text is short.
        news.setText(defaultNews + "                             " + defaultNews + "                             " + defaultNews + "                             " + defaultNews);

        gridHome.setVisibility(View.VISIBLE);
        gridHome.setAdapter(new MyAdapter(getActivity()));

        GetBalanceDetails getBalanceDetails = new GetBalanceDetails();
        // From Honeycomb on, plain execute() runs tasks one at a time on a serial executor, so the
        // thread pool lets this request run alongside other tasks; before that, execute() already
        // used a pool.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            getBalanceDetails.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            getBalanceDetails.execute();
        // Positions 0 to 12 each open one page; the host must be a BaseNavigationActivity or every
        // cast here throws ClassCastException.
        gridHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                if (position == 0) {
                    ((BaseNavigationActivity) getActivity()).openRechargePage();
                }
                if (position == 1) {
                    ((BaseNavigationActivity) getActivity()).openSearchNumber();
                }
                if (position == 2) {
                    ((BaseNavigationActivity) getActivity()).openPaymentPage();
                }

                if (position == 3) {
                    ((BaseNavigationActivity) getActivity()).openReportsPage();
                }

                if (position == 4) {
                    ((BaseNavigationActivity) getActivity()).openLast25Page();
                }

                if (position == 5) {
                    ((BaseNavigationActivity) getActivity()).openValidatePage();
                }
                if (position == 6) {

                    ((BaseNavigationActivity) getActivity()).openCreatuserPage();

                }
                if (position == 7) {

                    ((BaseNavigationActivity) getActivity()).openChildlistPage();
                }
                if (position == 8) {
                    ((BaseNavigationActivity) getActivity()).openStatementPage();
                }
                if (position == 9) {
                    ((BaseNavigationActivity) getActivity()).openComplaintPage();

                }
                if (position == 10) {
                    ((BaseNavigationActivity) getActivity()).openChangepinPage();
                }
                if (position == 11) {
                    ((BaseNavigationActivity) getActivity()).openInformationPage();
                }
                if (position == 12) {

                    ((BaseNavigationActivity) getActivity()).openAboutusPage();
                }
            }
        });

        return view;


    }


    /**
     * Runs on a background thread from NewsUpdater and blocks on the GET request. It reads
     * preferences through the news view's context, so that view must still be bound, and it picks
     * the endpoint with the same rule as onCreateView.
     */
    private void updatenews() {

        String stringURL = "";

        int mRetValue = PreferenceManager.getDefaultSharedPreferences(this.news.getContext()).getInt("serverselection", 1);

        if(mRetValue==2)
            stringURL = "http://sms2.vendor.example:5066/SmsRechargeRequest?";
        else if(mRetValue==3)
            stringURL = "http://api.gateway.example/recharge-client/SmsRechargeRequest?";
        else stringURL = "http://sms1.vendor.example:6062/SmsRechargeRequest?";

        String postData = "Mob=<mobile_number>&message=<message>&source=GPRSAPP";

        String msg1 = "news";
        // The one-argument encode uses the platform default charset; "news" has no characters to
        // escape, so it comes out unchanged.
        String enmsg1 = URLEncoder.encode(msg1);
        String mobileno = AppUtils.RECHARGE_REQUEST_MOBILENO;


        postData = postData.replaceAll("<message>", enmsg1);


        postData = postData.replaceAll("<mobile_number>", mobileno);

        Log.e(TAG, "news url : " + stringURL + postData);

        // Stays empty when the request throws, so the check below also catches failed requests.
        String res = "";


        try {
            res = CustomHttpClient.executeHttpGet(stringURL + postData);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // This local shadows the news field, which is why the view is reached as this.news below.
        final String news = res.toString();
        // A failed request keeps the news saved before
        if (news.equals("")) {
            return;
        }

        SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(this.news.getContext());
        SharedPreferences.Editor mEditer = mSharedPref.edit();
        mEditer.putString("newmsg", news);
        // commit writes synchronously, which is acceptable because this method runs off the main
        // thread.
        mEditer.commit();


        System.out.println("home news res=" + news);


        // Views may only be changed on the main thread, so the update is posted to the view's
        // queue.
        this.news.post(new Runnable() {
            public void run() {
                HomeFragment.this.news.setText(news + "                    " + news + "                    " + news + "                    " + news);
            }
        });


    }


    /**
     * Supplies one grid tile per Images entry, inflating design_grid and filling its icon and
     * label.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;

        public MyAdapter(Context context) {

            this.context = context;
        }

        @Override
        public int getCount() {
            return Images.length;
        }

        @Override
        public Object getItem(int position) {

            // No data object backs a tile, so the position itself stands in as the item.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A recycled tile is reused and only refilled; a new layout is inflated only when none
            // is passed in.
            if (convertView == null) {
                convertView = new View(context);
                convertView = layoutInflater.inflate(R.layout.design_grid, null);

            }

            TextView textView = (TextView) convertView.findViewById(R.id.text_grid);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.image_grid);

            // Safe only while Name has at least as many entries as Images; both hold 13.
            textView.setText(Name[position]);
            imageView.setImageResource(Images[position]);


            return convertView;
        }

    }


    /**
     * Sets the toolbar title to the home string and hides both tab bars on the hosting
     * BaseNavigationActivity.
     */
    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.home));

        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    /** Fetches the news off the main thread, where no network request may run. */
    private class NewsUpdater extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            updatenews();
            return null;
        }
    }

    /**
     * Shows the progress bar, requests the balance off the main thread, then parses the reply on
     * the main thread.
     */
    private class GetBalanceDetails extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {

            // Stays null when the request throws; onPostExecute treats null and an empty reply
            // alike.
            String response = null;

            try {
                // The request URL carries the PIN, so it is not logged
                Log.d("home balance_url : ", "balance request");
                response = CustomHttpClient.executeHttpGet(balance_url);

            } catch (Exception e) {
                Log.e(TAG, "home balance_url  Error :  " + e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Hidden first so the spinner goes away whatever the reply holds.
            progressBar.setVisibility(View.GONE);
            try {
                Log.e(TAG, "drawer balance response : " + result);
                if (result == null || result.equals("")) {
                    // An empty reply shows a dash for the amount but still triggers the news
                    // refresh.
                    tv_rs.setText("Rs. -");
                    new NewsUpdater().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    // Example: "Your balance is 150.00 and ..." lowercases to "your balance is
                    // 150.00 and ...", the text before the first "and" is "your balance is 150.00
                    // ", and removing the prefix and trimming leaves "150.00", shown as "Rs.
                    // 150.00". A reply lacking "balance" or "and" leaves the amount text as it was
                    // and starts no news refresh.
                    result = result.toLowerCase();
                    if (result.contains("balance") && result.contains("and")) {
                        String s2 = result;
                        int i = s2.indexOf("and");

                        s2 = s2.substring(0, i);
                        Balance = s2.replace("your balance is", "").trim();
                        tv_rs.setText("Rs. " + Balance);
                        new NewsUpdater().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                }
            } catch (Exception e) {
                // Any exception from parsing or from setting the views is printed rather than
                // crashing the screen.
                e.printStackTrace();
            }
        }

    }


}
