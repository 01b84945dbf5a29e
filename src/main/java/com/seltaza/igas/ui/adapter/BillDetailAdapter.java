/*
 * Holds the caller's list of bills and sums fee, late fee and deduction with BigDecimal.
 * Unparseable or empty amounts count as zero. Every total, the id string and the count pass
 * through the same counts() filter, so they always describe the same set of bills. The selectable
 * mode must be set with setCanSelect before setData, because preselection only happens when
 * canSelect is already true. Tapping a row flips that bill's flag and redraws the list.
 */
package com.seltaza.igas.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.entity.BillFeeRecordBean;
import com.seltaza.igas.utils.StringUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * Outstanding bills of the bill-pay page, with the totals the page shows and sends. When the
 * charge mode lets the user choose bills ("1"), each row has a check box and a tap toggles it;
 * bills arrive all selected unless the server marked some. The totals, getFeeIds and
 * getFeeIdCount cover the selected bills in that mode, otherwise every bill.
 */
public class BillDetailAdapter extends BaseAdapter {

    /**
     * BillInfoBean.billChargeMode value that lets the user choose the bills to pay.
     */
    public static final String CHARGE_MODE_SELECTABLE = "1";

    private final Activity activity;
    private List<BillFeeRecordBean> list;
    /**
     * False until setCanSelect receives "1"; any other value, null included, leaves every bill
     * counted.
     */
    private boolean canSelect;

