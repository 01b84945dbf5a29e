// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.TimePickerView (the library is not
// served here). Wheels for year, month, day, hours, minutes and seconds (those setType turned on);
// each move calls OnTimeSelectChangeListener, confirm calls OnTimeSelectListener with the time.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    private static final String[] SUFFIX = {"年", "月", "日", "时", "分", "秒"};

    private final WheelColumn[] wheels = new WheelColumn[6];
    private final int startYear;
    private final int endYear;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        startYear = pickerOptions.startYear;
        endYear = pickerOptions.endYear;
        WheelColumn.OnItemChangedListener changed = new WheelColumn.OnItemChangedListener() {
            @Override
            public void onItemChanged(WheelColumn column, int index) {
                if (column == wheels[0] || column == wheels[1]) {
                    refreshDays();
                }
                if (mPickerOptions.timeSelectChangeListener != null) {
                    mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(getTime());
                }
            }
        };
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelColumn(context, pickerOptions.dividerColor, pickerOptions.textColorCenter,
                    pickerOptions.textSizeContent);
            wheels[i].setOnItemChangedListener(changed);
            boolean shown = pickerOptions.type != null && i < pickerOptions.type.length && pickerOptions.type[i];
            wheels[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            wheelsLayout.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        wheels[0].setItems(labels(startYear, endYear, SUFFIX[0]));
        wheels[1].setItems(labels(1, 12, SUFFIX[1]));
        wheels[3].setItems(labels(0, 23, SUFFIX[3]));
        wheels[4].setItems(labels(0, 59, SUFFIX[4]));
        wheels[5].setItems(labels(0, 59, SUFFIX[5]));
        setDate(pickerOptions.date);
    }

    private static String[] labels(int from, int to, String suffix) {
        String[] labels = new String[to - from + 1];
        for (int i = from; i <= to; i++) {
            labels[i - from] = (i < 10 && !"年".equals(suffix) ? "0" + i : String.valueOf(i)) + suffix;
        }
        return labels;
    }

    /** Days of the picked month, keeping the picked day where the month has it. */
    private void refreshDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, startYear + wheels[0].getCurrentItem());
        c.set(Calendar.MONTH, wheels[1].getCurrentItem());
        wheels[2].setItems(labels(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), SUFFIX[2]));
    }

    /** Moves the wheels to this time (now when null); years outside the wheel are clamped. */
    public void setDate(Calendar date) {
        Calendar c = date == null ? Calendar.getInstance() : date;
        int year = Math.min(Math.max(c.get(Calendar.YEAR), startYear), endYear);
        wheels[0].setCurrentItem(year - startYear);
        wheels[1].setCurrentItem(c.get(Calendar.MONTH));
        refreshDays();
        wheels[2].setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
        wheels[3].setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        wheels[4].setCurrentItem(c.get(Calendar.MINUTE));
        wheels[5].setCurrentItem(c.get(Calendar.SECOND));
    }

    private Date getTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(startYear + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem() + 1,
                wheels[3].getCurrentItem(), wheels[4].getCurrentItem(), wheels[5].getCurrentItem());
        return c.getTime();
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            // The View argument is always null here, whereas Android-PickerView passes the clicked
            // confirm button.
            mPickerOptions.timeSelectListener.onTimeSelect(getTime(), null);
        }
    }
}
