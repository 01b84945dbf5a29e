// Stand-in for the PickTime date dialog's com.codbking.widget.bean.DateType (the library is not
// served here): which fields the date dialog lets the user pick.
package com.codbking.widget.bean;

/**
 * Only TYPE_YM exists here; the library defines more types.
 */
public enum DateType {
    /** Year and month. */
    TYPE_YM(true, true, false);

    public final boolean year;
    public final boolean month;
    public final boolean day;

    DateType(boolean year, boolean month, boolean day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
