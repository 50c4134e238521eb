/*
 * A full-screen dialog with no title bar that shows a title, one or two message lines, an optional
 * checkbox and two buttons. Callers fill the texts through the setters, then call showWithOptions
 * or showSingleButton, which set the visibility of the buttons, the side spacers and the checkbox
 * wrapper, and do so only while the dialog is not showing. A button click goes to
 * ButtonClickListener, which reports the checkbox state to the public ConfirmListener and then
 * dismisses the dialog. Exceptions from show and dismiss are logged through StatLogger and never
 * thrown to the caller.
 */
package cn.brivovia.library.uilib.generic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.ui.ThemedActivityContext;
import cn.brivovia.library.stat.log.StatLogger;

import jiuyou.lt.R;

/**
 * 两按钮对话框
 */
public final class MessageBoxDialog extends Dialog {

    /**
     * 按钮事件监听器
     */
    public interface ConfirmListener {
        /**
         * Called for the first (positive) button, even though its name says cancel.
         */
        void onCancel(boolean isCheckBoxChecked);

        /**
         * Called for the second (negative) button, even though its name says confirm.
         */
        void onConfirm(boolean isCheckBoxChecked);
    }

    /**
     * 监听按键点击
     */
    public interface KeyDownListener {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    /**
     * 按钮事件处理类
     */
    private final class ButtonClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {

            // Buttons are matched by identity. Any other view that uses this listener is ignored,
            // and the dialog stays open.
            if (positiveButton == view) {
                if (callback != null) {
                    // The checked state is passed only when the checkbox's own visibility flag is
                    // VISIBLE. Hiding its wrapper through showWithOptions or hideCheckBoxWrapper
                    // does not change that flag, so the real checked state is still passed.
                    callback.onCancel(isCheckBoxVisible() && checkBox.isChecked());
                }
                dismissIfShowing();
            } else if (negativeButton == view) {
                if (callback != null) {
                    callback.onConfirm(isCheckBoxVisible() && checkBox.isChecked());
                }
                dismissIfShowing();
            }
        }
    }

    /**
     * 按钮事件监听器，透传按钮事件
     */
    public ConfirmListener callback = null;

    /**
     * Checked before the default Dialog key handling. See onKeyDown.
     */
    public KeyDownListener keyListener = null;

    public TextView titleView;

    private Button positiveButton;

    private Button   negativeButton;
    public  TextView messageView;
    private TextView message2View;
    public  CheckBox checkBox;
    private View     rightSpacer;
    private View     leftSpacer;
    private LinearLayout checkBoxWrapper;

    /**
     * Dialog的构造函数
     *
     * @param context 对话框所在的上下文，不是Activity时会包装到当前Activity上
     */
    public MessageBoxDialog(Context context) {
        this(context, false);
    }

    /**
     * When the context is not an Activity, it is wrapped in a ThemedActivityContext built on the
     * navigator's current activity, so the dialog gets an activity-backed context. When newStyle
     * is true the dialog_message_box layout is used; otherwise message_box is used.
     */
    public MessageBoxDialog(Context context, boolean newStyle) {
        super(context instanceof Activity ? context : new ThemedActivityContext(Framework.getInstance()
                .getNavigator().getCurrentActivity(), context), android.R.style.Theme_NoTitleBar);

        // The value 0 means the old layout. Any nonzero id selects the new one.
        int layoutResId = newStyle ? R.layout.dialog_message_box : 0;

        // ARGB color: black with alpha 0x99 (153 of 255), which dims the screen behind the dialog
        // contents.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));

        if (layoutResId == 0) {
            setContentView(R.layout.message_box);
        } else {
            setContentView(R.layout.dialog_message_box);
        }

        // Both layouts must supply these ids. The two buttons are used right after lookup, so if
        // either is missing the constructor throws.
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        titleView = (TextView) findViewById(R.id.tvTitle);
        rightSpacer = findViewById(R.id.ll_right_spacer);
        leftSpacer = findViewById(R.id.ll_left_spacer);
        ButtonClickListener listener = new ButtonClickListener();
        positiveButton = (Button) findViewById(R.id.btn_messagebox1);
        positiveButton.setOnClickListener(listener);
        // Each button carries the dialog as its tag, so code that holds only the button can get
        // back to this dialog.
        positiveButton.setTag(this);
        negativeButton = (Button) findViewById(R.id.btn_messagebox2);
        negativeButton.setOnClickListener(listener);
        negativeButton.setTag(this);
        messageView = (TextView) findViewById(R.id.tvMsg);
        message2View = (TextView) findViewById(R.id.tvMsg2);
        checkBoxWrapper = (LinearLayout) findViewById(R.id.checkboxwrapper);
    }

