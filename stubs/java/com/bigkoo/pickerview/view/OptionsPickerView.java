// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView (the library is
// not served here). A one-column picker over the caller's list (each item shown by toString());
// confirm calls OnOptionsSelectListener with the picked index.
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final WheelColumn wheelOptions1;
    private List<T> mOptions1Items;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        wheelOptions1 = new WheelColumn(context, pickerOptions.dividerColor, pickerOptions.textColorCenter,
                pickerOptions.textSizeContent);
        wheelsLayout.addView(wheelOptions1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        wheelOptions1.setItems(new String[0]);
    }

    /** Shows these items; the list is kept, so later changes to it show on the next show(). */
    public void setPicker(List<T> optionsItems) {
        mOptions1Items = optionsItems;
        refreshItems();
        wheelOptions1.setCurrentItem(0);
    }

    public void setSelectOptions(int option1) {
        refreshItems();
        wheelOptions1.setCurrentItem(option1);
    }

    @Override
    public void show() {
        refreshItems();
        super.show();
    }

    private void refreshItems() {
        int size = mOptions1Items == null ? 0 : mOptions1Items.size();
        String[] labels = new String[size];
        for (int i = 0; i < size; i++) {
            T item = mOptions1Items.get(i);
            labels[i] = item == null ? "" : item.toString();
        }
        wheelOptions1.setItems(labels);
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.optionsSelectListener != null && wheelOptions1.getCount() > 0) {
            // The view passed here is always null in this stub, unlike the library, which passes
            // the clicked confirm button.
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheelOptions1.getCurrentItem(), 0, 0, null);
        }
    }
}
