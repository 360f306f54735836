/*
 * Supplies SchemeBean entries to a spinner, labelling each entry with its getSname text. The
 * closed spinner reuses the TextView that ArrayAdapter builds from the constructor's resource id
 * and restyles it. Each drop-down row is inflated from the spinnerimage layout with its image
 * hidden.
 */
package com.mobile.shree.stop.recharge.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.model.SchemeBean;

import java.util.List;

public class SchemeAdapter extends ArrayAdapter<SchemeBean> {

    private Context activity;
    private List<SchemeBean> data;
    LayoutInflater inflater;

    public SchemeAdapter(Context context, int textViewResourceId, List<SchemeBean> objects) {
        super(context, textViewResourceId, objects);

        activity = context;
        data = objects;
        // The inflater is fetched once from the given context and reused for every drop-down row.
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


        // The cast requires the constructor's resource id to be a plain TextView layout. The base
        // class reuses convertView when one is supplied.
        TextView label = (TextView) super.getView(position, convertView, parent);

        // Padding is in pixels: 5 above and 5 below, with no horizontal padding.
        label.setPadding(0, 5, 0, 5);

        label.setTextColor(Color.parseColor("#000000"));
        label.setText(data.get(position).getSname());

        return label;
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is not consulted. Passing parent
        // with false lends its layout parameters without attaching the row.
        View row = inflater.inflate(R.layout.spinnerimage, parent, false);
        String label = data.get(position).getSname();
        TextView headline = (TextView) row.findViewById(R.id.spinnerTarget1);
        ImageView optionImage = row.findViewById(R.id.imageView11);
        headline.setText(label);
        // INVISIBLE keeps the image's space in the row, unlike GONE.
        optionImage.setVisibility(View.INVISIBLE);
        return row;
    }

}
