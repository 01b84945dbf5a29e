// Stand-in for the PickTime date dialog's com.codbking.widget.OnSureLisener (the library is not
// served here). Called with the picked date when the user confirms the date dialog.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
