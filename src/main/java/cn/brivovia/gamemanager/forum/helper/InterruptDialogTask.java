/*
 * UI-thread task that shows the interrupt dialog for a failed image, but only while the owner's
 * activity is alive and not finishing. The message names the image by its original 1-based
 * position and includes the failure reason. The dialog's answers go to an InterruptDialogListener,
 * which reads this task's owner and index.
 */
package cn.brivovia.gamemanager.forum.helper;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

import jiuyou.lt.R;

final class InterruptDialogTask extends PriorityTask {
    final SubmitHelper owner;
    final int index;
    final String message;

    InterruptDialogTask(SubmitHelper owner, String name, int priority, int index, String message) {
        super(name, priority);
        this.owner = owner;
        this.index = index;
        this.message = message;
    }

    @Override
    public final void run() {
        // When the activity is gone nothing is shown and no listener fires, so the submit stops
        // here.
        if (this.owner.activity != null && !this.owner.activity.isFinishing()) {
            MessageBoxDialog dialog = new MessageBoxDialog(this.owner.activity, true);
            dialog.setTitleText(this.owner.app.getString(
                    R.string.cancel_spoke_tips));
            dialog.setViewTag("EXIT");
            dialog.setPositiveText(this.owner.app.getString(
                    R.string.forum_img_interrupt_confirm));
            dialog.setNegativeText(this.owner.app.getString(
                    R.string.forum_img_interrupt_goback));
            // The position is index + 1 + removedCount. For example, index 0 after two removals
            // shows image 3.
            dialog.setMessageHtml(this.owner.app.getString(
                    R.string.forum_img_interrupt_tips, new Object[]{Integer
                            .valueOf(index + 1 + owner.removedCount),
                            message}));
            dialog.callback = new InterruptDialogListener(this);
            dialog.showWithOptions(true, false);
        }

    }
}
