/*
 * Turns one forum captcha download into a callback for its CaptchaKeyTask. The download writes
 * into the buffer shared with the task. On success, a reply under 100 bytes becomes an error;
 * otherwise the bytes are decoded and CouponImageTask is posted through
 * TaskExecutor.executeOnMain. On failure, CouponKeyFailTask is posted the same way.
 */
package cn.brivovia.gamemanager.forum.view.widget.captcha;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

import cn.brivovia.hybird.api.http.ApiRequestHelper;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

final class CaptchaKeyDownloadCallback implements ApiRequestHelper.DownloadCallback {

    final CaptchaKeyTask task;

    final ByteArrayOutputStream baos;

    CaptchaKeyDownloadCallback(CaptchaKeyTask task, ByteArrayOutputStream baos) {
        this.task = task;
        this.baos = baos;
    }

    @Override
    public final void onProgress(long current, long total) {

    }

    @Override
    public final void onFailed() {
        TaskExecutor.executeOnMain(new CouponKeyFailTask(this, "CouponUtil[downloadCouponImage#onError]", TaskPriority.UI));
    }

    @Override
    public final void onSuccess() {
        byte[] data = baos.toByteArray();
        // Short replies go to onError immediately from this callback, without posting a task and
        // without trying to decode.
        if (data.length < 100) { // 等于0 or 小于100
            if (task.callback != null) task.callback.onError(new Exception());
        } else {
            // BitmapFactory returns null for data it cannot decode, and that null is passed on
            // unchanged.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            TaskExecutor.executeOnMain(new CouponImageTask(this, "CouponUtil[downloadCouponImage#onComplete]", TaskPriority.UI, bitmap));
        }
    }
}
