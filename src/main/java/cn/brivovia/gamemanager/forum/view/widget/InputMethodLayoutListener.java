/*
 * Forwards keyboard show and hide events from the jump dialog's input layout to a PaddingRunnable.
 * It posts that runnable on the same layout, so the bottom padding changes through the layout's
 * message queue.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

final class InputMethodLayoutListener implements InputMethodRelativeLayout.OnKeyboardStateChangeListener {

    final JumpPageDialog dialog;

    InputMethodLayoutListener(JumpPageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onKeyboardStateChanged(int action, int param) {
        dialog.inputLayout.post(new PaddingRunnable(this, action, param));
    }
}
