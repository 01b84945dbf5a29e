/*
 * Holds the caller's order list and binds each order into a recycled row. The business name falls
 * back from the server's name to the BizTypeEnum name for the business code, then to the raw code.
 * The account line joins user name and number, and the amount gets two decimals and the yuan unit.
 */
package com.seltaza.igas.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.entity.OrderBean;
import com.seltaza.igas.enums.BizTypeEnum;
import com.seltaza.igas.utils.StringUtils;

import java.util.List;

/**
 * Rows of the orders tab: business, amount, account, state and time. setData(null) empties the
 * list.
 */
public class OrderListAdapter extends BaseAdapter {

    private final Context context;
    private List<OrderBean> list;

    public OrderListAdapter(Context context, List<OrderBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The list is kept by reference and redrawn at once, and a null list shows no rows.
     */
    public void setData(List<OrderBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public OrderBean getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.order_item_name_tv);
            holder.moneyTv = (TextView) convertView.findViewById(R.id.order_item_money_tv);
            holder.userTv = (TextView) convertView.findViewById(R.id.order_item_user_tv);
            holder.statusTv = (TextView) convertView.findViewById(R.id.order_item_status_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.order_item_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderBean bean = getItem(position);
        holder.nameTv.setText(getBusinessName(bean));
        // Example: a total of 12.5 shows as formatDot2's text followed by the unit string.
        holder.moneyTv.setText(StringUtils.formatDot2(bean.getTotalFee()) + context.getString(R.string.unit_yuan));
        holder.userTv.setText(getUserText(bean));
        holder.statusTv.setText(StringUtils.trimNull(bean.getTranStatusStr()));
        holder.timeTv.setText(StringUtils.trimNull(bean.getCreateTime()));
        return convertView;
    }

    /**
     * The server's business name, else the name of the business code.
     */
    private String getBusinessName(OrderBean bean) {
        // An empty or null server name falls through to the business code.
        if (!TextUtils.isEmpty(bean.getBusinessName())) {
            return bean.getBusinessName();
        }
        // When the code matches no enum value, the trimmed code itself is shown.
        BizTypeEnum bizType = BizTypeEnum.ofCode(bean.getBusinessCode());
        return bizType == null ? StringUtils.trimNull(bean.getBusinessCode()) : bizType.getName();
    }

    private String getUserText(OrderBean bean) {
        String userName = StringUtils.trimNull(bean.getUserName());
        String userNo = StringUtils.trimNull(bean.getUserNo());
        // If either part is empty, plain concatenation shows whichever part exists, or an empty
        // string if neither does, so the template is never filled with a blank.
        if (userName.length() == 0 || userNo.length() == 0) {
            return userName + userNo;
        }
        // With both parts present, the string resource order_item_user combines name and number.
        return context.getString(R.string.order_item_user, userName, userNo);
    }

    private static class ViewHolder {
        TextView nameTv;
        TextView moneyTv;
        TextView userTv;
        TextView statusTv;
        TextView timeTv;
    }
}
