/*
 * A full-screen dialog with no title bar, built from single_button_dialog, showing one message and
 * one button over a dimmed background. Callers set the text on the public views and may set
 * callback. A click on the button goes through SingleButtonClickListener, which calls the callback
 * and then always dismisses the dialog.
 */
package cn.brivovia.library.uilib.generic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.TextView;

import jiuyou.lt.R;

public final class SingleButtonDialog extends Dialog {

    /**
     * 按钮点击回调，回调后对话框总会被dismiss
     */
    public interface ButtonCallback {
        /**
         * The returned boolean is ignored by the click handler and cannot keep the dialog open.
         */
        boolean onButtonClick();
    }

    public TextView messageView = null;

    public Button button = null;

    /**
     * 按钮事件监听器，透传按钮事件
     */
    public ButtonCallback callback = null;

    /**
     * Dialog的构造函数
     *
     * @param context 对话框所在的上下文
     */
    public SingleButtonDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar);

        getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
        setContentView(R.layout.single_button_dialog);

        messageView = (TextView) findViewById(R.id.tvMsg);
        button = (Button) findViewById(R.id.btn);
        button.setOnClickListener(new SingleButtonClickListener(this));
    }
}
