// Stand-in for the PickTime library's com.codbking.widget.DatePickDialog (not served here). A bottom
// dialog with a title, a line showing the picked date in the message format, wheels for the fields
// of the DateType (years within the year limit around this year), and cancel / confirm buttons.
// Each wheel move calls OnChangeLisener; confirm calls OnSureLisener with the date and closes.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickDialog extends Dialog {

    private int yearLimt = 5;
    private String title = "";
    private DateType type = DateType.TYPE_YM;
    private String messageFormat = "yyyy-MM-dd HH:mm";
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;
    private Date startDate = new Date();

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private TextView messageTv;
    private int minYear;

    public DatePickDialog(Context context) {
        super(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Years offered: this many before and after the current year. */
    public void setYearLimt(int yearLimt) {
        this.yearLimt = yearLimt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(DateType type) {
        this.type = type;
    }

    /** SimpleDateFormat pattern of the line showing the picked date. */
    public void setMessageFormat(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    /** The date the wheels open on (now when null). */
    public void setStartDate(Date startDate) {
        this.startDate = startDate == null ? new Date() : startDate;
    }

    @Override
    public void show() {
        if (yearPicker == null) {
            build();
        }
        super.show();
    }

    private void build() {
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView titleTv = new TextView(context);
        titleTv.setText(title);
        titleTv.setTextColor(0xFF333333);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        titleTv.setPadding(pad, pad, pad, 0);
        root.addView(titleTv, matchWrap());

        messageTv = new TextView(context);
        messageTv.setTextColor(0xFF999999);
        messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setPadding(pad, pad / 2, pad, 0);
        root.addView(messageTv, matchWrap());

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels, matchWrap());

        Calendar start = Calendar.getInstance();
        start.setTime(startDate);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        minYear = Math.min(thisYear - yearLimt, start.get(Calendar.YEAR));
        int maxYear = Math.max(thisYear + yearLimt, start.get(Calendar.YEAR));

        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker != dayPicker) {
                    refreshDays();
                }
                onDateChanged();
            }
        };
        yearPicker = addWheel(wheels, minYear, maxYear, start.get(Calendar.YEAR), "年", type.year, changed);
        monthPicker = addWheel(wheels, 1, 12, start.get(Calendar.MONTH) + 1, "月", type.month, changed);
        dayPicker = addWheel(wheels, 1, 31, start.get(Calendar.DAY_OF_MONTH), "日", type.day, changed);
        refreshDays();

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setBackground(null);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button sure = new Button(context);
        sure.setText("确定");
        sure.setBackground(null);
        sure.setTextColor(0xFF2D8CF0);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSureLisener != null) {
                    onSureLisener.onSure(getSelectDate());
                }
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons, matchWrap());

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        showMessage();
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private NumberPicker addWheel(LinearLayout parent, int min, int max, int value, final String suffix,
                                  boolean shown, NumberPicker.OnValueChangeListener listener) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.min(Math.max(value, min), max));
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return (value < 10 ? "0" + value : String.valueOf(value)) + suffix;
            }
        });
        picker.setOnValueChangedListener(listener);
        picker.setVisibility(shown ? View.VISIBLE : View.GONE);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /** Days of the picked month, keeping the picked day where the month has it. */
    private void refreshDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, yearPicker.getValue());
        c.set(Calendar.MONTH, monthPicker.getValue() - 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(dayPicker.getValue(), days);
        dayPicker.setMaxValue(days);
        dayPicker.setValue(day);
    }

    private void onDateChanged() {
        showMessage();
        if (onChangeLisener != null) {
            onChangeLisener.onChanged(getSelectDate());
        }
    }

    private void showMessage() {
        messageTv.setText(new SimpleDateFormat(messageFormat).format(getSelectDate()));
    }

    /** The picked date at 00:00; a field the type does not show keeps the start date's value. */
    private Date getSelectDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Only year, month and day wheels exist here, so the time of day is always 00:00. The
        // PickTime library also offers hour and minute wheels for the types that include them.
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
        return c.getTime();
    }
}
