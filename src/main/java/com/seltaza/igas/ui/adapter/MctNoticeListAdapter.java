/*
 * Pages of notices accumulate in one list that the adapter shares with the caller. setData swaps
 * in a list, and addData appends to it in place, each followed by a redraw. Rows are recycled
 * through a ViewHolder, and the description line collapses when it is empty.
 */
package com.seltaza.igas.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.entity.SysNoticeBean;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToolUtils;

import java.util.List;

/**
 * Rows of the merchant notice list: picture, title, description and time. setData shows the first
 * page (keeping the given list), addData appends a later page to it.
 */
public class MctNoticeListAdapter extends BaseAdapter {

    private final Activity activity;
    private List<SysNoticeBean> list;

    public MctNoticeListAdapter(Activity activity, List<SysNoticeBean> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Replaces the reference without copying, so a later addData appends into the list passed
     * here, and a null list shows no rows.
     */
    public void setData(List<SysNoticeBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * A null page is ignored and the rows stay as they are.
     */
    public void addData(List<SysNoticeBean> more) {
        if (more == null) {
            return;
        }
        // With no list yet, the page itself becomes the list.
        if (list == null) {
            list = more;
        } else if (list != more) {
            list.addAll(more);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public SysNoticeBean getItem(int position) {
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_mct_notice, parent, false);
            holder = new ViewHolder();
            holder.iconIv = (ImageView) convertView.findViewById(R.id.notice_item_iv);
            holder.titleTv = (TextView) convertView.findViewById(R.id.notice_item_title_tv);
            holder.descTv = (TextView) convertView.findViewById(R.id.notice_item_desc_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.notice_item_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SysNoticeBean bean = getItem(position);
        ToolUtils.setViewImg(activity, holder.iconIv, bean.getIconUrl(), R.drawable.ic_img_placeholder);
        holder.titleTv.setText(StringUtils.trimNull(bean.getTitle()));
        String desc = StringUtils.trimNull(bean.getFdesc());
        holder.descTv.setText(desc);
        // An empty description is hidden rather than left as a blank line.
        holder.descTv.setVisibility(desc.length() == 0 ? View.GONE : View.VISIBLE);
        holder.timeTv.setText(StringUtils.trimNull(bean.getCreateTime()));
        return convertView;
    }

    private static class ViewHolder {
        ImageView iconIv;
        TextView titleTv;
        TextView descTv;
        TextView timeTv;
    }
}
