/*
 * Editor action listener for the chat panel that handles nothing itself: it returns false, so each
 * editor action falls through to the text view's default handling.
 */
package cn.brivovia.im.biz.chat;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
    final ChatPanel owner;

    EditorActionListener(ChatPanel chatPanel) {
        this.owner = chatPanel;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int actionId, KeyEvent event) {
        return false;
    }
}
