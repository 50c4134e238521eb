/*
 * Receives the image upload result for an UploadPictureTask and releases the latch that the task
 * waits on, whether the upload succeeds or fails.
 */
package cn.brivovia.im.biz.share;

import cn.brivovia.hybird.api.bridge.request.ImageUploader;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;

import cn.brivovia.im.biz.chat.codec.ImageContentCodec;

final class UploadCallback implements ImageUploader.UploadCallback {
    final UploadPictureTask owner;
    final CountDownLatch latch;

    UploadCallback(UploadPictureTask uploadPictureTask, CountDownLatch downLatch) {
        owner = uploadPictureTask;
        latch = downLatch;
    }

    @Override
    public final void onUploadSuccess(UploadResult uploadResult) {
        // On success the remote URL and thumbnail replace the local ones in the pending image
        // content, which is then re-encoded as JSON into the fragment's message.
        if (owner.fragment.message != null && owner.pendingMessage != null) {
            owner.pendingMessage.url = uploadResult.url;
            owner.pendingMessage.thumb = uploadResult.thumbnailsUrl;

            ImageContentCodec codec = new ImageContentCodec();
            JSONObject contentObj = codec.toJson(owner.pendingMessage);

            owner.fragment.message.setContent(contentObj.toString());
        }
        // Set before countDown so that the waiting thread sees it once await returns; it is left
        // unset on failure, so SendResultTask shows the toast.
        owner.uploaded = true;
        latch.countDown();
    }

    @Override
    public final void onUploadFailed(RequestResult requestResult) {
        // Counting down on failure as well keeps UploadPictureTask from waiting the full 30
        // seconds.
        latch.countDown();
    }
}
