package cn.brivovia.gamemanager.forum.view.widget;

import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

final class PaddingRunnable implements Runnable {

    final InputMethodLayoutListener listener;

    final int action;

    final int param;

    PaddingRunnable(InputMethodLayoutListener listener, int action, int param) {
        this.listener = listener;
        this.action = action;
        this.param = param;
    }

    @Override
    public final void run() {
        // KEYBOARD_HIDDEN clears padding and KEYBOARD_SHOWN pads the bottom by the absolute param,
        // so -300 gives 300 px. Other actions change nothing.
        if (InputMethodRelativeLayout.KEYBOARD_HIDDEN == action) {
            listener.dialog.inputLayout.setPadding(0, 0, 0, 0);
        } else if (InputMethodRelativeLayout.KEYBOARD_SHOWN == action) {
            // pad the bottom by the reported offset
            listener.dialog.inputLayout.setPadding(0, 0, 0, Math.abs(param));
        }
    }
}
