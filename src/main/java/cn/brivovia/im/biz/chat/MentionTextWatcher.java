/*
 * Watches the chat input. Typing a single "@" opens the panel's mention picker, unless a skip is
 * pending or the character before it matches the panel's prefix pattern. After each edit, it
 * switches between the send and more buttons, or enables or disables send, depending on whether
 * the trimmed text is empty.
 */
package cn.brivovia.im.biz.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class MentionTextWatcher implements TextWatcher {
    final ChatPanel owner;

    MentionTextWatcher(ChatPanel chatPanel) {
        this.owner = chatPanel;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the inserted span is checked, so pasting "@x" or deleting text never counts as a
        // mention.
        String addedText = s.toString().substring(start, start + count);
        if (!addedText.equals("@")) {
            return;
        }
        // When skipAtText holds "@", this one insertion is ignored and the value is cleared, so
        // the next "@" opens the picker.
        if (addedText.equals(this.owner.skipAtText)) {
            this.owner.skipAtText = "";
            return;
        }
        // The index start - 1 is clamped to 0 so it never goes below the start of the text.
        // When the character there matches mentionPrefixPattern, the picker is not opened.
        char preci = s.toString().charAt(start - 1 > 0 ? start - 1 : 0);
        if (!this.owner.mentionPrefixPattern.matcher(String.valueOf(preci)).matches()) {
            this.owner.startMention(s);
        }
    }

    @Override
    public final void afterTextChanged(Editable e) {
        int length;
        if (e == null) {
            length = 0;
        } else {
            length = e.toString().trim().length();
        }
        // With a more button, empty text shows more and hides send; without one, send stays
        // visible but disabled.
        if (length == 0) {
            this.owner.keepInputFocus = false;
            if (this.owner.moreButton != null) {
                this.owner.sendButton.setVisibility(View.INVISIBLE);
                this.owner.moreButton.setVisibility(View.VISIBLE);
                return;
            }
            this.owner.sendButton.setEnabled(false);
        } else if (this.owner.sendButton.getVisibility() != View.VISIBLE || !this.owner.sendButton.isEnabled()) {
            if (this.owner.moreButton != null) {
                this.owner.sendButton.setVisibility(View.VISIBLE);
                this.owner.moreButton.setVisibility(View.INVISIBLE);
                return;
            }
            this.owner.sendButton.setEnabled(true);
        }
    }
}
