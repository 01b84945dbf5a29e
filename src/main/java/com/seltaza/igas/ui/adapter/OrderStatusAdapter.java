package com.seltaza.igas.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.seltaza.igas.entity.TranStatusBean;

import java.util.List;

/**
 * Single-choice grid of transaction states on the order filter page. The page passes the state
 * chosen last time; the item with that state is selected as soon as the list is there.
 */
public class OrderStatusAdapter extends SingleSelectAdapter<TranStatusBean> {

    private String statusStr;

    public OrderStatusAdapter(Activity activity, List<TranStatusBean> list) {
        super(activity, list);
    }

    @Override
    protected String getText(TranStatusBean item) {
        return item.getTranStatusStr();
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
        selectByStatus();
    }

    @Override
    public void setData(List<TranStatusBean> list) {
        // Recomputes the selection after swapping the list. Whichever of setStatusStr and setData
        // runs first, the matching item ends up selected.
        this.list = list;
        selectByStatus();
    }

    private void selectByStatus() {
        // Stays -1 when no state was given or no item matches.
        int position = -1;
        if (!TextUtils.isEmpty(statusStr)) {
            for (int i = 0; i < getCount(); i++) {
                // Matches on the state code, not on the label the cell shows.
                if (statusStr.equals(getItem(i).getTranStatus())) {
                    position = i;
                    break;
                }
            }
        }
        setSelectedPosition(position);
    }
}
