/*
 * Handles the two answers of the image-interrupt dialog. Confirm aborts the whole submit by
 * resetting the removed-image counter and reporting failure with the stored captcha key. Cancel
 * removes the failed image and its placeholder, then restarts uploading the remaining list.
 */
package cn.brivovia.gamemanager.forum.helper;

import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class InterruptDialogListener implements MessageBoxDialog.ConfirmListener {
    final InterruptDialogTask task;

    InterruptDialogListener(InterruptDialogTask task) {
        this.task = task;
    }

    @Override
    public final void onConfirm(boolean checked) {
        task.owner.removedCount = 0;
        if (task.owner.callback != null) {
            task.owner.callback.onError(task.owner.submit.captchaKey);
        }
    }

    @Override
    public final void onCancel(boolean checked) {
        String one;
        // drop the failed image and its placeholder, then continue with the rest
        if (this.task.owner.images != null && this.task.owner.images.size() > 0) {
            // Placeholders keep their original 1-based numbers, so the number is the index plus
            // the images already removed plus one. For example, after one removal, index 1 maps to
            // placeholder 3.
            one = ForumPostHelper.wrapImgTag(this.task.index + this.task.owner.removedCount + 1 + "");
            this.task.owner.submit.content =
                    this.task.owner.submit.content.replace(one + "\n", "");
            this.task.owner.images.remove(this.task.index);
            this.task.owner.removedCount++;
        }

        this.task.owner.uploadImages(this.task.owner.images);
    }
}
