package com.seltaza.igas.view;

import android.app.Dialog;
import android.content.Context;

import com.seltaza.igas.R;

/**
 * A plain centred reminder dialog. The card pages only keep a field of this type; nothing opens
 * it.
 */
public class RemindDialog extends Dialog {

    public RemindDialog(Context context) {
        // Only applies the centred dialog style; no content is set here.
        super(context, R.style.center_dialog_style);
    }
}
