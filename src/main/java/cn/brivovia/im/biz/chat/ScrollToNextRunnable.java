/*
 * Smoothly scrolls the panel's message list so that the item after the first visible one ends up
 * near the top.
 */
package cn.brivovia.im.biz.chat;

import cn.brivovia.im.biz.common.util.KeyboardUtils;

final class ScrollToNextRunnable implements Runnable {
    final ChatPanel.DelayedAction owner;

    ScrollToNextRunnable(ChatPanel.DelayedAction delayedAction) {
        this.owner = delayedAction;
    }

    @Override
    public final void run() {
        int position = this.owner.panel.listView.getFirstVisiblePosition();
        // 20 dp is converted to pixels for the device, so the top gap is the same physical size at
        // any density.
        int offsetGap = KeyboardUtils.dpToPx(this.owner.panel.listView.getContext(), 20.0f);
        this.owner.panel.listView.smoothScrollToPositionFromTop(position + 1, offsetGap);
    }
}
