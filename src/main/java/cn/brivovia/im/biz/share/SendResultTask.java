/*
 * Runs on the main thread after an image upload has ended and chooses the next step from the
 * upload task's flag.
 */
package cn.brivovia.im.biz.share;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class SendResultTask extends PriorityTask {

    final UploadPictureTask owner;

    SendResultTask(UploadPictureTask thisPictureTask, String str, int i) {
        super(str, i);
        owner = thisPictureTask;
    }

    @Override
    public final void run() {
        // uploaded is set only by the success callback; a failure or a 30 second timeout leaves it
        // false, so a toast is shown instead.
        if (owner.uploaded) {
            owner.fragment.sendForward();
        } else {
            ToastUtil.showToast(R.string.share_failed);
        }
    }
}
