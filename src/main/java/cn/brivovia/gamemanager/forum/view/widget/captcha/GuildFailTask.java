/*
 * Posted through executeOnMain when a guild captcha download fails. It logs the key and calls the
 * task's callback with onError(null), skipping a null callback, so callbacks must accept a null
 * exception.
 */
package cn.brivovia.gamemanager.forum.view.widget.captcha;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;

final class GuildFailTask extends PriorityTask {
        
    final GuildDownloadCallback owner;
    
    GuildFailTask(GuildDownloadCallback owner, String name, int priority) {
        super(name, priority);
        this.owner = owner;
    }

    @Override
    public final void run() {
        StatLogger.d("CouponDownload# download coupon fail! CouponKey = " + owner.guildTask.captchaKey);
        if (owner.guildTask.callback != null) owner.guildTask.callback.onError(null);
    }
}
