/*
 * Builds a plain white notice dialog in code: a title, a message, a description row that starts
 * hidden, and a confirm button that closes the dialog. The views are public, so callers fill in
 * the text, show the description or put another click listener on the button.
 */
package cn.brivovia.library.uilib.generic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通知对话框：标题、正文、可选的说明文字，和一个确认按钮（点了关闭）。
 */
public class NoticeDialog extends Dialog {

    public final TextView titleView;
    public final TextView messageView;
    /** Hidden until a caller shows it. */
    public final TextView descView;
    public final Button confirmButton;

    public NoticeDialog(Context context) {
        super(context);
        // Must come before setContentView, or the window raises an error.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp for the outer padding; half of it separates the message from the title.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(17);
        messageView = new TextView(context);
        messageView.setTextColor(0xFF555555);
        messageView.setPadding(0, pad / 2, 0, 0);
        descView = new TextView(context);
        descView.setTextColor(0xFF888888);
        // GONE rather than INVISIBLE, so it takes no space until shown.
        descView.setVisibility(View.GONE);
        confirmButton = new Button(context);
        confirmButton.setText("确定");
        root.addView(titleView);
        root.addView(messageView);
        root.addView(descView);
        root.addView(confirmButton);
        setContentView(root);
        // Only dismisses; a listener set later on the public button replaces this one.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
