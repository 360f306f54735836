/*
 * Lists MydownLinePaymentModel records in a RecyclerView using the mydownlinepayment_row layout,
 * and lets the invoice label open its link. onCreateViewHolder inflates a row whose text views
 * CreditHolder caches. onBindViewHolder turns each model field into a string and converts the
 * embedded epoch milliseconds into a formatted local date and time. It then fills the views and
 * attaches a click listener that sends the invoice URL to an activity handling ACTION_VIEW. The
 * context passed to the constructor is the one used to start that activity.
 */
package com.mobile.shree.stop.recharge.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.model.MydownLinePaymentModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MydownLinePaymentAdapter extends RecyclerView.Adapter<MydownLinePaymentAdapter.CreditHolder> {
    /**
     * Rows to show; a null list gives a count of zero.
     */
    List<MydownLinePaymentModel> mydownLinePaymentModelList;
    String TAG = "MydownLinePaymentAdapter";
    Context context;

    public MydownLinePaymentAdapter(List<MydownLinePaymentModel> mydownLinePaymentModelList,
                                    Context context) {
        this.mydownLinePaymentModelList = mydownLinePaymentModelList;
        this.context = context;
    }
    /**
     * Holds the row's ten text views so that each bind only has to set text.
     */
    public class CreditHolder extends RecyclerView.ViewHolder {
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
        }
    }
    @Override
    public CreditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mydownlinepayment_row, null);
        CreditHolder tvh = new CreditHolder(v);
        return tvh;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(CreditHolder holder, int position) {
        final MydownLinePaymentModel mydownLinePaymentModel = mydownLinePaymentModelList.get(position);
        // The row number comes from the model's getI value, not from position. Every getter here
        // is followed by toString, so any null field throws NullPointerException while binding.
        final String i = mydownLinePaymentModel.getI().toString();
        String initBal = mydownLinePaymentModel.getCurrentAmount().toString();
        String creditTypeName = mydownLinePaymentModel.getCreditTypeName().toString();
        String userName = mydownLinePaymentModel.getUserName().toString();
        String paymentTypeName = mydownLinePaymentModel.getPaymentTypeName().toString();
        String remark = mydownLinePaymentModel.getRemark().toString();
        // the epoch milliseconds sit at characters 6..19 of the date string
        long time = Long.parseLong(mydownLinePaymentModel.getCreatedDate().toString().substring(6, 19));
        // hh gives hours 01–12, so the AM/PM field tells them apart. The time is rendered in the
        // device's default time zone.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
        // The substring above takes exactly 13 characters, so the raw date string must be at least
        // 19 characters long or StringIndexOutOfBoundsException is thrown, and those characters
        // must parse as a long or NumberFormatException is thrown. A new formatter is built on
        // each bind, so no SimpleDateFormat instance is shared between calls.
        String date = (dateFormat.format(new Date(time)).toString());
        String amount = mydownLinePaymentModel.getAmount().toString();
        final String rechargeId = mydownLinePaymentModel.getRechargeId().toString();
        final String invoiceName = mydownLinePaymentModel.getInvoiceName().toString();
        // invoice_url is final so the anonymous click listener below can capture it.
        final String invoice_url = mydownLinePaymentModel.getInvoiceUrl().toString();


        // A bracketed suffix goes onto a second line: "abc (xyz)" ends up as "ABC \nXYZ".
        userName = userName.toUpperCase().replace("(", "\n").replace(")", "");
        holder.tv_username.setText(userName);
        holder.tv_payment_type.setText(paymentTypeName.toUpperCase());
        holder.tv_current_amt.setText(  initBal );
        holder.tv_rechargeId.setText(rechargeId);
        // In this row tv_txn carries the credit type name, while the recharge id goes into
        // tv_rechargeId.
        holder.tv_txn.setText(creditTypeName);
        holder.tv_remark.setText(remark);
        holder.tv_amount.setText(amount);
        holder.tv_i.setText(i);
        holder.tv_date.setText(String.valueOf(date));
        holder.tv_invoice.setText(invoiceName);

        // A new listener is set on every bind, so a recycled holder opens the URL of the row it
        // now shows rather than the one it showed before.
        holder.tv_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uri.parse does not validate the text. If no installed activity handles the
                // resulting ACTION_VIEW intent, startActivity throws ActivityNotFoundException.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(invoice_url));
                context.startActivity(browserIntent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return (mydownLinePaymentModelList != null) ? mydownLinePaymentModelList.size() : 0;
    }
}
