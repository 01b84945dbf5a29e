/*
 * Supplies each notice type's name as its label, and the choosing itself comes from
 * SingleSelectAdapter.
 */
package com.seltaza.igas.ui.adapter;

import android.content.Context;

import com.seltaza.igas.entity.MctNoticeTypeBean;

import java.util.List;

/**
 * Single-choice grid of notice types, showing each type's name.
 */
public class MctNoticeTypeAdapter extends SingleSelectAdapter<MctNoticeTypeBean> {

    public MctNoticeTypeAdapter(Context context, List<MctNoticeTypeBean> list) {
        super(context, list);
    }

    /**
     * The label is the type name as received, with no null handling here.
     */
    @Override
    protected String getText(MctNoticeTypeBean item) {
        return item.getTypeName();
    }
}
