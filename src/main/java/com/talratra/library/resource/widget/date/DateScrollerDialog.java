/*
 * Builds a date-picking dialog from values that the Builder copies both into fields and into the
 * fragment's arguments. onCreateDialog reads the arguments back, so the title and limits are
 * restored from them. It makes three NumberPicker wheels, sets them to the start value clamped
 * into range, and narrows the month and day wheels through updateRanges whenever the year or month
 * changes. On OK, getSelectedMilliseconds reads the wheels and the result goes to the callback.
 */
package com.talratra.library.resource.widget.date;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.talratra.library.resource.widget.date.data.Type;
import com.talratra.library.resource.widget.date.listener.OnDateSetListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A dialog with scroll wheels for year, month and day, limited to the range between the minimum
 * and maximum times. OK hands the picked day to the callback. Made with the Builder.
 */
public class DateScrollerDialog extends DialogFragment {

    // The wheels shown; YEAR_MONTH_DAY, the only type, has all three.
    private Type type = Type.YEAR_MONTH_DAY;
    private String title;
    /**
     * Epoch milliseconds, supplied by the Builder or the arguments. clamp keeps the start value
     * and the result between min and max.
     */
    private long minMilliseconds;
    private long maxMilliseconds;
    private long currentMilliseconds;
    private OnDateSetListener callback;

    /**
     * Keys under which build stores values in the arguments bundle that onCreateDialog reads.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_MIN_MILLISECONDS = "min_milliseconds";
    private static final String ARG_MAX_MILLISECONDS = "max_milliseconds";
    private static final String ARG_CURRENT_MILLISECONDS = "current_milliseconds";

    /**
     * Set from the limits in onCreateDialog. updateRanges reads their year, month and day fields.
     */
    private final Calendar min = Calendar.getInstance();
    private final Calendar max = Calendar.getInstance();
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        Bundle args = getArguments();
        // Arguments take priority over the fields, and each getLong falls back to the field's
        // value when its key is missing.
        if (args != null) {
            title = args.getString(ARG_TITLE);
            minMilliseconds = args.getLong(ARG_MIN_MILLISECONDS, minMilliseconds);
            maxMilliseconds = args.getLong(ARG_MAX_MILLISECONDS, maxMilliseconds);
            currentMilliseconds = args.getLong(ARG_CURRENT_MILLISECONDS, currentMilliseconds);
        }
        min.setTimeInMillis(minMilliseconds);
        max.setTimeInMillis(maxMilliseconds);
        Calendar current = Calendar.getInstance();
        // A start time outside the limits is pulled to the nearest limit before the wheels are
        // set.
        current.setTimeInMillis(clamp(currentMilliseconds));

