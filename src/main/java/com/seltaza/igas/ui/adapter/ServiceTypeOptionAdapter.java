package com.seltaza.igas.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.seltaza.igas.entity.MctProductConfigBean;

import java.util.List;

/**
 * Single-choice grid of business types on the order filter page. The page passes the type code
 * chosen last time; the item with that business code is selected as soon as the list is there.
 */
public class ServiceTypeOptionAdapter extends SingleSelectAdapter<MctProductConfigBean> {

    /**
     * Can arrive before or after the list, so both setters re-run the match.
     */
    private String typeCode;

    public ServiceTypeOptionAdapter(Activity activity, List<MctProductConfigBean> list) {
        super(activity, list);
    }

    @Override
    protected String getText(MctProductConfigBean item) {
        return item.getBusinessName();
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
        selectByCode();
    }

    /**
     * Does not call notifyDataSetChanged itself; setSelectedPosition in selectByCode does.
     */
    @Override
    public void setData(List<MctProductConfigBean> list) {
        this.list = list;
        selectByCode();
    }

    /**
     * An empty code, or a code no item carries, clears the selection. The first matching item
     * wins.
     */
    private void selectByCode() {
        int position = -1;
        if (!TextUtils.isEmpty(typeCode)) {
            for (int i = 0; i < getCount(); i++) {
                if (typeCode.equals(getItem(i).getBusinessCode())) {
                    position = i;
                    break;
                }
            }
        }
        setSelectedPosition(position);
    }
}
