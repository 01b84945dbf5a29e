package com.seltaza.igas.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.UploadImageBean;
import com.seltaza.igas.utils.ToolUtils;

import java.util.List;

/**
 * The photo grid shared by the feedback, quota-check and work-order forms. An item whose uri is
 * "add" is the tile that picks a new picture; any other item shows its picture (a local path while
 * uploading, the server URL once uploaded) with a cover for state 1 (uploading) and state 3
 * (failed, tap to retry), and a delete mark unless the grid is read-only. The page keeps the list
 * and passes the same instance to setData after every change; the adapter never copies it.
 */
public abstract class UploadPicAdapter extends BaseAdapter {

    protected final Context context;
    private List<UploadImageBean> list;
    /**
     * Fixed for the adapter's life. A read-only grid never shows delete marks.
     */
    private final boolean readOnly;

    UploadPicAdapter(Context context, List<UploadImageBean> list, boolean readOnly) {
        this.context = context;
        this.list = list;
        this.readOnly = readOnly;
    }

    /**
     * Called with the position of the tile whose delete mark was tapped.
     */
    protected abstract void onDelete(int position);

    public void setData(List<UploadImageBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public UploadImageBean getItem(int position) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_pic, parent, false);
            holder = new ViewHolder();
            holder.picIv = (ImageView) convertView.findViewById(R.id.pic_item_iv);
            holder.stateTv = (TextView) convertView.findViewById(R.id.pic_item_state_tv);
            holder.delIv = (ImageView) convertView.findViewById(R.id.pic_item_del_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Assumes position is inside the list; getItem answers null otherwise.
        UploadImageBean bean = getItem(position);
        // The add tile clears the cover, the delete mark and its listener, since a recycled
        // picture tile may still carry them.
        if (Constants.UPLOADIMG_URL.equals(bean.getUri())) {
            holder.picIv.setImageResource(R.drawable.ic_add_pic);
            holder.stateTv.setVisibility(View.GONE);
            holder.delIv.setVisibility(View.GONE);
            holder.delIv.setOnClickListener(null);
            return convertView;
        }
        ToolUtils.setViewImg(context, holder.picIv, bean.getUri(), R.drawable.ic_img_placeholder);
        // States other than 1 and 3 show no cover.
        if (bean.getState() == 1) {
            holder.stateTv.setVisibility(View.VISIBLE);
            holder.stateTv.setText(R.string.pic_uploading);
        } else if (bean.getState() == 3) {
            holder.stateTv.setVisibility(View.VISIBLE);
            holder.stateTv.setText(R.string.pic_upload_failed);
        } else {
            holder.stateTv.setVisibility(View.GONE);
        }
        // The listener is removed as well as hidden, so a recycled view cannot fire an old delete.
        if (readOnly) {
            holder.delIv.setVisibility(View.GONE);
            holder.delIv.setOnClickListener(null);
        } else {
            holder.delIv.setVisibility(View.VISIBLE);
            holder.delIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDelete(position);
                }
            });
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView picIv;
        TextView stateTv;
        ImageView delIv;
    }
}
