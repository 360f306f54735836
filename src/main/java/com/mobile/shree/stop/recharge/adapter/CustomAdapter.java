/*
 * Spinner adapter that pairs each string with an image resource taken from a parallel array at the
 * same index. The closed spinner uses the base ArrayAdapter view from getView, restyled with black
 * text, vertical padding and a capped width. Each drop-down entry is built by getCustomView from
 * the spinnerimage layout and shows the label with its icon.
 */
package com.mobile.shree.stop.recharge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.shree.stop.recharge.R;

public class CustomAdapter extends ArrayAdapter<String> {

    private Context activity;
    private String[] data;
    public Integer[] res;
    private Typeface tf;
    LayoutInflater inflater;

    /**
     * list and res11 are read with the same index, so res11 needs at least as many entries as
     * list, or getCustomView throws for the later positions.
     */
    public CustomAdapter(Context activitySpinner, int textViewResourceId, String[] list, Integer[] res11) {
        super(activitySpinner, textViewResourceId, list);
        this.activity = activitySpinner;
        this.data = list;
        this.res = res11;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        // The base ArrayAdapter builds this view from the textViewResourceId layout, so that
        // layout must be a plain TextView for the cast to succeed.
        TextView tv = (TextView) super.getView(pos, cnvtView, prnt);
        tv.setTypeface(tf);
        tv.setMaxWidth(110);
        tv.setPadding(0, 5, 0, 5);
        tv.setTextColor(Color.parseColor("#000000"));
        return tv;
    }

    /**
     * Inflates a new spinnerimage row on every call and does not reuse convertView.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        View mySpinner = inflater.inflate(R.layout.spinnerimage, parent, false);
        String data11 = data[position];
        Integer res12 = res[position];

        TextView main_text = (TextView) mySpinner.findViewById(R.id.spinnerTarget1);
        ImageView imageView = (ImageView) mySpinner.findViewById(R.id.imageView11);


        main_text.setText(data11);

        // A resource id of 0 marks an entry with no icon. INVISIBLE keeps the image's space, so
        // that label stays aligned with the labels of rows that have icons.
        if(res12 != 0) {
            imageView.setImageResource(res12);
        } else{
            imageView.setVisibility(View.INVISIBLE);
        }

        return mySpinner;
    }
}
