/*
 * Shows ModelClassStatement records as activity_lazy_adapter_statements cells, eight text values
 * each. Only for a fresh cell does getView inflate it and cache its TextViews in a ViewHolder
 * stored as the tag. For a recycled cell it takes them back from the tag. It then writes the
 * record's fields as text inside a try block.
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
import com.mobile.shree.stop.recharge.model.ModelClassStatement;

import java.util.ArrayList;
import java.util.List;

public class LazyAdapterStatementGridView extends BaseAdapter {

    private Activity activity;

    private List<ModelClassStatement> items;
    private static LayoutInflater inflater=null;
    /**
     * Reassigned on every getView call before use, so it never carries one row's fields into
     * another.
     */
    private ViewHolder holder;

    public LazyAdapterStatementGridView(Activity a, ArrayList<ModelClassStatement> items2) {

        activity = a;
        // The caller's list is kept by reference, not copied, so rows reflect later changes made
        // to it.
        items = items2;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return items.size();
    }

    public class ViewHolder {
        public TextView row11;
        public TextView row22;
        public TextView row33;
        public TextView row44;
        public TextView row55;
        public TextView row66;
        public TextView row77;
        public TextView row88;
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
            view = inflater.inflate(R.layout.activity_lazy_adapter_statements, parent, false);
            holder = new ViewHolder();
            // Ids and record fields pair by order: txtCreatedDate shows getDate, txtRemark shows
            // getDebit, txtPaymentType shows getCredit, txtAmount shows getBalance, and so on down
            // to txtMobileNo, which shows getRechargeDetail.
            holder.row11 = (TextView) view.findViewById(R.id.txtCreatedDate);
            holder.row22 = (TextView) view.findViewById(R.id.txtRemark);
            holder.row33 = (TextView) view.findViewById(R.id.txtPaymentType);
            holder.row44 = (TextView) view.findViewById(R.id.txtAmount);
            holder.row55 = (TextView) view.findViewById(R.id.txtUserAmount);
            holder.row66 = (TextView) view.findViewById(R.id.txtPaymentTypeId);
            holder.row77 = (TextView) view.findViewById(R.id.txtUserName);
            holder.row88 = (TextView) view.findViewById(R.id.txtMobileNo);

            view.setTag(holder);
        }
        else {
            // The tag was set when this cell was first inflated, so a recycled cell hands back the
            // same holder.
            holder = (ViewHolder)view.getTag();
        }


        final ModelClassStatement ls = items.get(position);
        // An exception while setting text is printed and swallowed. The cell is still returned
        // with the fields set before the failure, and fields not reached keep the text they held
        // in the recycled cell.
        try {

            // Concatenating with "" shows a null getter result as the text "null" instead of
            // throwing.
            holder.row11.setText(""+ls.getDate());
            holder.row22.setText(""+ls.getDebit());
            holder.row33.setText(""+ls.getCredit());
            holder.row44.setText(""+ls.getBalance());
            holder.row55.setText(""+ls.getType());
            holder.row66.setText(""+ls.getAgainst());
            holder.row77.setText(""+ls.getRechargeId());
            holder.row88.setText(""+ls.getRechargeDetail());

        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }


}
