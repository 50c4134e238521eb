package cn.brivovia.gamemanager.forum.view.widget;

import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

final class InputMethodLayoutListener implements InputMethodRelativeLayout.OnInputMethodChangeListener {

    final JumpPageDialog dialog;

    InputMethodLayoutListener(JumpPageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onInputMethodChange(int action, int param) {
        // Posts the padding change so it runs after the current layout callback returns.
        dialog.inputLayout.post(new PaddingRunnable(this, action, param));
    }
}
