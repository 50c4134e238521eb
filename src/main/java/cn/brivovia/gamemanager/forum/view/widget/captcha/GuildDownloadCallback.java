/*
 * Turns one guild captcha download into a callback for its GuildCaptchaTask, reading the buffer
 * the download wrote into. On success, a reply under 100 bytes becomes an error; otherwise the
 * bytes are decoded and GuildImageTask is posted through TaskExecutor.executeOnMain. On failure,
 * GuildFailTask is posted the same way.
 */
package cn.brivovia.gamemanager.forum.view.widget.captcha;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

import cn.brivovia.hybird.api.http.ApiRequestHelper;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

final class GuildDownloadCallback implements ApiRequestHelper.DownloadCallback {
    
    final GuildCaptchaTask guildTask;
    
    final ByteArrayOutputStream baos;
            
    GuildDownloadCallback(GuildCaptchaTask guildTask, ByteArrayOutputStream baos) {
        this.guildTask = guildTask;
        this.baos = baos;
    }

    @Override
    public final void onProgress(long current, long total) {
    }

    @Override
    public final void onFailed() {
        TaskExecutor.executeOnMain(new GuildFailTask(this, "CouponUtil[downloadCouponImageFromGuild#onError]", TaskPriority.UI));        
    }

    @Override
    public final void onSuccess() {
        byte[] data = baos.toByteArray();
        // Short replies go to onError immediately from this callback, without posting a task and
        // without decoding.
        if (data.length < 100) { // 等于0 or 小于100
            if (guildTask.callback != null) guildTask.callback.onError(new Exception());
        } else {
            // Undecodable bytes give a null bitmap, which GuildImageTask passes on unchanged.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            TaskExecutor.executeOnMain(new GuildImageTask(this, "CouponUtil[downloadCouponImageFromGuild#onComplete]", TaskPriority.UI, bitmap));
        }
    }
}
