/*
 * Builds a plain vertical list of tappable text rows from MenuItem objects and shows it as an
 * untitled dialog. A row tap closes the dialog and then runs that item's listener. Every close
 * goes through one dismiss listener that calls dismissCallback. That field is read only at close
 * time, so it can be set after show has returned.
 */
package cn.brivovia.guild.biz.common.widget.dialog.menu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;

import java.util.List;

/**
 * A dialog listing menu items; a tap runs the item's listener and closes the dialog, and
 * dismissCallback runs whenever it closes.
 */
public class ActionDialog extends Dialog {

    public ContentDialog.PopupItemCallback dismissCallback;

    ActionDialog(Context context, List<MenuItem> items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        // Sixteen density-independent pixels turned into pixels. At a density of 2.0 the padding
        // is 32 px, and the cast drops any fraction.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (final MenuItem item : items) {
            TextView view = new TextView(context);
            view.setPadding(pad, pad, pad, pad);
            view.setTextSize(16);
            // Given text wins over a string resource, and with neither the row stays blank. A 0
            // resource id means none, as with colorRes below.
            if (item.text != null) {
                view.setText(item.text);
            } else if (item.textRes != 0) {
                view.setText(item.textRes);
            }
            if (item.colorRes != 0) {
                view.setTextColor(context.getResources().getColor(item.colorRes));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed before the listener runs. An item with a null listener
                    // only closes the menu.
                    dismiss();
                    if (item.listener != null) {
                        item.listener.onItemClick(item);
                    }
                }
            });
            list.addView(view);
        }
        setContentView(list);
        setCanceledOnTouchOutside(true);
        // Covers every way of closing: a row tap, a touch outside the dialog, or a cancel.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissCallback != null) {
                    dismissCallback.onDismissed();
                }
            }
        });
    }

    /** Shows the items and returns the dialog. */
    public static ActionDialog show(Context context, List<MenuItem> items) {
        ActionDialog dialog = new ActionDialog(context, items);
        dialog.show();
        return dialog;
    }
}
