/*
 * Per-image callback for ImageUploadTask that shares one URL array and one latch with the rest of
 * the batch. Success fills its own slot, while failure leaves the slot null and sets pendingExit.
 * Both paths count down once, so the task's wait ends only when every image has reported.
 */
package cn.brivovia.guild.biz.home.fragment;

import cn.brivovia.hybird.api.bridge.request.ImageUploader;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

import java.util.concurrent.CountDownLatch;

final class ImageUploadCallback implements ImageUploader.UploadCallback {
    final ImageUploadTask task;
    final String[] urls;
    final int index;
    final CountDownLatch latch;

    ImageUploadCallback(ImageUploadTask task, String[] strArr, int i, CountDownLatch countDownLatch) {
        this.task = task;
        urls = strArr;
        index = i;
        latch = countDownLatch;
    }

    @Override
    public final void onUploadSuccess(UploadResult uploadResult) {
        urls[index] = uploadResult.url;
        latch.countDown();
    }

    @Override
    public final void onUploadFailed(RequestResult requestResult) {
        task.fragment.pendingExit = true;
        latch.countDown();
    }
}
