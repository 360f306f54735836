/*
 * Supplies PlanListBean entries to a spinner, labelling each entry with its getSname text. The
 * closed spinner restyles the TextView that ArrayAdapter creates from the constructor's resource
 * id. Each drop-down row is inflated from the spinnerwhitedth layout.
 */
package com.mobile.shree.stop.recharge.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.model.PlanListBean;

import java.util.List;

public class SimpleSpinnerAdapter extends ArrayAdapter<PlanListBean> {

    LayoutInflater inflater;
    private Context activity;
    private List<PlanListBean> data;

    public SimpleSpinnerAdapter(Context context, int textViewResourceId, List<PlanListBean> objects) {
        super(context, textViewResourceId, objects);

        activity = context;
        data = objects;
        // The inflater is fetched once from the given context and shared by all drop-down rows.
        inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The cast requires the constructor's resource to be a TextView layout.
        TextView label = (TextView) super.getView(position, convertView, parent);
        // setMaxWidth takes pixels, so the closed label is capped at 110 px whatever the screen
        // density; padding is likewise 5 px above and below.
        label.setMaxWidth(110);
        label.setPadding(0, 5, 0, 5);

        label.setTextColor(Color.parseColor("#000000"));
        label.setText(data.get(position).getSname());

        return label;
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused. Passing parent with
        // false gives the row its layout parameters without attaching it.
        View row = inflater.inflate(R.layout.spinnerwhitedth, parent, false);
        // data is the same list handed to the base class, so position indexes the same entry in
        // both.
        String label = data.get(position).getSname();
        TextView headline = (TextView) row.findViewById(R.id.spinnerTargetwht);
        headline.setText(label);
        return row;
    }

}
