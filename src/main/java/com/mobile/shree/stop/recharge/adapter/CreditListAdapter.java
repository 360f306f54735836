/*
 * Shows a list of strings in a RecyclerView, one debit_row per entry, with the entry's text and a
 * running number that starts at 1. RecyclerView calls getItemCount to size the list,
 * onCreateViewHolder to inflate a row and keep its two text views in a holder, and
 * onBindViewHolder to fill them for a position.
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

public class CreditListAdapter extends RecyclerView.Adapter<CreditListAdapter.CreditHolder> {
    Context context;
    List<String> creditList;

    /**
     * Keeps the row's two TextViews so that binding a reused row does not look them up again.
     */
    public class CreditHolder extends RecyclerView.ViewHolder {
        private TextView tv_username,tv_i;

        public CreditHolder(View itemView) {
            super(itemView);
             tv_i=itemView.findViewById(R.id.tv_i);
            tv_username = itemView.findViewById(R.id.tv_username);

        }
    }

    String TAG="CreditListAdapter";

    public CreditListAdapter(List<String> creditList, Context context) {

        this.creditList = creditList;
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

        final String model =creditList.get(position);
        holder.tv_username.setText(model+"");
        // Rows are numbered from 1, so position 0 shows "1" and position 4 shows "5".
        holder.tv_i.setText((position+1)+"");

    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, giving zero rows instead of throwing.
        return (null != creditList ? creditList.size() : 0);
    }
}
