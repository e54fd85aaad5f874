package com.talratra.library.resource.widget.date.data;

/**
 * Which parts of a date the DateScrollerDialog lets the user pick.
 */
public enum Type {
    /** Year, month and day. */
    YEAR_MONTH_DAY
}
