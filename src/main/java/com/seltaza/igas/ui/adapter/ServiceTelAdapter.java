/*
 * Lists service phone numbers. setData replaces the list and addData grows it by a page, and both
 * refresh the view. Each bind builds a new dial listener around that row's own number, which the
 * number text and the dial button share.
 */
package com.seltaza.igas.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.entity.ServiceTelBean;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToolUtils;

import java.util.List;

/**
 * Rows of customer-service phone numbers. Tapping the number or the dial button opens the dialer
 * with it. setData shows the first page (keeping the given list), addData appends a later page.
 */
public class ServiceTelAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Not final, since setData and addData may replace it. It is held without copying, so addData
     * appends into the caller's own list.
     */
    private List<ServiceTelBean> list;

    public ServiceTelAdapter(Activity activity, List<ServiceTelBean> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setData(List<ServiceTelBean> list) {
        // Null is allowed and shows an empty list.
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(List<ServiceTelBean> more) {
        // A null page is ignored and the view is not refreshed.
        if (more == null) {
            return;
        }
        if (list == null) {
            // With no list yet, the page itself becomes the list.
            list = more;
        } else if (list != more) {
            // The held list must support addAll; a fixed-size list such as one from Arrays.asList
            // throws here.
            list.addAll(more);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ServiceTelBean getItem(int position) {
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_service_tel, parent, false);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.service_tel_name_tv);
            holder.remarkTv = (TextView) convertView.findViewById(R.id.service_tel_remark_tv);
            holder.phoneTv = (TextView) convertView.findViewById(R.id.service_tel_phone_tv);
            holder.dialView = convertView.findViewById(R.id.service_tel_dial_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServiceTelBean bean = getItem(position);
        holder.nameTv.setText(StringUtils.trimNull(bean.getName()));
        String remark = StringUtils.trimNull(bean.getRemark());
        holder.remarkTv.setText(remark);
        // GONE rather than INVISIBLE, so a row without a remark leaves no gap.
        holder.remarkTv.setVisibility(remark.length() == 0 ? View.GONE : View.VISIBLE);
        // Final so the anonymous listener below can capture it.
        final String phone = StringUtils.trimNull(bean.getPhone());
        holder.phoneTv.setText(phone);
        // A new listener each bind, so a recycled row dials its current number and not the one
        // from its earlier position.
        View.OnClickListener dialListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row with an empty number ignores taps.
                if (!TextUtils.isEmpty(phone)) {
                    ToolUtils.dialPhone(activity, phone);
                }
            }
        };
        // The number text and the dial button use the same listener.
        holder.phoneTv.setOnClickListener(dialListener);
        holder.dialView.setOnClickListener(dialListener);
        return convertView;
    }

    private static class ViewHolder {
        TextView nameTv;
        TextView remarkTv;
        TextView phoneTv;
        View dialView;
    }
}
