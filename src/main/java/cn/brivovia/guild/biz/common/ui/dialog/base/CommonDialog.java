/*
 * Builds the content view of the common dialog from texts collected in a builder. The setters only
 * store values; build() inflates a new common_dialog_content view each time and writes them in. A
 * text view is shown only when its flag allows it and its text is not empty. ContentDialog later
 * routes the clicks on btn_left and btn_right.
 */
package cn.brivovia.guild.biz.common.ui.dialog.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import jiuyou.lt.R;

/**
 * The content of the app's common dialog: a title, a message with an optional sub message, an
 * optional check box, and a left and a right button (btn_left, btn_right). Built with
 * {@link Builder#build()} and shown in a {@link ContentDialog}.
 */
public final class CommonDialog {

    /**
     * No instances: only the nested Builder is used.
     */
    private CommonDialog() {
    }

    /** Collects the texts and builds the content view. */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence subMessage;
        private CharSequence checkBoxText;
        private CharSequence leftText;
        private CharSequence rightText;
        /**
         * The message and both buttons are shown by default; the check box stays hidden until
         * showCheckBox().
         */
        private boolean messageVisible = true;
        private boolean leftVisible = true;
        private boolean rightVisible = true;
        private boolean checkBoxVisible;

        public Builder(Context context) {
            this.context = context;
            // Defaults, so a builder with no button calls still shows a cancel and a confirm
            // button.
            leftText = context.getString(R.string.cancel);
            rightText = context.getString(R.string.confirm);
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessageVisible(boolean visible) {
            messageVisible = visible;
            return this;
        }

        public Builder setSubMessage(CharSequence subMessage) {
            this.subMessage = subMessage;
            return this;
        }

        public Builder showCheckBox() {
            checkBoxVisible = true;
            return this;
        }

        public Builder setCheckBoxText(CharSequence text) {
            checkBoxText = text;
            return this;
        }

        public Builder setLeftButtonText(CharSequence text) {
            leftText = text;
            return this;
        }

        public Builder setLeftButtonVisible(boolean visible) {
            leftVisible = visible;
            return this;
        }

        public Builder setRightButtonText(CharSequence text) {
            rightText = text;
            return this;
        }

        public Builder setRightButtonVisible(boolean visible) {
            rightVisible = visible;
            return this;
        }

        /** The content view with the texts set; only the parts with content are shown. */
        public View build() {
            // Inflated with no parent, so the view can go into a dialog later; each call gives an
            // independent view.
            View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_content, null);
            // The title and sub message have no visibility flag, so only their text decides: a
            // null title hides the title.
            show((TextView) view.findViewById(R.id.tv_dialog_title), title, true);
            show((TextView) view.findViewById(R.id.tv_dialog_message), message, messageVisible);
            show((TextView) view.findViewById(R.id.tv_dialog_sub_message), subMessage, true);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            // The check box shows by its flag alone, even when its text is empty.
            checkBox.setText(checkBoxText);
            checkBox.setVisibility(checkBoxVisible ? View.VISIBLE : View.GONE);
            show((TextView) view.findViewById(R.id.btn_left), leftText, leftVisible);
            show((TextView) view.findViewById(R.id.btn_right), rightText, rightVisible);
            return view;
        }

        /** The same as {@link #build()}. */
        public View createView() {
            return build();
        }

        private static void show(TextView view, CharSequence text, boolean visible) {
            view.setText(text);
            // Both conditions must hold: setRightButtonText("") hides the right button though
            // rightVisible is true, and setMessageVisible(false) hides the message though it has
            // text.
            view.setVisibility(visible && !TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
        }
    }
}
