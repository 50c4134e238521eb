/*
 * A date dialog whose months run from 1 to 12 at both ends. The constructor converts them to the
 * DatePicker's 0-based months, and onClick converts them back.
 */
package cn.brivovia.library.uilib.generic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

/**
 * 选择日期的对话框；选定后以年、月（1-12）、日回调。
 */
public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnDateSetListener {
        /** month runs from 1 to 12. */
        void onDateSet(int year, int month, int day);
    }

    private final DatePicker picker;
    private final OnDateSetListener listener;

    /** month runs from 1 to 12. */
    public DatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
        super(context);
        this.listener = listener;
        picker = new DatePicker(context);
        // Example: month 3 becomes picker month 2; a month of 0 or less is clamped to 0, which is
        // January.
        picker.init(year, Math.max(0, month - 1), day, null);
        // Dates after the present moment cannot be picked.
        picker.setMaxDate(System.currentTimeMillis());
        setView(picker);
        setButton(BUTTON_POSITIVE, "确定", this);
        // A null listener means the button only closes the dialog.
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && listener != null) {
            // Clears focus first so that a value still being edited in the picker is taken before
            // its fields are read.
            picker.clearFocus();
            listener.onDateSet(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
        }
    }
}
