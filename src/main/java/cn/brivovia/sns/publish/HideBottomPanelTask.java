/*
 * Runnable that EmotionPanel.show() posts to set the bottom bar GONE while leaving it in the decor
 * view.
 */
package cn.brivovia.sns.publish;

import android.view.View;

final class HideBottomPanelTask implements Runnable {
    final EmotionPanel panel;

    HideBottomPanelTask(EmotionPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        panel.bottomLayout.setVisibility(View.GONE);
    }
}
