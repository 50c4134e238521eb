/*
 * Forwards ImageUploader outcomes to the owning PublishUploadTask through complete, with a success
 * flag. On failure, it wraps the RequestResult error in a new UploadResult, so complete receives
 * an UploadResult on both paths.
 */
package cn.brivovia.gamemanager.forum.model.upload;

import cn.brivovia.hybird.api.bridge.request.ImageUploader;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

final class PublishUploadCallback implements ImageUploader.UploadCallback {

    final PublishUploadTask task;

    PublishUploadCallback(PublishUploadTask task) {
        this.task = task;
    }

    @Override
    public final void onUploadSuccess(UploadResult result) {
        task.complete(true, result);
    }

    @Override
    public final void onUploadFailed(RequestResult error) {
        UploadResult result = new UploadResult();
        result.requestResult = error;
        task.complete(false, result);
    }
}
