/*
 * Shows the pay channels of a list the page shares and fills. Each row's channel code is resolved
 * once to a PayTypeEnum, which supplies both the default icon and a fallback name. The selection
 * is compared by code in getView, so the check mark follows the channel even when the list's order
 * changes, and a code no row has marks nothing.
 */
package com.seltaza.igas.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.entity.PayTypeInfo;
import com.seltaza.igas.enums.PayTypeEnum;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToolUtils;

import java.util.List;

/**
 * Pay channels of the confirm pages (icon, name, selected mark). The page owns the list: it adds
 * the channels to that same instance and calls notifyDataSetChanged. The selection is kept by
 * channel code; getPayTypeCode gives the selected code (null while none is selected).
 */
public class PayTypeAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Final: the page must add to this same instance, since the adapter has no way to take a new
     * list.
     */
    private final List<PayTypeInfo> list;
    /**
     * Null or empty means nothing is selected.
     */
    private String selectedChannel;

    public PayTypeAdapter(Activity activity, List<PayTypeInfo> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setSelectedChannel(String channelCode) {
        this.selectedChannel = channelCode;
        // Every row is redrawn, so the old mark clears and the new one appears; passing null
        // clears the selection.
        notifyDataSetChanged();
    }

    public String getPayTypeCode() {
        // Returns the code as it was set, even when no row in the list has it.
        return selectedChannel;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PayTypeInfo getItem(int position) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_pay_type, parent, false);
            holder = new ViewHolder();
            holder.iconIv = (ImageView) convertView.findViewById(R.id.pay_type_item_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.pay_type_item_name_tv);
            holder.checkIv = (ImageView) convertView.findViewById(R.id.pay_type_item_check_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PayTypeInfo info = getItem(position);
        // The enum may be null (getName and getDefaultIcon both allow for it), and both then fall
        // back to generic values.
        PayTypeEnum payType = PayTypeEnum.getPayType(info.getChannelCode());
        // The icon sent with the channel comes first; the enum's drawable is passed as the
        // default.
        ToolUtils.setViewImg(activity, holder.iconIv, info.getChannelIcon(), getDefaultIcon(payType));
        holder.nameTv.setText(getName(info, payType));
        // The emptiness check keeps a null selection from matching; with "x" selected, only the
        // row whose code is "x" gets the check mark.
        boolean selected = !TextUtils.isEmpty(selectedChannel) && selectedChannel.equals(info.getChannelCode());
        holder.checkIv.setImageResource(selected ? R.drawable.ic_check_mark : R.drawable.ic_uncheck_mark);
        return convertView;
    }

    private String getName(PayTypeInfo info, PayTypeEnum payType) {
        // Name order: the channel's own name, then the enum's name, then the raw code.
        if (!TextUtils.isEmpty(info.getChannelName())) {
            return info.getChannelName();
        }
        return payType == null ? StringUtils.trimNull(info.getChannelCode()) : payType.getName();
    }

    private int getDefaultIcon(PayTypeEnum payType) {
        // Enums are compared with ==, so a null payType falls through to the generic icon.
        if (payType == PayTypeEnum.WXPAY) {
            return R.drawable.ic_pay_wxpay;
        }
        if (payType == PayTypeEnum.ALIPAY) {
            return R.drawable.ic_pay_alipay;
        }
        return R.drawable.ic_pay_other_pay;
    }

    private static class ViewHolder {
        ImageView iconIv;
        TextView nameTv;
        ImageView checkIv;
    }
}
