/*
 * Shows a list of strings in a RecyclerView, one debit_row per entry, with the entry's text and a
 * running number that starts at 1. getItemCount sizes the list, onCreateViewHolder inflates a row
 * and caches its views in a holder, and onBindViewHolder writes the string and the number for each
 * position.
 */
package com.mobile.shree.stop.recharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.shree.stop.recharge.R;

import java.util.List;

public class DebitListAdapter extends RecyclerView.Adapter<DebitListAdapter.CreditHolder> {
    Context context;
    List<String> debitList;

    /**
     * Keeps the row's two TextViews so that a recycled row is rebound without looking them up
     * again.
     */
    public class CreditHolder extends RecyclerView.ViewHolder {
        private TextView tv_username,tv_i;

        public CreditHolder(View itemView) {
            super(itemView);
            tv_username = itemView.findViewById(R.id.tv_username);
            tv_i=itemView.findViewById(R.id.tv_i);

        }
    }

    String TAG="CreditListAdapter";

    public DebitListAdapter(List<String> debitList, Context context) {

        this.debitList = debitList;
        this.context = context;
    }

    @Override
    public CreditHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.debit_row, null);
        CreditHolder rcv = new CreditHolder(view);
        return rcv;

    }

    @Override
    public void onBindViewHolder(final CreditHolder holder, int position) {

        final String model =debitList.get(position);
        holder.tv_username.setText(model+"");
        // Numbering starts at 1: position 0 shows "1" and position 9 shows "10".
        holder.tv_i.setText((position+1)+"");

    }

    @Override
    public int getItemCount() {

        // A null list is treated as empty, so no rows are requested and onBindViewHolder is never
        // reached.
        return (null != debitList ? debitList.size() : 0);
    }
}
