/*
 * Switches the voice record button's label between the pressed and normal string resources as the
 * user presses and releases it, loading each string through the panel's context.
 */
package cn.brivovia.im.biz.chat;

import cn.brivovia.im.biz.common.voice.ui.VoiceRecordButton;

import jiuyou.lt.R;

final class RecordButtonListener implements VoiceRecordButton.OnPressListener {
    final ChatPanel owner;

    RecordButtonListener(ChatPanel chatPanel) {
        this.owner = chatPanel;
    }

    @Override
    public final void onPressChanged(boolean down) {
        if (down) {
            this.owner.recordButton.setText(this.owner.context.getString(R.string.im_chat_msg_editor_bar_record_button_pressed));
        } else {
            this.owner.recordButton.setText(this.owner.context.getString(R.string.im_chat_msg_editor_bar_record_button));
        }
    }
}
