/*
 * Shows refund records in a RecyclerView using the refund_row layout. onCreateViewHolder inflates
 * a row, builds a progress dialog and wraps the row in a CreditHolder that looks up its text
 * views. onBindViewHolder copies the RefundModel at the given position into those views. The list
 * and context given to the constructor are kept in fields and used for binding, counting and
 * building the dialog.
 */
package com.mobile.shree.stop.recharge.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.shree.stop.recharge.R;
import com.mobile.shree.stop.recharge.model.RefundModel;

import java.util.List;

public class RefundListAdapter extends RecyclerView.Adapter<RefundListAdapter.CreditHolder> {
    String TAG = "TransactionAdapter1";
    List<RefundModel> refundList;
    Context context;
    /**
     * Replaced on every onCreateViewHolder call, so this field holds the dialog built for the most
     * recently created holder.
     */
    ProgressDialog progressDialog;


    public RefundListAdapter(List<RefundModel> refundList, Context context) {
        this.refundList = refundList;
        this.context = context;
    }

    @NonNull
    @Override
    public CreditHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refund_row, null);
        // Built from the constructor's context rather than the parent's. setCancelable(false)
        // means a back press does not dismiss the dialog once it is shown.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        CreditHolder creditHolder = new CreditHolder(view);
        return creditHolder;
    }

    public class CreditHolder extends RecyclerView.ViewHolder {
        /**
         * Text views of one refund row, looked up once per holder.
         */
        private TextView tv_mobile, tv_serviceName, tv_amount, tv_seemore, tv_rechargeId, tv_remark, tv_closingBal, tv_Date, tv_type;

        public CreditHolder(@NonNull View itemView) {
            super(itemView);
            tv_mobile = itemView.findViewById(R.id.tv_mobilenum);
            tv_serviceName = itemView.findViewById(R.id.tv_servicename);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_seemore = itemView.findViewById(R.id.tv_seemore);
            tv_rechargeId = itemView.findViewById(R.id.tv_id1);
            tv_remark = itemView.findViewById(R.id.tv_remark1);
            tv_closingBal = itemView.findViewById(R.id.tv_closingbal1);
            tv_Date = itemView.findViewById(R.id.date1);
            tv_type = itemView.findViewById(R.id.tv_type1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CreditHolder holder, int position) {

        // Model values go straight into setText without conversion, so a null from a getter shows
        // as empty text rather than throwing.
        final RefundModel refundModel = refundList.get(position);
        String paymentType = refundModel.getPaymentType();
        String creditType = refundModel.getCreditType();
        String amount = refundModel.getAmount();
        String closingBal = refundModel.getCurrentBalance();
        String rechargeId = refundModel.getRechargeId();
        String Date = refundModel.getCreatedDate();
        String remark = refundModel.getRemark();

        // The mobile number view is hidden on every row. The payment type fills the service-name
        // view, and the credit type fills the type view.
        holder.tv_mobile.setVisibility(View.GONE);
        holder.tv_serviceName.setText(paymentType);
        holder.tv_amount.setText(amount);
        holder.tv_rechargeId.setText(rechargeId);
        holder.tv_remark.setText(remark);
        holder.tv_closingBal.setText(closingBal);
        holder.tv_Date.setText(Date);
        holder.tv_type.setText(creditType);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView requests no rows.
        return (refundList != null) ? refundList.size() : 0;
    }
}
