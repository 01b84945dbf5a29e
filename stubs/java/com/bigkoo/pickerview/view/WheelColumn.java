// Part of the stand-in for Android-PickerView (com.bigkoo.pickerview, not served here): one wheel
// of a picker, a NumberPicker showing text items, with the two selection lines in the divider colour.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

class WheelColumn extends FrameLayout {

    interface OnItemChangedListener {
        void onItemChanged(WheelColumn column, int index);
    }

    final NumberPicker picker;
    private final Paint dividerPaint = new Paint();
    private OnItemChangedListener listener;

    WheelColumn(Context context, int dividerColor, int textColor, int textSizeSp) {
        super(context);
        setWillNotDraw(false);
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        // Below API 29 the text colour and size passed in are not applied, so the platform's
        // NumberPicker style shows instead. The library's own wheel view draws with them on every
        // API level.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setSelectionDividerHeight(0);
            picker.setTextColor(textColor);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                    getResources().getDisplayMetrics()));
        }
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                if (listener != null) {
                    listener.onItemChanged(WheelColumn.this, newVal);
                }
            }
        });
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    void setOnItemChangedListener(OnItemChangedListener listener) {
        this.listener = listener;
    }

    /** Shows these labels, keeping the current index where it still fits. */
    void setItems(String[] labels) {
        int current = picker.getValue();
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        if (labels.length == 0) {
            picker.setMaxValue(0);
            picker.setDisplayedValues(new String[]{""});
            picker.setEnabled(false);
            return;
        }
        picker.setEnabled(true);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(Math.min(Math.max(current, 0), labels.length - 1));
    }

    int getCount() {
        return picker.isEnabled() ? picker.getMaxValue() + 1 : 0;
    }

    int getCurrentItem() {
        return picker.getValue();
    }

    void setCurrentItem(int index) {
        picker.setValue(Math.min(Math.max(index, picker.getMinValue()), picker.getMaxValue()));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The selected row is the middle third of the wheel.
        float top = picker.getTop();
        float third = picker.getHeight() / 3f;
        canvas.drawLine(0, top + third, getWidth(), top + third, dividerPaint);
        canvas.drawLine(0, top + 2 * third, getWidth(), top + 2 * third, dividerPaint);
    }
}
