// Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.OnTimeSelectChangeListener (the
// library is not served here). Called with the new time each time a wheel of a time picker moves.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
