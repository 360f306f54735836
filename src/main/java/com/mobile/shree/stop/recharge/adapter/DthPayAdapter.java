/*
 * Spinner adapter over DthPayBean objects that shows only each bean's getDpname text. The closed
 * spinner reuses the base ArrayAdapter TextView and overwrites its text with the name. Drop-down
 * entries are built by getCustomView from the spinnerimage layout, with the image always hidden.
 */
package com.mobile.shree.stop.recharge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.model.DthPayBean;

import java.util.List;

public class DthPayAdapter extends ArrayAdapter<DthPayBean>
{

    private Context activity;
    private List<DthPayBean> data;
    LayoutInflater inflater;

    public DthPayAdapter(Context activitySpinner, int textViewResourceId,
                         List<DthPayBean> objects)
    {
        super(activitySpinner, textViewResourceId, objects);
        this.activity=activitySpinner;
        // getView and getCustomView both read names from this list by position, the same list that
        // is handed to ArrayAdapter.
        data=objects;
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
        TextView tv =(TextView) super.getView(pos, cnvtView, prnt);
        tv.setPadding(0, 5, 0, 5);
        tv.setTextColor(Color.parseColor("#000000"));
        // Without this line ArrayAdapter would show the bean's toString() result, so the text is
        // replaced with the name at the same position.
        tv.setText(data.get(pos).getDpname());
        return tv;
    }

    public View getCustomView(int position, View convertView, ViewGroup parent)
    {

        View mySpinner = inflater.inflate(R.layout.spinnerimage, parent, false);
        String data11=data.get(position).getDpname();

        TextView main_text = (TextView) mySpinner.findViewById(R.id.spinnerTarget1);
        ImageView imageView = (ImageView) mySpinner.findViewById(R.id.imageView11);

        main_text.setText(data11);

        // No bean supplies an icon, so the image slot is hidden. INVISIBLE keeps its space, so the
        // label stays where the layout places it.
        imageView.setVisibility(View.INVISIBLE);

        return mySpinner;
    }
}
