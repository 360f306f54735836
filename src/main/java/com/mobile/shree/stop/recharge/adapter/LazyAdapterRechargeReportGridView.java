/*
 * Shows ModelClassRechargeReport records, one activity_lazy_adapter_recharge_report cell per
 * record, with nine values written as plain text. Only when no recycled view is passed does
 * getView inflate a cell and cache its nine TextViews in a ViewHolder set as the view's tag.
 * Otherwise it reads them back from the tag. It then fills them from the record at that position.
 */
package com.mobile.shree.stop.recharge.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.model.ModelClassRechargeReport;

import java.util.ArrayList;
import java.util.List;

public class LazyAdapterRechargeReportGridView extends BaseAdapter {

    private Activity activity;

    private List<ModelClassRechargeReport> items;
    /**
     * Being static, this inflater is shared by all instances and replaced each time the
     * constructor runs.
     */
    private static LayoutInflater inflater=null;
    private ViewHolder holder;

    public LazyAdapterRechargeReportGridView(Activity a, ArrayList<ModelClassRechargeReport> items2) {

        activity = a;
        items = items2;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return items.size();
    }

    /**
     * Holds one cell's nine TextViews, so a recycled cell is refilled without new lookups.
     */
    public class ViewHolder {
        public TextView row11;
        public TextView row22;
        public TextView row33;
        public TextView row44;
        public TextView row55;
        public TextView row66;
        public TextView row77;
        public TextView row88;
        public TextView row99;
    }


    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;


        if (convertView == null)
        {
            view = inflater.inflate(R.layout.activity_lazy_adapter_recharge_report, parent, false);
            holder = new ViewHolder();
            // What each id displays is fixed by the setText block below. For example, textdate
            // shows getAutono and textrvtafterbal shows getCurtimr.
            holder.row11 = (TextView) view.findViewById(R.id.textdate);
            holder.row22 = (TextView) view.findViewById(R.id.textopnbal);
            holder.row33 = (TextView) view.findViewById(R.id.textclsbal);
            holder.row44 = (TextView) view.findViewById(R.id.textrechminus);
            holder.row55 = (TextView) view.findViewById(R.id.textpayplus);
            holder.row66 = (TextView) view.findViewById(R.id.textpayminus);
            holder.row77 = (TextView) view.findViewById(R.id.textrvtplus);
            holder.row88 = (TextView) view.findViewById(R.id.textrvtminus);
            holder.row99 = (TextView) view.findViewById(R.id.textrvtafterbal);
            // Storing the holder as the tag lets the else branch recover these fields when the
            // cell is recycled.
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder)view.getTag();
        }



        final ModelClassRechargeReport ls = items.get(position);

        // Prefixing "" turns each getter result into text, so numbers show in their string form
        // and a null result shows "null" instead of throwing.
        holder.row11.setText(""+ls.getAutono());
        holder.row22.setText(""+ls.getMob());
        holder.row33.setText(""+ls.getSer());
        holder.row44.setText(""+ls.getSertyp());
        holder.row55.setText(""+ls.getAmt());
        holder.row66.setText(""+ls.getSts());
        holder.row77.setText(""+ls.getTxid());
        holder.row88.setText(""+ls.getUsr());
        holder.row99.setText(""+ls.getCurtimr());


        return view;
    }
}
