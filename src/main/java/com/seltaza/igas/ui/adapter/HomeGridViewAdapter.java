/*
 * Binds one page of menus into grid cells. Each cell gets a listener bound to its current menu,
 * which passes the menu's status, name, code, target URL and auth flag to
 * ToolUtils.menuServiceClick. The adapter keeps the caller's list and recycles cells through a
 * ViewHolder kept in the view tag.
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
 * One page of the home service menus (icon over name). A cell handles its own tap through
 * ToolUtils.menuServiceClick, so the context must be the hosting activity. A menu with cstatus
 * "0" is disabled and shows its disabled icon, the same rule as ToolUtils.HScrollMenuItemView.
 */
public class HomeGridViewAdapter extends BaseAdapter {

    /**
     * Passed to menuServiceClick as well as used for inflating and image loading.
     */
    private final Context context;
    private List<HomeMenuBean> list;

    public HomeGridViewAdapter(Context context, List<HomeMenuBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public HomeMenuBean getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_menu, parent, false);
            holder = new ViewHolder();
            holder.iconIv = (ImageView) convertView.findViewById(R.id.home_menu_item_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.home_menu_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HomeMenuBean bean = getItem(position);
        // The "0" check only picks the icon. The tap still reaches menuServiceClick, which
        // receives the status itself.
        if ("0".equals(bean.getCstatus())) {
            ToolUtils.setViewImg(context, holder.iconIv, bean.getMenuDisableIcon(), R.mipmap.default_img_square);
        } else {
            ToolUtils.setViewImg(context, holder.iconIv, bean.getMenuIcon(), R.mipmap.default_img_square);
        }
        holder.nameTv.setText(bean.getMenuName());
        // The listener is set on every bind and captures that bind's bean, so a recycled cell
        // opens the menu it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolUtils.menuServiceClick(context, bean.getCstatus(), bean.getMenuName(), bean.getMenuCode(),
                        bean.getTargetUrl(), bean.getNeedauth());
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView iconIv;
        TextView nameTv;
    }
}
