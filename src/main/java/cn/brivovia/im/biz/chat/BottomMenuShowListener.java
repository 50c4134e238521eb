package cn.brivovia.im.biz.chat;

import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

/**
 * The listener for the extend menu shown/hidden.
 */
final class BottomMenuShowListener implements ExtendMenuController.VisibilityListener {

    final InputChatFragment panel;

    final InputMethodRelativeLayout inputLayout;

    BottomMenuShowListener(InputChatFragment panel, InputMethodRelativeLayout inputLayout) {
        this.panel = panel;
        this.inputLayout = inputLayout;
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        // Fires on both show and hide. The delayed task rechecks the menu state itself, so the
        // visible flag is not used.
        this.inputLayout.postDelayed(new BottomMenuScrollTask(this), 10);
    }
}
