/*
 * Shows a fixed explanation layout in a centred dialog sized to 85% of the screen width; a touch
 * outside or the close button dismisses it.
 */
package com.seltaza.igas.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.seltaza.igas.R;

/**
 * Explains how to photograph and read the gas meter for a self-reading upload; the button closes
 * it.
 */
public class MeterReadingTipDialog extends Dialog {

    public MeterReadingTipDialog(Context context) {
        super(context, R.style.center_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_meter_reading_tip);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // On a screen 1080 pixels wide the dialog is 918 pixels wide, and its height follows
            // the content.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.meter_tip_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
