package com.talratra.library.resource.widget.date.listener;

import com.talratra.library.resource.widget.date.DateScrollerDialog;

/**
 * Told the date the user confirmed in a DateScrollerDialog.
 */
public interface OnDateSetListener {
    /**
     * @param millseconds the picked day at 00:00 local time, in epoch milliseconds
     */
    void onDateSelected(DateScrollerDialog dialog, long millseconds);
}
