/*
 * Posted through executeOnMain when a forum captcha download fails. It logs the key and calls the
 * task's callback with onError(null), skipping a null callback, so callbacks must accept a null
 * exception.
 */
package cn.brivovia.gamemanager.forum.view.widget.captcha;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;

final class CouponKeyFailTask extends PriorityTask {

    final CaptchaKeyDownloadCallback owner;

    CouponKeyFailTask(CaptchaKeyDownloadCallback owner, String name, int priority) {
        super(name, priority);
        this.owner = owner;
    }

    @Override
    public final void run() {
        StatLogger.d("CouponDownload# download coupon fail! CouponKey = " + owner.task.captchaKey);
        if (owner.task.callback != null) owner.task.callback.onError(null);
    }
}
