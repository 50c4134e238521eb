/*
 * Follows the same flow as CaptchaKeyTask for guild captchas. The URL is built from host group 2,
 * the guild path and the key, and the image downloads into a fresh in-memory buffer.
 * GuildDownloadCallback shares that buffer and reads it when the download succeeds. The key and
 * callback stay here for the result tasks.
 */
package cn.brivovia.gamemanager.forum.view.widget.captcha;

import java.io.ByteArrayOutputStream;

import cn.brivovia.hybird.api.http.ApiRequestHelper;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.task.PriorityTask;

final class GuildCaptchaTask extends PriorityTask {
    
    final String captchaKey;
    
    final CaptchaImageLoader.Callback callback;
    
    GuildCaptchaTask(int priority, TaskPriorityLevel priority2, String captchaKey, CaptchaImageLoader.Callback callback) {
        super(priority, priority2);
        this.captchaKey = captchaKey;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String urlPrefix = cn.brivovia.library.network.net.dns.DnsConfig.getHostGroup(2).getHost();
        String url = urlPrefix + "/guild/getCaptchaImage?captchaKey=" + captchaKey;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ApiRequestHelper.download(url, baos, 3, new GuildDownloadCallback(this, baos));
    }

}
