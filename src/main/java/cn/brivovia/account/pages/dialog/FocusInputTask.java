/*
 * Priority task that makes the code view of the page behind a PhoneRegisterCallback focusable,
 * gives it focus and then opens the soft keyboard on it.
 */
package cn.brivovia.account.pages.dialog;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.task.PriorityTask;

/**
 * Focus the input box and show the keyboard.
 *
 */
final class FocusInputTask extends PriorityTask
{
    final PhoneRegisterCallback dialogHolder;

    FocusInputTask(PhoneRegisterCallback captureDialog, String taskName, int taskPriority)
    {
        super(taskName, taskPriority);
        dialogHolder = captureDialog;
    }
    @Override
    public final void run()
    {
        // Both focusable flags are set before requestFocus because Android ignores focus requests
        // on views that are not focusable.
        dialogHolder.page.codeView.setFocusable(true);
        dialogHolder.page.codeView.setFocusableInTouchMode(true);
        dialogHolder.page.codeView.requestFocus();
        LoadingDialogs.showKeyboard(dialogHolder.page.codeView);
    }
};
