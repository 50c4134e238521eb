/*
 * A two-button dialog built from message_box2, with a dimmed full-screen background and a close
 * button. It reports the first button through callback.onCancel and the second through
 * callback.onConfirm, and passes the checkbox state when the checkbox's own flag is VISIBLE; it
 * then dismisses the dialog if it is showing. The close button calls cancel without calling the
 * callback. Unlike MessageBoxDialog, it uses the given context unchanged and does not catch
 * exceptions from dismiss.
 */
package cn.brivovia.library.uilib.generic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import jiuyou.lt.R;

/**
 * 两按钮对话框
 */
public final class SimpleMessageBoxDialog extends Dialog {

    /**
     * 按钮事件处理类
     */
    private final class ButtonClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {

            if (positiveButton == view) {
                if (callback != null) {
                    callback.onCancel(isCheckBoxVisible() && checkBox.isChecked());
                }
                dismissIfShowing();
            } else if (negativeButton == view) {
                if (callback != null) {
                    callback.onConfirm(isCheckBoxVisible() && checkBox.isChecked());
                }
                dismissIfShowing();
            } else if (closeButton == view) {
                // Dialog.cancel runs any OnCancelListener that was set and then dismisses the
                // dialog. The ConfirmListener is not called for a close.
                SimpleMessageBoxDialog.this.cancel();
            }
        }

    }


    /**
     * 按钮事件监听器，透传按钮事件
     */
    public MessageBoxDialog.ConfirmListener callback = null;

    public TextView titleView;

    public Button positiveButton;

    public Button negativeButton;

    public TextView messageView;

    private CheckBox checkBox;

    private Button closeButton;

    /**
     * Callers control this wrapper's visibility directly. The checkbox's own flag, which decides
     * whether its state is reported, is not changed by it.
     */
    public LinearLayout checkBoxWrapper; // 显示checkbox 的容器

    /**
     * Dialog的构造函数
     *
     * @param context 对话框所在的上下文
     */
    public SimpleMessageBoxDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar);

        getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));

        setContentView(R.layout.message_box2);

        checkBox = (CheckBox) findViewById(R.id.checkbox);
        titleView = (TextView) findViewById(R.id.tvTitle);
        ButtonClickListener listener = new ButtonClickListener();
        positiveButton = (Button) findViewById(R.id.btn_messagebox1);
        positiveButton.setOnClickListener(listener);
        positiveButton.setTag(this);
        negativeButton = (Button) findViewById(R.id.btn_messagebox2);
        negativeButton.setOnClickListener(listener);
        negativeButton.setTag(this);
        messageView = (TextView) findViewById(R.id.tvMsg);
        checkBoxWrapper = (LinearLayout) findViewById(R.id.checkboxwrapper);
        // The close view is cast to Button, so the layout must supply a Button under this id.
        closeButton = (Button) findViewById(R.id.ivIconClose);
        closeButton.setOnClickListener(listener);

    }

    /**
     * checkbox是否显示。
     *
     * @return boolean
     */
    private boolean isCheckBoxVisible() {
        return checkBox.getVisibility() == View.VISIBLE;
    }

    /**
     * 如果显示,就dismiss
     */
    private boolean dismissIfShowing() {
        // dismiss is called without a try block, so any exception reaches the click handler.
        if (isShowing()) {
            dismiss();
            return true;
        } else {
            return false;
        }
    }


}
