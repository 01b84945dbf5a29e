package com.seltaza.igas.ui.adapter;

import android.app.Activity;

import com.seltaza.igas.entity.UploadImageBean;

import java.util.List;

/**
 * Photo grid of the work-order form; a delete mark reports its position to the DeleteCallback.
 * With readOnly the grid only shows the pictures.
 */
public class WorkOrderAdapter extends UploadPicAdapter {

    public interface DeleteCallback {
        void delete(int position);
    }

    /**
     * May be null; a delete tap then does nothing.
     */
    private final DeleteCallback callback;

    public WorkOrderAdapter(Activity activity, List<UploadImageBean> list, boolean readOnly, DeleteCallback callback) {
        super(activity, list, readOnly);
        this.callback = callback;
    }

    @Override
    protected void onDelete(int position) {
        if (callback != null) {
            callback.delete(position);
        }
    }
}
