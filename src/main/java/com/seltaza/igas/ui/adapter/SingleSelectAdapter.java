package com.seltaza.igas.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltaza.igas.R;

import java.util.List;

/**
 * A grid of text options of which at most one is selected (-1 when none). Shared by the filter
 * grids of the notice and order pages; the page sets the selection from its item click listener.
 * getItem answers null for a position outside the list, so getItem(getSelectedPosition()) is null
 * when nothing is selected.
 */
public abstract class SingleSelectAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected List<T> list;
    /**
     * Always -1 or a valid index at the time it was set. setData leaves it unchanged, so
     * subclasses re-derive it when the list changes, as ServiceTypeOptionAdapter does.
     */
    private int selectedPosition = -1;

    protected SingleSelectAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The text shown for one option.
     */
    protected abstract String getText(T item);

    public void setData(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Selects position; -1 (or any position outside the list) clears the selection.
     */
    public void setSelectedPosition(int position) {
        // For example, 5 on a three-item list clears the selection instead of keeping an index
        // with no row.
        selectedPosition = (position >= 0 && position < getCount()) ? position : -1;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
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
        TextView textView;
        // There is no view holder, so the text view is looked up again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_option_text, parent, false);
        }
        textView = (TextView) convertView.findViewById(R.id.option_item_tv);
        T item = getItem(position);
        textView.setText(item == null ? "" : getText(item));
        // The row's look for the selected state comes from the selected flag, which is reset on
        // every bind so a recycled row does not keep the old selection.
        textView.setSelected(position == selectedPosition);
        return convertView;
    }
}
