/*
 * Builds the forum captcha image URL from host group 1 and the key, then starts a download into a
 * fresh in-memory buffer. CaptchaKeyDownloadCallback shares that buffer and reads it once the
 * download reports success. The key and callback are kept here so the later result tasks can reach
 * them through the download callback.
 */
package cn.brivovia.gamemanager.forum.view.widget.captcha;

import java.io.ByteArrayOutputStream;

import cn.brivovia.hybird.api.http.ApiRequestHelper;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.task.PriorityTask;

final class CaptchaKeyTask extends PriorityTask {

    final String captchaKey;

    final CaptchaImageLoader.Callback callback;

    CaptchaKeyTask(int priority, TaskPriorityLevel priority2, String captchaKey, CaptchaImageLoader.Callback callback) {
        super(priority, priority2);
        this.captchaKey = captchaKey;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String urlPrefix = cn.brivovia.library.network.net.dns.DnsConfig.getHostGroup(1).getHost();
        // The key is appended as given, with no encoding applied here.
        String imageUrl = urlPrefix + "/client/getCaptchaImage?captchaKey=" + captchaKey;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ApiRequestHelper.download(imageUrl, baos, 3, new CaptchaKeyDownloadCallback(this, baos));
    }
}
