/*
 * Posted by CaptchaKeyDownloadCallback through executeOnMain. It gives the decoded forum bitmap,
 * with the key the task requested, to the task's callback, and skips a null callback. A null
 * bitmap from a failed decode is passed on as is.
 */
package cn.brivovia.gamemanager.forum.view.widget.captcha;

import android.graphics.Bitmap;

import cn.brivovia.library.task.PriorityTask;

final class CouponImageTask extends PriorityTask {

    final CaptchaKeyDownloadCallback owner;

    final Bitmap bitmap;

    CouponImageTask(CaptchaKeyDownloadCallback owner, String name, int priority, Bitmap bitmap) {
        super(name, priority);
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        if (owner.task.callback != null) owner.task.callback.onImage(owner.task.captchaKey, bitmap);
    }
}
