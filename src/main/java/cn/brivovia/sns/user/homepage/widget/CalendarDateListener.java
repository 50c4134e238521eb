/*
 * Forwards a date chosen on the calendar view to the DatePicker: it stores the date, brings the
 * wheel pickers in line with it, then calls notifyDateChanged.
 */
package cn.brivovia.sns.user.homepage.widget;

import cn.brivovia.sns.user.homepage.widget.calendarview.CalendarView;

final class CalendarDateListener implements CalendarView.OnDateChangeListener {

    final DatePicker picker;

    CalendarDateListener(DatePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onDateChanged(int year, int month, int day) {
        this.picker.setDate(year, month, day);
        this.picker.syncPickers();
        this.picker.notifyDateChanged();
    }

}
