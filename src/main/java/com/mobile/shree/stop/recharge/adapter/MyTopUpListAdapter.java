/*
 * Binds a list of MyTopUpModel records into rows of the mytopup_row layout for a RecyclerView.
 * onCreateViewHolder inflates a row and wraps it in a CreditHolder, which looks up the row's text
 * views once. onBindViewHolder then copies the record at the given position into those cached
 * views, so any holder can be reused for any row. The list given to the constructor is kept by
 * reference and read on every bind and count.
 */
package com.mobile.shree.stop.recharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.model.MyTopUpModel;

import java.util.List;

public class MyTopUpListAdapter extends RecyclerView.Adapter<MyTopUpListAdapter.CreditHolder> {
    /**
     * Rows to display; when null, getItemCount reports zero and no row is ever bound.
     */
    List<MyTopUpModel> cmytopupList;
    String TAG = "MyTopUpListAdapter";
    Context context;

    public MyTopUpListAdapter(List<MyTopUpModel> cmytopupList,Context context) {
        this.cmytopupList = cmytopupList;
        this.context = context;
    }
    public class CreditHolder extends RecyclerView.ViewHolder {
        /**
         * The ten views of one row, found once per holder so that binding only sets their
         * contents.
         */
        private TextView tv_username, tv_payment_type, tv_current_amt, tv_rechargeId, tv_txn, tv_remark, tv_amount, tv_i, tv_date, tv_invoice;

        public CreditHolder(View itemView) {
            super(itemView);
            this.tv_username = (TextView) itemView.findViewById(R.id.tv_username1);
            this.tv_payment_type = (TextView) itemView.findViewById(R.id.tv_payment_type1);
            this.tv_current_amt = itemView.findViewById(R.id.tv_current_amt1);
            this.tv_rechargeId = itemView.findViewById(R.id.tv_rechargeId1);
            this.tv_txn = itemView.findViewById(R.id.tv_txn1);
            this.tv_remark = itemView.findViewById(R.id.tv_remark1);
            this.tv_amount = itemView.findViewById(R.id.tv_amount);
            this.tv_i = itemView.findViewById(R.id.tv_i);
            this.tv_date = itemView.findViewById(R.id.tv_date1);
            this.tv_invoice = itemView.findViewById(R.id.tv_invoice1);
        }}
    @Override
    public CreditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mytopup_row, null);
        CreditHolder tvh = new CreditHolder(v);
        return tvh;
    }

    @Override
    public void onBindViewHolder(CreditHolder holder, int position) {
        final MyTopUpModel cmytopupmodel = cmytopupList.get(position);
        // Display number is one-based: position 0 shows "1" and position 4 shows "5".
        int i = position + 1;
        String date = cmytopupmodel.getDate();
        String username=cmytopupmodel.getUName();
        String paymentType=cmytopupmodel.getPaymentType();
        String balanceType=cmytopupmodel.getCreditType();
        String amount=cmytopupmodel.getAmount();
        // remark is read from getCrName and crName from getDrName; crName is the value shown in
        // tv_invoice.
        String remark=cmytopupmodel.getCrName();
        String crName=cmytopupmodel.getDrName();
        String initBal = cmytopupmodel.getBeforeBalance();
        String finalBal = cmytopupmodel.getAfterBalance();
        // Moves a bracketed part onto its own line: "abc (xyz)" becomes "ABC (XYZ)", then "ABC
        // \nXYZ)", then "ABC \nXYZ". A null name throws NullPointerException here, as a null
        // payment type does two lines below.
        username = username.toUpperCase().replace("(", "\n").replace(")", "");
        holder.tv_username.setText(username);
        holder.tv_payment_type.setText(paymentType.toUpperCase());
        // Shows the balance before and after the top-up, for example "100 / 150"; a null side is
        // printed as the text "null".
        holder.tv_current_amt.setText(  initBal + " / " + finalBal);
        holder.tv_rechargeId.setText(balanceType);
        // The transaction view is hidden on every bind and never shown again, so recycled holders
        // stay consistent.
        holder.tv_txn.setVisibility(View.GONE);
        holder.tv_remark.setText(remark);
        holder.tv_amount.setText(amount);
        holder.tv_i.setText("" + i);
        holder.tv_date.setText(date);
        holder.tv_invoice.setText(crName);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (cmytopupList != null) ? cmytopupList.size() : 0;
    }
}