    public BillDetailAdapter(Activity activity, List<BillFeeRecordBean> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setCanSelect(String billChargeMode) {
        // Only changes how rows draw and which bills count. It does not preselect bills already
        // loaded.
        this.canSelect = CHARGE_MODE_SELECTABLE.equals(billChargeMode);
        notifyDataSetChanged();
    }

    public void setData(List<BillFeeRecordBean> list) {
        this.list = list;
        // Bills are all selected only when none arrive selected. Example: if the server marks one
        // of three bills, only that one stays selected. A null list skips this step and the
        // adapter shows nothing.
        if (canSelect && list != null && !hasSelected()) {
            for (BillFeeRecordBean bean : list) {
                bean.setSelected(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns false for an empty list, but the caller never reaches this with null.
     */
    private boolean hasSelected() {
        for (BillFeeRecordBean bean : list) {
            if (bean.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Without selection mode every bill counts, whatever its flag says.
     */
    private boolean counts(BillFeeRecordBean bean) {
        return !canSelect || bean.isSelected();
    }

    /**
     * Each amount goes through toDecimal, so "12.5", "" and "abc" add 12.5, 0 and 0. A null list
     * sums to 0.
     */
    public double getTotalMoney() {
        BigDecimal total = BigDecimal.ZERO;
        if (list != null) {
            for (BillFeeRecordBean bean : list) {
                if (counts(bean)) {
                    total = total.add(toDecimal(bean.getFeeMoney()));
                }
            }
        }
        return total.doubleValue();
    }

    public double getTotalLateFee() {
        BigDecimal total = BigDecimal.ZERO;
        if (list != null) {
            for (BillFeeRecordBean bean : list) {
                if (counts(bean)) {
                    total = total.add(toDecimal(bean.getLateFee()));
                }
            }
        }
        return total.doubleValue();
    }

    public double getDeductTotal() {
        BigDecimal total = BigDecimal.ZERO;
        if (list != null) {
            for (BillFeeRecordBean bean : list) {
                if (counts(bean)) {
                    total = total.add(toDecimal(bean.getDeductMoney()));
                }
            }
        }
        return total.doubleValue();
    }

    /**
     * Fees plus late fees less deductions, never below 0 (deductions may cover the whole bill).
     */
    public double getNeedPayTotal() {
        // Example: fees 100.50 plus late fees 2.00 less deductions 10.00 gives 92.50.
        BigDecimal total = BigDecimal.valueOf(getTotalMoney())
                .add(BigDecimal.valueOf(getTotalLateFee()))
                .subtract(BigDecimal.valueOf(getDeductTotal()));
        // With deductions of 120 against the same bill, the result would be -17.50, so it is
        // clamped to 0.
        if (total.signum() < 0) {
            total = BigDecimal.ZERO;
        }
        // Rounded half up to two places, so 92.505 becomes 92.51.
        return total.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * The ids of the bills paid, joined with ",".
     */
    public String getFeeIds() {
        // Only counted bills are joined, and each id passes through StringUtils.trimNull.
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (BillFeeRecordBean bean : list) {
                if (counts(bean)) {
                    // The comma goes only between entries, so ids "a" and "b" give "a,b" with no
                    // leading or trailing comma. No counted bills give "".
                    if (builder.length() > 0) {
                        builder.append(',');
                    }
                    builder.append(StringUtils.trimNull(bean.getFeeId()));
                }
            }
        }
        return builder.toString();
    }

    /**
     * How many bills getFeeIds names.
     */
    public String getFeeIdCount() {
        // Uses the same filter as getFeeIds, so the count matches the number of joined ids. It is
        // returned as a string.
        int count = 0;
        if (list != null) {
            for (BillFeeRecordBean bean : list) {
                if (counts(bean)) {
                    count++;
                }
            }
        }
        return String.valueOf(count);
    }

    /**
     * Null or empty text gives 0. Surrounding spaces are trimmed before parsing, so " 3.20 " gives
     * 3.20.
     */
    private static BigDecimal toDecimal(String s) {
        if (TextUtils.isEmpty(s)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public BillFeeRecordBean getItem(int position) {
        // Positions outside the list give null rather than an exception.
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its ViewHolder in the view tag, so the child views are looked up
        // only on inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_bill_detail, parent, false);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.bill_item_cb);
            holder.monthTv = (TextView) convertView.findViewById(R.id.bill_item_month_tv);
            holder.needPayTv = (TextView) convertView.findViewById(R.id.bill_item_need_pay_tv);
            holder.gasTv = (TextView) convertView.findViewById(R.id.bill_item_gas_tv);
            holder.moneyTv = (TextView) convertView.findViewById(R.id.bill_item_money_tv);
            holder.lateFeeTv = (TextView) convertView.findViewById(R.id.bill_item_late_fee_tv);
            holder.deductTv = (TextView) convertView.findViewById(R.id.bill_item_deduct_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row's amounts are formatted here, while the totals come from the getters above.
        final BillFeeRecordBean bean = getItem(position);
        holder.monthTv.setText(activity.getString(R.string.bill_item_month, StringUtils.trimNull(bean.getFeeMonth())));
        holder.needPayTv.setText(activity.getString(R.string.bill_item_need_pay, getRowNeedPay(bean)));
        holder.gasTv.setText(activity.getString(R.string.bill_item_gas, StringUtils.trimNull(bean.getGasVolume())));
        holder.moneyTv.setText(activity.getString(R.string.bill_item_money, StringUtils.formatDot2(bean.getFeeMoney())));
        holder.lateFeeTv.setText(activity.getString(R.string.bill_item_late_fee, StringUtils.formatDot2(bean.getLateFee())));
        holder.deductTv.setText(activity.getString(R.string.bill_item_deduct, StringUtils.formatDot2(bean.getDeductMoney())));
        if (canSelect) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(bean.isSelected());
            // The listener is replaced on every bind, so a recycled row toggles the bill it now
            // shows. notifyDataSetChanged redraws the check boxes.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setSelected(!bean.isSelected());
                    notifyDataSetChanged();
                }
            });
        } else {
            // The listener is cleared and clickability turned off, so a row recycled from
            // selection mode cannot still toggle a bill.
            holder.checkBox.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        return convertView;
    }

    /**
     * The server's amount due for the bill, else fee plus late fee less deduction.
     */
    private String getRowNeedPay(BillFeeRecordBean bean) {
        // A non-empty server amount wins, even when it differs from the computed one.
        if (!TextUtils.isEmpty(bean.getNeedPayMoney())) {
            return StringUtils.formatDot2(bean.getNeedPayMoney());
        }
        // Example of the fallback: fee 10, late fee 1 and deduction 3 show 8.00. This fallback is
        // not clamped at zero the way getNeedPayTotal is.
        BigDecimal needPay = toDecimal(bean.getFeeMoney()).add(toDecimal(bean.getLateFee()))
                .subtract(toDecimal(bean.getDeductMoney()));
        return StringUtils.formatDot2(needPay.doubleValue());
    }

    private static class ViewHolder {
        CheckBox checkBox;
        TextView monthTv;
        TextView needPayTv;
        TextView gasTv;
        TextView moneyTv;
        TextView lateFeeTv;
        TextView deductTv;
    }
}
