/*
 * Lists CommissionModel entries, one commision_row per item, showing the service name, commission
 * and surcharge. getCount sizes the list from the supplied list. getView inflates a row only when
 * no recycled view is given, then fills it from the item at that position.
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
import com.mobile.shree.stop.recharge.model.CommissionModel;

import java.util.List;

public class DatewiseCommissionAdaapter extends BaseAdapter
{
    private Activity activity;
    /**
     * Being static, this inflater is shared by every instance and replaced on each constructor
     * call.
     */
    private static LayoutInflater inflater = null;
    private List<CommissionModel> items;

    public DatewiseCommissionAdaapter(Activity a,List<CommissionModel> items)
    {
        activity = a;
        this.items=items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View vi = convertView;
        // A recycled convertView is reused as it is. Its three shown fields are overwritten below,
        // so no old values remain in them.
        if (convertView == null)
            vi = inflater.inflate(R.layout.commision_row, null);

        TextView sname = vi.findViewById(R.id.tv_servicename);
        TextView commission = vi.findViewById(R.id.tv_commision);
        TextView surcharge = vi.findViewById(R.id.tv_surcharge);
        TextView retailerMobile = vi.findViewById(R.id.tv_rechargetype);

        CommissionModel model = items.get(position);
        // Only three fields are filled here, so the fourth field of commision_row is removed from
        // the layout. GONE frees its space, unlike INVISIBLE.
        retailerMobile.setVisibility(View.GONE);
        sname.setText(model.getServiceName());
        commission.setText(model.getCommission());
        surcharge.setText(model.getSurCharge());

        return vi;
    }

    @Override
    public int getCount() {
        // The count comes straight from the list given to the constructor, so that list must not
        // be null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
