/*
 * Runnable posted by EmotionPanel.KeyboardListener when the keyboard opens. It shows the bottom
 * bar, resets the emoticon button icon, and sizes the emoticon area to the last keyboard height,
 * so the selector fills the same space the keyboard uses.
 */
package cn.brivovia.sns.publish;

import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.util.base.Checks;

import jiuyou.lt.R;

final class ShowBottomPanelTask implements Runnable {
    final EmotionPanel.KeyboardListener keyboardListener;

    ShowBottomPanelTask(EmotionPanel.KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    @Override
    public final void run() {
        keyboardListener.panel.bottomLayout.setVisibility(View.VISIBLE);
        keyboardListener.panel.emotionButton.setImageResource(R.drawable.btn_forum_edit_emotion);

        EmotionPanel panel = keyboardListener.panel;
        int keyboardHeight = panel.keyboardHeight;
        Checks.checkNotNull(panel.emoticonSelector, "EmotionSelector == null");

        ViewGroup.LayoutParams params = panel.bottomContainer.getLayoutParams();
        // Example: a keyboard height of 800 makes the container 800 high, applied through the
        // parent's updateViewLayout.
        params.height = keyboardHeight;
        ((ViewGroup) panel.bottomContainer.getParent()).updateViewLayout(panel.bottomContainer, params);

        // The selector is made visible only if it is not visible already.
        if (panel.emoticonSelector.getVisibility() != View.VISIBLE) {
            panel.emoticonSelector.setVisibility(View.VISIBLE);
        }
    }
}
