// Stand-in for the PickTime date dialog's com.codbking.widget.OnChangeLisener (the library is not
// served here). Called with the new date each time a wheel of the date dialog moves.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
