/*
 * Toggles between the emoticon grid and the soft keyboard. It sets a one-shot flag that
 * EmotionPanel.KeyboardListener reads on the next keyboard event, so the keyboard change it
 * triggers does not also hide or re-show the bottom bar. It also swaps the button icon.
 */
package cn.brivovia.sns.publish;

import android.view.View;

import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class EmotionButtonClickListener implements View.OnClickListener {
    final EmotionPanel panel;

    EmotionButtonClickListener(EmotionPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (panel.keyboardVisible) { // 点击表情后关闭键盘
            // Set before the keyboard is hidden, so the collapse event keeps the bottom bar, and
            // its area sized to the keyboard height, on screen.
            panel.hideEmotionPending = true;
            ToastUtil.hideKeyboard(panel.context, panel.editText.getWindowToken());

            panel.emotionButton.setImageResource(R.drawable.btn_forum_edit_emotion_keyborad);
        } else {
            // Set before the keyboard opens, so the pop-up event skips posting
            // ShowBottomPanelTask.
            panel.showEmotionPending = true;

            panel.emotionButton.setImageResource(R.drawable.btn_forum_edit_emotion);
            ToastUtil.showKeyboard(panel.context);
        }
    }
}
