package com.seltaza.igas.ui.adapter;

import android.content.Context;

import com.seltaza.igas.entity.UploadImageBean;
import com.seltaza.igas.ui.activity.QuotaCheckActivity;

import java.util.List;

/**
 * Photo grid of the quota-check form; a delete mark removes the picture through
 * QuotaCheckActivity.deleteImage. With readOnly the grid only shows the pictures.
 */
public class QuotaCheckPicAdapter extends UploadPicAdapter {

    /**
     * May be null; a delete tap then does nothing.
     */
    private final QuotaCheckActivity activity;

    public QuotaCheckPicAdapter(Context context, QuotaCheckActivity activity, List<UploadImageBean> list, boolean readOnly) {
        super(context, list, readOnly);
        this.activity = activity;
    }

    /**
     * position indexes the list the page passed in, the same list the page changes in deleteImage.
     */
    @Override
    protected void onDelete(int position) {
        if (activity != null) {
            activity.deleteImage(position);
        }
    }
}
