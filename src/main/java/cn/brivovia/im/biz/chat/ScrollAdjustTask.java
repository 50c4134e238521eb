package cn.brivovia.im.biz.chat;

import cn.brivovia.im.biz.common.util.KeyboardUtils;

final class ScrollAdjustTask implements Runnable {

    final ChatHistoryViewsHandler.ScrollTouchListener touchListener;

    ScrollAdjustTask(ChatHistoryViewsHandler.ScrollTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public final void run() {
        int first = this.touchListener.handler.messageList.getFirstVisiblePosition();
        int offset = KeyboardUtils.dpToPx(this.touchListener.handler.messageList.getContext(), 20.0F);
        // Scrolls to the item after the first visible one and places it 20 dp, converted to
        // pixels, below the top of the list.
        this.touchListener.handler.messageList.smoothScrollToPositionFromTop(first + 1, offset);
    }
}