        yearPicker = createPicker(context);
        monthPicker = createPicker(context);
        dayPicker = createPicker(context);
        yearPicker.setMinValue(min.get(Calendar.YEAR));
        yearPicker.setMaxValue(max.get(Calendar.YEAR));
        yearPicker.setValue(current.get(Calendar.YEAR));
        // Months and days start at the full 1 to 12 and 1 to 31 ranges, so any start value fits.
        // updateRanges narrows them once all three values are set.
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar.MONTH counts from 0 and the wheel counts from 1, so January is 0 here and shows
        // as 1.
        monthPicker.setValue(current.get(Calendar.MONTH) + 1);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);
        dayPicker.setValue(current.get(Calendar.DAY_OF_MONTH));
        // Must run after the three setValue calls, because it reads the year and month from the
        // wheels.
        updateRanges();
        // The day wheel gets no listener, because a day change narrows nothing else.
        NumberPicker.OnValueChangeListener rangeUpdater = (picker, oldValue, newValue) -> updateRanges();
        yearPicker.setOnValueChangedListener(rangeUpdater);
        monthPicker.setOnValueChangedListener(rangeUpdater);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        for (NumberPicker picker : new NumberPicker[]{yearPicker, monthPicker, dayPicker}) {
            // Width 0 with weight 1 gives the three wheels equal shares of the row.
            wheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheels)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // With no callback set, OK only closes the dialog.
                    if (callback != null) {
                        callback.onDateSelected(this, getSelectedMilliseconds());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * The picked day at 00:00 local time, kept within the minimum and maximum.
     */
    long getSelectedMilliseconds() {
        // GregorianCalendar takes a 0-based month, so the wheel's 1-based month is lowered by one.
        Calendar picked = new GregorianCalendar(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
        // Example: if the minimum is 10:00 on its own day and that day is picked, midnight is
        // earlier than the minimum, so clamp returns the minimum itself.
        return clamp(picked.getTimeInMillis());
    }

    private static NumberPicker createPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Keeps the picker's text field from taking focus, so values change by scrolling and no
        // keyboard opens.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    /**
     * Narrows the month and day wheels to what the limits allow in the chosen year and month,
     * e.g. only up to the current month in the current year when the maximum is now.
     */
    private void updateRanges() {
        int year = yearPicker.getValue();
        boolean minYear = year == min.get(Calendar.YEAR);
        boolean maxYear = year == max.get(Calendar.YEAR);
        // Months are narrowed first because NumberPicker pulls a value outside a new range back
        // into it. That way the month read next is already valid for the year.
        monthPicker.setMinValue(minYear ? min.get(Calendar.MONTH) + 1 : 1);
        monthPicker.setMaxValue(maxYear ? max.get(Calendar.MONTH) + 1 : 12);

        int month = monthPicker.getValue();
        // Example: switching to February drops the day maximum to 28 or 29 through
        // getActualMaximum, and a day of 31 is pulled down with it.
        int daysInMonth = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        // Only the limit's own month in the limit's own year is bounded by the limit's day. Every
        // other month gets its full length.
        boolean minMonth = minYear && month == min.get(Calendar.MONTH) + 1;
        boolean maxMonth = maxYear && month == max.get(Calendar.MONTH) + 1;
        dayPicker.setMinValue(minMonth ? min.get(Calendar.DAY_OF_MONTH) : 1);
        dayPicker.setMaxValue(maxMonth ? max.get(Calendar.DAY_OF_MONTH) : daysInMonth);
    }

    private long clamp(long milliseconds) {
        // Example: with limits 100 and 200, 50 gives 100, 250 gives 200 and 150 stays 150. If min
        // were above max, every value would come out as min.
        return Math.max(minMilliseconds, Math.min(maxMilliseconds, milliseconds));
    }

    /**
     * Each setter returns the builder for chaining, and unset values keep the defaults below.
     */
    public static class Builder {
        private Type type = Type.YEAR_MONTH_DAY;
        private String title;
        // Without limits the wheels run from 1900 to 2100.
        private long minMilliseconds = new GregorianCalendar(1900, Calendar.JANUARY, 1).getTimeInMillis();
        private long maxMilliseconds = new GregorianCalendar(2100, Calendar.DECEMBER, 31).getTimeInMillis();
        /**
         * The start value defaults to the moment the Builder is created, not the moment the dialog
         * is shown.
         */
        private long currentMilliseconds = System.currentTimeMillis();
        private OnDateSetListener callback;

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMinMilliseconds(long minMilliseconds) {
            this.minMilliseconds = minMilliseconds;
            return this;
        }

        public Builder setMaxMilliseconds(long maxMilliseconds) {
            this.maxMilliseconds = maxMilliseconds;
            return this;
        }

        public Builder setCurrentMilliseconds(long currentMilliseconds) {
            this.currentMilliseconds = currentMilliseconds;
            return this;
        }

        public Builder setCallback(OnDateSetListener callback) {
            this.callback = callback;
            return this;
        }

        public DateScrollerDialog build() {
            DateScrollerDialog dialog = new DateScrollerDialog();
            dialog.type = type;
            dialog.title = title;
            dialog.minMilliseconds = minMilliseconds;
            dialog.maxMilliseconds = maxMilliseconds;
            dialog.currentMilliseconds = currentMilliseconds;
            dialog.callback = callback;
            // The arguments hold the title and the three times, but not the type or the callback.
            Bundle args = new Bundle();
            args.putString(ARG_TITLE, title);
            args.putLong(ARG_MIN_MILLISECONDS, minMilliseconds);
            args.putLong(ARG_MAX_MILLISECONDS, maxMilliseconds);
            args.putLong(ARG_CURRENT_MILLISECONDS, currentMilliseconds);
            dialog.setArguments(args);
            return dialog;
        }
    }
}
