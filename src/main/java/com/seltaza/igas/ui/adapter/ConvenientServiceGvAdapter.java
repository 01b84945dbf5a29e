/*
 * Holds the caller's list and binds each menu's icon and name into a recycled row. Rows set no
 * click listener of their own, so the hosting grid decides what a tap does. The icon is chosen by
 * the menu's cstatus.
 */
package com.seltaza.igas.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.entity.HomeMenuBean;
import com.seltaza.igas.utils.ToolUtils;

import java.util.List;

/**
 * The home tab's convenience services, two to a row (icon beside name). The page's item click
 * listener handles taps. A menu with cstatus "0" is disabled and shows its disabled icon.
 */
public class ConvenientServiceGvAdapter extends BaseAdapter {

    private final Context context;
    /**
     * This is the caller's list itself, so later changes to it show up on the next redraw.
     */
    private List<HomeMenuBean> list;

    public ConvenientServiceGvAdapter(Context context, List<HomeMenuBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public HomeMenuBean getItem(int position) {
        // Out-of-range positions and a null list give null instead of throwing.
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
        // The ViewHolder is stored in the tag so that recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_convenient_service, parent, false);
            holder = new ViewHolder();
            holder.iconIv = (ImageView) convertView.findViewById(R.id.convenient_item_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.convenient_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeMenuBean bean = getItem(position);
        // Only the exact string "0" selects the disabled icon. Any other status, null included,
        // shows the normal icon, and both fall back to the square default image.
        if ("0".equals(bean.getCstatus())) {
            ToolUtils.setViewImg(context, holder.iconIv, bean.getMenuDisableIcon(), R.mipmap.default_img_square);
        } else {
            ToolUtils.setViewImg(context, holder.iconIv, bean.getMenuIcon(), R.mipmap.default_img_square);
        }
        holder.nameTv.setText(bean.getMenuName());
        return convertView;
    }

    private static class ViewHolder {
        ImageView iconIv;
        TextView nameTv;
    }
}
