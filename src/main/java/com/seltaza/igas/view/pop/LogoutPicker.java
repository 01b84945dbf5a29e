package com.seltaza.igas.view.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.seltaza.igas.R;

/**
 * Bottom confirm sheet for logging out. "Log out" closes it and calls LogoutCallback.onSureClick;
 * "cancel" or a tap on the dimmed area only closes it. One picker can be shown again and again.
 */
public class LogoutPicker {

    public interface LogoutCallback {
        void onSureClick();
    }

    private final PopupWindow popupWindow;
    private final LogoutCallback callback;

    public LogoutPicker(Activity activity, LogoutCallback callback) {
        this.callback = callback;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_logout_picker, null);
        // Full-screen and focusable, so the root view catches taps on the dimmed area and the back
        // key closes the sheet.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        };
        // The root covers the whole window; a tap anywhere outside the buttons closes the sheet
        // without calling back.
        contentView.findViewById(R.id.logout_pop_root).setOnClickListener(dismissListener);
        contentView.findViewById(R.id.logout_cancel_tv).setOnClickListener(dismissListener);
        contentView.findViewById(R.id.logout_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is closed before onSureClick runs, so logout code starts with the
                // popup already going away.
                popupWindow.dismiss();
                if (LogoutPicker.this.callback != null) {
                    LogoutPicker.this.callback.onSureClick();
                }
            }
        });
    }

    /**
     * Shows the sheet at the bottom of the window that holds parent.
     */
    public void show(View parent) {
        // Repeated show calls while the sheet is open do nothing.
        if (popupWindow.isShowing()) {
            return;
        }
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
