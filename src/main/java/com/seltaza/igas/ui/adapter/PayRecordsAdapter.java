/*
 * Binds each PayRecordInfo to a recycled item_pay_record row, caching the row's six text views in
 * a ViewHolder stored in the view tag. Each text is a string resource with the record's field put
 * in, except the amount, which is a formatted number followed by the unit.
 */
package com.seltaza.igas.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.entity.PayRecordInfo;
import com.seltaza.igas.utils.StringUtils;

import java.util.List;

/**
 * Rows of the payment history of one meter and month: period, amount, gas, pay way, serial
 * number and pay time.
 */
public class PayRecordsAdapter extends BaseAdapter {

    /**
     * Inflates the rows and resolves every format string and the unit text.
     */
    private final Activity activity;
    /**
     * Kept as passed in, never copied, so changes the owner makes show after notifyDataSetChanged;
     * null counts as an empty list.
     */
    private final List<PayRecordInfo> list;

    public PayRecordsAdapter(Activity activity, List<PayRecordInfo> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PayRecordInfo getItem(int position) {
        // Positions outside the list, such as -1 or size(), answer null instead of throwing.
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not stay with a record when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false: the parent supplies layout params, and the list view adds the
            // row itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_pay_record, parent, false);
            holder = new ViewHolder();
            holder.feeDateTv = (TextView) convertView.findViewById(R.id.pay_record_fee_date_tv);
            holder.moneyTv = (TextView) convertView.findViewById(R.id.pay_record_money_tv);
            holder.gasTv = (TextView) convertView.findViewById(R.id.pay_record_gas_tv);
            holder.payWayTv = (TextView) convertView.findViewById(R.id.pay_record_pay_way_tv);
            holder.orderNoTv = (TextView) convertView.findViewById(R.id.pay_record_order_no_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.pay_record_time_tv);
            // Recycled rows reuse the holder from the tag and skip the six findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The list view asks only for positions from 0 to getCount() - 1, so a record is returned
        // here.
        PayRecordInfo info = getItem(position);
        holder.feeDateTv.setText(activity.getString(R.string.pay_record_fee_date, StringUtils.trimNull(info.getFeeDate())));
        // The unit is appended after formatting rather than going through a format string.
        holder.moneyTv.setText(StringUtils.formatDot2(info.getPayMoney()) + activity.getString(R.string.unit_yuan));
        holder.gasTv.setText(activity.getString(R.string.pay_record_gas, StringUtils.trimNull(info.getGasVolume())));
        holder.payWayTv.setText(activity.getString(R.string.pay_record_pay_way, StringUtils.trimNull(info.getPayWay())));
        holder.orderNoTv.setText(activity.getString(R.string.pay_record_order_no, StringUtils.trimNull(info.getOrderNo())));
        holder.timeTv.setText(activity.getString(R.string.pay_record_pay_time, StringUtils.trimNull(info.getPayTime())));
        return convertView;
    }

    private static class ViewHolder {
        TextView feeDateTv;
        TextView moneyTv;
        TextView gasTv;
        TextView payWayTv;
        TextView orderNoTv;
        TextView timeTv;
    }
}
