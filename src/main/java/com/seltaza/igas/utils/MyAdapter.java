/*
 * Base list adapter over a List of items and a single layout resource. BaseAdapter calls getView,
 * which looks up the item and hands it, together with the recycled view, to the subclass's
 * createView. createView may call getLayoutView to inflate a new row.
 */
package com.seltaza.igas.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单一布局列表的通用 Adapter，子类只需实现 createView
 */
public abstract class MyAdapter<T> extends BaseAdapter {
    protected Activity context;
    /**
     * Held by reference, not copied, so changes to the caller's list show up after
     * notifyDataSetChanged.
     */
    protected List<T> datas;
    private int layout;

    public MyAdapter(Activity context, List<T> datas, int layout) {
        this.context = context;
        this.datas = datas;
        this.layout = layout;
    }

    public abstract View createView(T item, int position, View convertView, ViewGroup parent);

    /**
     * 加载条目布局
     */
    protected View getLayoutView(ViewGroup parent) {
        // attachToRoot is false because the list adds the returned row itself. Passing parent
        // still applies its layout params.
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the framework never asks getItem for a position in it.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(getItem(position), position, convertView, parent);
    }
}