    /**
     * 设置第一个按钮的文本。
     *
     * @param buttonLabel String 按钮的文本
     */
    public final void setPositiveText(String buttonLabel) {
        positiveButton.setText(buttonLabel);
    }

    /**
     * 设置第二个按钮的文本。
     *
     * @param buttonLabel String 按钮的文本
     */
    public final void setNegativeText(String buttonLabel) {
        negativeButton.setText(buttonLabel);
    }

    /**
     * 设置标题
     *
     * @param text String
     */
    public final void setTitleText(String text) {
        titleView.setText(text);
    }

    /**
     * 设置信息框的消息文案（html文字）
     *
     * @param message String html标签中的字符串
     */
    public final void setMessageHtml(String message) {
        messageView.setText(Html.fromHtml(message), TextView.BufferType.SPANNABLE);
    }

    /**
     * 设置信息框的消息文案，从start位置到末尾使用指定颜色
     */
    public final void setMessageWithColor(String text, int start, int color) {
        // The span runs from start to the end of the text. For example, "Total 12" with start 6
        // colors "12". A start outside 0..length makes setSpan throw IndexOutOfBoundsException.
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new ForegroundColorSpan(color),
                start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.setText(ssb);
    }

    /**
     * 设置信息框的消息文案
     *
     * @param message CharSequence 普通的字符串
     */
    public final void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /**
     * 设置第二行显示的文字
     */
    public final void setSecondaryMessage(CharSequence message) {
        // The second line is made visible every time it is set. No method in this class hides it
        // again.
        message2View.setVisibility(View.VISIBLE);
        message2View.setText(message);
    }

    /**
     * 设置对话框msg绑定的object,用于在OnClickListener的回调中判断是否是同一个对话框
     *
     * @param tag 绑定的对象
     */
    public final void setViewTag(Object tag) {
        // The tag is stored on the message view, not on the dialog or the buttons.
        messageView.setTag(tag);
    }

    /**
     * 清除标题的Tag
     */
    public final void clearTitleTag() {
        titleView.setTag(null);
    }

    /**
     * 让CheckBox不可见
     */
    public final void hideCheckBoxWrapper() {
        checkBoxWrapper.setVisibility(View.GONE);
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
    public final boolean dismissIfShowing() {
        // Returns true whenever the dialog was showing, even if dismiss threw and the exception
        // was only logged.
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                StatLogger.logException(e);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 带选项的显示
     *
     * @param showNegativeButton boolean true :显示第二个按钮 false: 隐藏第二个按钮并显示两侧留白
     * @param showCheckBox       boolean true :显示 false: 隐藏
     * @return boolean 已经在显示时返回false
     */
    public final boolean showWithOptions(boolean showNegativeButton, boolean showCheckBox) {
        // Calling this while the dialog is showing changes nothing and returns false.
        if (!isShowing()) {
            if (showNegativeButton) {
                negativeButton.setVisibility(View.VISIBLE);
            } else {
                negativeButton.setVisibility(View.GONE);
            }

            // The side spacers are shown only when the second button is hidden, so the lone first
            // button has blank space on both sides.
            int visibility = showNegativeButton ? View.GONE : View.VISIBLE;
            rightSpacer.setVisibility(visibility);
            leftSpacer.setVisibility(visibility);

            if (showCheckBox) {
                checkBoxWrapper.setVisibility(View.VISIBLE);
            } else {
                checkBoxWrapper.setVisibility(View.GONE);
            }
            try {
                // A failure in show is logged, and the method still returns true.
                show();
            } catch (Exception e) {
                StatLogger.logException(e);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * 以单按钮模式显示，只保留第二个按钮
     *
     * @return boolean 已经在显示时返回false
     */
    public final boolean showSingleButton() {
        // The first button is set to GONE here, and showWithOptions never makes it visible again,
        // so a dialog once shown this way keeps a single button on later shows.
        if (!isShowing()) {
            positiveButton.setVisibility(View.GONE);
            negativeButton.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) negativeButton.getLayoutParams()).leftMargin = 0;

            int visibility = View.VISIBLE;
            rightSpacer.setVisibility(visibility);
            leftSpacer.setVisibility(visibility);

            checkBoxWrapper.setVisibility(View.GONE);

            try {
                show();
            } catch (Exception e) {
                StatLogger.logException(e);
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // When keyListener returns true, the default Dialog handling is skipped for that key
        // event.
        boolean consume = keyListener != null && keyListener.onKeyDown(keyCode, event);
        return consume || super.onKeyDown(keyCode, event);
    }


}
