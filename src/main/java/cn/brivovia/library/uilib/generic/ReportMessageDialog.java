/*
 * A full-screen dialog with no title bar, built from report_message_box, that offers ten reason
 * checkboxes and two buttons. Both buttons share the click listener given by the caller, which
 * must tell them apart by view and decide on its own when to dismiss. After the user makes
 * choices, getSelectedReasons collects the labels of the checked boxes. The overridden show and
 * dismiss log exceptions through StatLogger and never throw them.
 */
package cn.brivovia.library.uilib.generic;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.brivovia.library.stat.log.StatLogger;

import jiuyou.lt.R;

/**
 * 帖子举报，自定义
 */
public final class ReportMessageDialog extends Dialog {

    public TextView title;
    /**
     * These are public so callers can set labels or checked states directly, and each one is
     * looked up by a fixed id in the constructor.
     */
    public CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7, checkBox8, checkBox9, checkBox10;
    private Button reportButton1, reportButton2;

    /**
     * 按钮事件回调接口
     */
    public interface ReportCallback {
        void onReportSubmit();
        void onReportCancel();
    }


    /**
     * The context must be an Activity. The dialog does not close itself when a button is clicked;
     * the listener has to call dismiss.
     */
    public ReportMessageDialog(final Activity context, View.OnClickListener listener) {
        super(context, android.R.style.Theme_NoTitleBar);

        getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));

        setContentView(R.layout.report_message_box);

        title = (TextView) findViewById(R.id.tvTitle);
        checkBox1 = (CheckBox) findViewById(R.id.checkbox01);
        checkBox2 = (CheckBox) findViewById(R.id.checkbox02);
        checkBox3 = (CheckBox) findViewById(R.id.checkbox03);
        checkBox4 = (CheckBox) findViewById(R.id.checkbox04);
        checkBox5 = (CheckBox) findViewById(R.id.checkbox05);
        checkBox6 = (CheckBox) findViewById(R.id.checkbox06);
        checkBox7 = (CheckBox) findViewById(R.id.checkbox07);
        checkBox8 = (CheckBox) findViewById(R.id.checkbox08);
        checkBox9 = (CheckBox) findViewById(R.id.checkbox09);
        checkBox10 = (CheckBox) findViewById(R.id.checkbox10);
        reportButton1 = (Button) findViewById(R.id.reportButton01);
        reportButton1.setOnClickListener(listener);
        reportButton2 = (Button) findViewById(R.id.reportButton02);
        reportButton2.setOnClickListener(listener);
    }

    /**
     * Checks the boxes in order from 1 to 10 and puts ";" after each checked label. For example,
     * if only boxes 2 and 5 are checked, with labels "A" and "B", the result is "A;B;". With none
     * checked the result is an empty string.
     */
    public final String getSelectedReasons() {
        StringBuilder builder = new StringBuilder();
        if (checkBox1.isChecked()) {
            builder.append(checkBox1.getText()).append(";");
        }
        if (checkBox2.isChecked()) {
            builder.append(checkBox2.getText()).append(";");
        }
        if (checkBox3.isChecked()) {
            builder.append(checkBox3.getText()).append(";");
        }
        if (checkBox4.isChecked()) {
            builder.append(checkBox4.getText()).append(";");
        }
        if (checkBox5.isChecked()) {
            builder.append(checkBox5.getText()).append(";");
        }
        if (checkBox6.isChecked()) {
            builder.append(checkBox6.getText()).append(";");
        }
        if (checkBox7.isChecked()) {
            builder.append(checkBox7.getText()).append(";");
        }
        if (checkBox8.isChecked()) {
            builder.append(checkBox8.getText()).append(";");
        }
        if (checkBox9.isChecked()) {
            builder.append(checkBox9.getText()).append(";");
        }
        if (checkBox10.isChecked()) {
            builder.append(checkBox10.getText()).append(";");
        }
        return builder.toString();
    }

    @Override
    public final void show() {
        try {
            // Any exception is logged and dropped, so a failed show returns normally with the
            // dialog not visible.
            super.show();
        } catch (Exception e) {
            StatLogger.logException(e);
        }
    }

    @Override
    public final void dismiss() {
        try {
            // Any exception is logged and dropped, so callers may call this without a try block.
            super.dismiss();
        } catch (Exception e) {
            StatLogger.logException(e);
        }
    }

}
