/*
 * Shows DailyStatementsModel entries in an AdapterView, one activity_lazy_adapter_daily_statements
 * cell per entry. Each cell shows the date, the opening and closing balances, and the recharge,
 * payment, revert and refund figures. getView follows the view-holder pattern: only when no
 * recycled view is passed does it inflate the cell, look up its ten TextViews and store them as
 * the view's tag. On reuse it takes them back from the tag, then writes labelled values from the
 * entry at that position.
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
import com.mobile.shree.stop.recharge.model.DailyStatementsModel;

import java.util.ArrayList;
import java.util.List;

public class LazyAdapterDailyStatementGridView extends BaseAdapter{

    private Activity activity;

    private List<DailyStatementsModel> items;
    private LayoutInflater inflater=null;
    /**
     * Each getView call reassigns this field before using it, so it carries nothing from one row
     * to the next.
     */
    private ViewHolder holder;

    public LazyAdapterDailyStatementGridView(Activity a, ArrayList<DailyStatementsModel> items2) {

        activity = a;
        // The caller's list is kept by reference, not copied, so later changes to it affect what
        // getCount and getView see.
        items = items2;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return items.size();
    }

    /**
     * Holds one cell's ten TextViews so that a recycled cell skips the findViewById lookups.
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
        public TextView row1010;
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
            // Passing parent with attachToRoot false applies the layout file's layout parameters
            // without adding the view, since the AdapterView adds it itself.
            view = inflater.inflate(R.layout.activity_lazy_adapter_daily_statements, parent, false);
            holder = new ViewHolder();
            holder.row11 = (TextView) view.findViewById(R.id.textdate);
            holder.row22 = (TextView) view.findViewById(R.id.textopnbal);
            holder.row33 = (TextView) view.findViewById(R.id.textclsbal);
            holder.row44 = (TextView) view.findViewById(R.id.textrechminus);
            holder.row55 = (TextView) view.findViewById(R.id.textpayplus);
            holder.row66 = (TextView) view.findViewById(R.id.textpayminus);
            holder.row77 = (TextView) view.findViewById(R.id.textrvtplus);
            holder.row88 = (TextView) view.findViewById(R.id.textrvtminus);
            holder.row99 = (TextView) view.findViewById(R.id.textrefplus);
            holder.row1010 = (TextView) view.findViewById(R.id.textrefminus);

            // The tag is what lets the else branch recover these fields when this cell comes back
            // as convertView.
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder)view.getTag();
        }


        final DailyStatementsModel ls = items.get(position);

        holder.row11.setText("Date : "+ls.getDate());
        // Most labels put the value on a second line with "\n". The date and recharge-minus fields
        // stay on one line after " : ", for example "Date : " followed by the date.
        holder.row22.setText("Open Balance"+"\n"+ls.getOpenBalance());
        holder.row33.setText("Close Balance"+"\n"+ls.getCloseBalance());
        holder.row44.setText("Recharge Minus : "+ls.getRechargeMinus());
        holder.row55.setText("Payment Plus"+"\n"+ls.getPaymentPlus());
        holder.row66.setText("Payment Minus"+"\n"+ls.getPaymentMinus());
        holder.row77.setText("Revert Plus"+"\n"+ls.getRevertPlus());
        holder.row88.setText("Revert Minus"+"\n"+ls.getRevertMinus());
        holder.row99.setText("Refund Plus"+"\n"+ls.getRefundPlus());
        holder.row1010.setText("Refund Minus"+"\n"+ls.getRefundMinus());


        return view;
    }
}
