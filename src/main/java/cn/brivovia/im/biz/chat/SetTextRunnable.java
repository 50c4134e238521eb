/*
 * Fills the chat input with the given text, rendered as a spannable using a resource color, and
 * keeps the raw text as the view's tag. The cursor moves to the end if focus is granted. Null text
 * changes nothing, including keepInputFocus.
 */
package cn.brivovia.im.biz.chat;

import android.text.Spannable;

import cn.brivovia.im.biz.common.util.SpannableHelper;

import jiuyou.lt.R;

final class SetTextRunnable implements Runnable {
    final ChatPanel owner;
    final String text;
    final boolean keepFocus;

    SetTextRunnable(ChatPanel chatPanel, String str, boolean keepFocus) {
        this.owner = chatPanel;
        this.text = str;
        this.keepFocus = keepFocus;
    }

    @Override
    public final void run() {
        if (this.text != null) {
            this.owner.keepInputFocus = this.keepFocus;
            int ngColor = this.owner.inputEditText.getResources().getColor(R.color.color_308);
            Spannable spannable = SpannableHelper.toSpannable(this.text, ngColor, null);
            this.owner.inputEditText.setText(spannable);
            this.owner.inputEditText.setTag(this.text);
            // The selection is set only when focus is granted, placing the cursor after the
            // spannable's last character.
            if (this.owner.inputEditText.requestFocus()) {
                this.owner.inputEditText.setSelection(spannable.length());
            }
        }
    }
}
