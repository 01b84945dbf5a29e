package com.seltaza.igas.ui.adapter;

import android.content.Context;

import com.seltaza.igas.entity.UploadImageBean;
import com.seltaza.igas.ui.activity.FeedbackActivity;

import java.util.List;

/**
 * Photo grid of the feedback form; a delete mark removes the picture through
 * FeedbackActivity.deleteImage. With readOnly the grid only shows the pictures.
 */
public class FeedbackPicAdapter extends UploadPicAdapter {

    /**
     * May be null; a delete then does nothing.
     */
    private final FeedbackActivity activity;

    public FeedbackPicAdapter(Context context, FeedbackActivity activity, List<UploadImageBean> list, boolean readOnly) {
        super(context, list, readOnly);
        this.activity = activity;
    }

    @Override
    protected void onDelete(int position) {
        if (activity != null) {
            activity.deleteImage(position);
        }
    }
}
