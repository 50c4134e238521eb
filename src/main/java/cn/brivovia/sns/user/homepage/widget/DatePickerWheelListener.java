/*
 * Turns a change on the DatePicker's day, month or year wheel into a new date. The picker's
 * current date is copied into tempCalendar, the change is applied there so that wrapping past
 * either end of a wheel carries into the next larger field, and the result is written back with
 * setDate before the wheels are re-synced, the day range updated and the change notified. A
 * NumberPicker that is none of the three raises IllegalArgumentException.
 */
package cn.brivovia.sns.user.homepage.widget;

import java.util.Calendar;

import cn.brivovia.sns.user.homepage.widget.numberpicker.NumberPicker;

final class DatePickerWheelListener implements NumberPicker.OnValueChangeListener {

    final DatePicker picker;

    DatePickerWheelListener(DatePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        this.picker.updateInputState();

        // Working on a copy keeps the picker's own calendar unchanged until the adjusted date is
        // set.
        this.picker.tempCalendar.setTimeInMillis(this.picker.calendar.getTimeInMillis());
        // take care of wrapping of days and months to update greater fields
        if (picker == this.picker.dayPicker) {
            // The wheel's last day depends on the month held in the copy, e.g. 28 or 29 for
            // February.
            int maxDayOfMonth = this.picker.tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (oldVal == maxDayOfMonth && newVal == 1) {
                // A jump from the last day to 1 counts as one day forward: 31 to 1 in January
                // gives 1 February instead of going back 30 days.
                this.picker.tempCalendar.add(Calendar.DAY_OF_MONTH, 1);
            } else if (oldVal == 1 && newVal == maxDayOfMonth) {
                // From 1 to the last day counts as one day back, so 1 March becomes the last day
                // of February.
                this.picker.tempCalendar.add(Calendar.DAY_OF_MONTH, -1);
            } else {
                this.picker.tempCalendar.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
            }
        } else if (picker == this.picker.monthPicker) {
            // Months run 0 to 11 on this wheel; 11 to 0 moves into January of the next year and 0
            // to 11 into December of the previous one.
            if (oldVal == 11 && newVal == 0) {
                this.picker.tempCalendar.add(Calendar.MONTH, 1);
            } else if (oldVal == 0 && newVal == 11) {
                this.picker.tempCalendar.add(Calendar.MONTH, -1);
            } else {
                this.picker.tempCalendar.add(Calendar.MONTH, newVal - oldVal);
            }
        } else if (picker == this.picker.yearPicker) {
            // The year wheel holds the year itself, so its value is set rather than added.
            this.picker.tempCalendar.set(Calendar.YEAR, newVal);
        } else {
            throw new IllegalArgumentException();
        }

        // now set the date to the adjusted one
        this.picker.setDate(this.picker.tempCalendar.get(Calendar.YEAR),
                this.picker.tempCalendar.get(Calendar.MONTH), this.picker.tempCalendar
                        .get(Calendar.DAY_OF_MONTH));
        this.picker.syncPickers();
        // Called after syncing so the day wheel's range follows the month the adjustment may have
        // changed.
        this.picker.updateMaxDay();
        this.picker.notifyDateChanged();
    }

}
