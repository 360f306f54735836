/*
 * Lists ChildFullListModel records, twelve text fields each, and supports searching them. The
 * constructor keeps the full list in items22 and the displayed list in items. getFilter creates a
 * RecordFilter once. Its performFiltering builds a matching subset from items22 off the UI thread,
 * and publishResults swaps that subset into items and refreshes the view. getCount and getView
 * read items, so they show whatever the last filter published.
 */
package com.mobile.shree.stop.recharge.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.model.ChildFullListModel;

import java.util.ArrayList;
import java.util.List;

public class FullChildListAdapter extends BaseAdapter {
    private Activity activity;
    private static LayoutInflater inflater = null;
    private List<ChildFullListModel> items;
    /**
     * Holds the unfiltered list. Every filter pass starts from it, so widening or clearing a
     * search brings rows back instead of narrowing the previous subset.
     */
    private List<ChildFullListModel> items22;
    private Filter fRecords;

    public FullChildListAdapter(Activity a, List<ChildFullListModel> items) {
        activity = a;
        this.items = items;
        // Both fields start as the same list, so until a filter publishes, the full set is shown.
        this.items22 = items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The filter is created on the first call and the same instance is returned afterward.
     */
    public Filter getFilter() {
        if (fRecords == null) {
            fRecords = new RecordFilter();
        }
        return fRecords;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled convertView is reused, and all twelve fields are overwritten below, so no
        // stale text remains.
        if (convertView == null)
            vi = inflater.inflate(R.layout.fullchild_row, null);

        TextView username = (TextView) vi.findViewById(R.id.tv_username);
        TextView firstname = (TextView) vi.findViewById(R.id.tv_firstname);
        TextView lastname = (TextView) vi.findViewById(R.id.tv_last);
        TextView email = (TextView) vi.findViewById(R.id.tv_email);
        TextView mobileno = (TextView) vi.findViewById(R.id.tv_mobile);
        TextView companyname = (TextView) vi.findViewById(R.id.tv_companyname);
        TextView address = (TextView) vi.findViewById(R.id.tv_address);
        TextView addhar_no = (TextView) vi.findViewById(R.id.tv_addharNo);
        TextView pan_no = (TextView) vi.findViewById(R.id.tv_panno);
        TextView gst_no = (TextView) vi.findViewById(R.id.tv_gstno);
        TextView state = (TextView) vi.findViewById(R.id.tv_state);
        TextView city = (TextView) vi.findViewById(R.id.tv_city);



        ChildFullListModel model = items.get(position);

        // Logs each bound user name at error level under TAG every time a row is drawn.
        Log.e(TAG,"getUserName--->"+model.getUserName());

        username.setText(model.getUserName());
        firstname.setText(model.getFirstName());
        lastname.setText(model.getLastName());
        email.setText(model.getEmail());
        mobileno.setText(model.getMobileNo());
        companyname.setText(model.getCompanyName());
        address.setText(model.getAddress());
        addhar_no.setText(model.getAddharNo());
        pan_no.setText(model.getPanNo());
        gst_no.setText(model.getGSTNo());
        state.setText(model.getStateName());
        city.setText(model.getCityName());

        return vi;
    }

    private String TAG="FullChildListAdapter";

    private class RecordFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null constraint, or one equal to the string "-", skips matching and returns the
            // whole unfiltered list.
            if (constraint == null || constraint.equals("-")) {
                results.values = items22;
                results.count = items22.size();
            } else {
                List<ChildFullListModel> filter = new ArrayList<ChildFullListModel>();
                for (ChildFullListModel p : items22) {
                    // A record matches when the constraint, ignoring case, appears anywhere in its
                    // user name, first name, last name or mobile number. For example, "98" matches
                    // a mobile number "9876500000". These four getters must return non-null values
                    // or this check throws.
                    if (p.getUserName().toUpperCase().contains(constraint.toString().toUpperCase()) || p.getFirstName().toUpperCase().contains(constraint.toString().toUpperCase())
                            || p.getLastName().toUpperCase().contains(constraint.toString().toUpperCase()) || p.getMobileNo().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        filter.add(p);
                    }
                }

                results.values = filter;
                results.count = filter.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Both branches publish the results and refresh, so a search with no matches shows an
            // empty list rather than keeping the old rows.
            if (results.count == 0) {
                // The cast holds because performFiltering always stores a List of
                // ChildFullListModel in values.
                items = (List<ChildFullListModel>) results.values;
                notifyDataSetChanged();
            } else {
                items = (List<ChildFullListModel>) results.values;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        // Counts the currently published list, so the count follows the last filter result.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
