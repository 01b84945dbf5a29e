/*
 * The constructor builds one PopupWindow, covering the whole window and focusable, and each show
 * call reuses it. show rebuilds the rows from GenderEnum each time, so the mark reflects the
 * gender passed in. The root view catches taps on the area around the sheet and closes it, and so
 * does the cancel text. Each row's listener captures its own gender, dismisses the popup first and
 * then reports the choice.
 */
package com.seltaza.igas.view.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.enums.GenderEnum;

/**
 * Bottom sheet listing every GenderEnum value with the current one marked. A tap on a row closes
 * the sheet and reports that gender through GenderPickerCallback; "cancel" or the dimmed area only
 * close it.
 */
public class GenderPicker {

    public interface GenderPickerCallback {
        void onGenderClick(GenderEnum type);
    }

    private final Activity activity;
    private final GenderPickerCallback callback;
    private final PopupWindow popupWindow;
    private final LinearLayout itemsLl;

    public GenderPicker(Activity activity, GenderPickerCallback callback) {
        this.activity = activity;
        this.callback = callback;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_gender_picker, null);
        // MATCH_PARENT in both directions lets the layout cover the whole window, so a tap above
        // the sheet lands on gender_pop_root. The last argument makes the popup focusable, so it
        // receives key events such as back.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        // With a background drawable set, the popup dismisses itself on an outside touch or the
        // back key.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        itemsLl = (LinearLayout) contentView.findViewById(R.id.gender_items_ll);

        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        };
        contentView.findViewById(R.id.gender_pop_root).setOnClickListener(dismissListener);
        contentView.findViewById(R.id.gender_cancel_tv).setOnClickListener(dismissListener);
    }

    /**
     * Shows the sheet at the bottom of the window that holds anchor, with current marked (it may
     * be null).
     */
    public void show(GenderEnum current, View anchor) {
        // Rows are removed and rebuilt on every call, so calling show twice never doubles the
        // list.
        itemsLl.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (final GenderEnum gender : GenderEnum.values()) {
            View item = inflater.inflate(R.layout.item_gender_picker, itemsLl, false);
            TextView nameTv = (TextView) item.findViewById(R.id.gender_item_tv);
            ImageView markIv = (ImageView) item.findViewById(R.id.gender_item_iv);
            nameTv.setText(gender.getMsg());
            // A null current matches no value, so every row then shows the unchecked mark and the
            // default text colour.
            boolean selected = gender == current;
            markIv.setImageResource(selected ? R.drawable.ic_check_mark : R.drawable.ic_uncheck_mark);
            nameTv.setTextColor(activity.getResources().getColor(
                    selected ? R.color.app_color_theme : R.color.text_black_2));
            item.findViewById(R.id.gender_item_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (callback != null) {
                        callback.onGenderClick(gender);
                    }
                }
            });
            itemsLl.addView(item);
        }
        // When the sheet is already open, the rebuilt rows replace the old ones in place and the
        // popup is not shown a second time.
        if (popupWindow.isShowing()) {
            return;
        }
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
