/*
 * Text-only spinner adapter over an array of strings. The closed spinner shows the base
 * ArrayAdapter view, restyled with black text, padding and a maximum width. Each drop-down entry
 * is a spinnerimage2 row that getCustomView fills with the string at that index.
 */
package com.mobile.shree.stop.recharge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.shree.stop.recharge.R;

public class CustomAdapter2 extends ArrayAdapter<String>
{
    private Context activity;
    private String[] data;
    private Typeface tf;
    LayoutInflater inflater;

    public CustomAdapter2(Context activitySpinner, int textViewResourceId, String[] list)
    {
        super(activitySpinner, textViewResourceId, list);
        this.activity=activitySpinner;
        data=list;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt)
    {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt)
    {
        // The cast requires the textViewResourceId layout given to the constructor to be a
        // TextView.
        TextView tv =(TextView) super.getView(pos, cnvtView, prnt);
        tv.setTypeface(tf);
        // setMaxWidth takes pixels, so 110 gives a different physical width on screens of
        // different density.
        tv.setMaxWidth(110);
        tv.setPadding(0, 5, 0, 5);
        tv.setTextColor(Color.parseColor("#000000"));
        return tv;
    }

    /**
     * Inflates a new spinnerimage2 row on each call, ignoring convertView, and sets only the
     * label. position indexes the array passed to the constructor.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent)
    {
        View mySpinner = inflater.inflate(R.layout.spinnerimage2, parent, false);
        String data11=data[position];
        TextView main_text = (TextView) mySpinner.findViewById(R.id.spinnerTarget1);


        main_text.setText(data11);

        return mySpinner;
    }
}
