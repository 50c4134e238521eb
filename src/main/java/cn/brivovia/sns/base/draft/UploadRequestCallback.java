package cn.brivovia.sns.base.draft;

import cn.brivovia.hybird.api.bridge.request.ImageUploader;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

/**
 * Bridges ImageUploader results to a PublishUploadAction. Each outcome is handed to the action's
 * complete, and only after that is the per-upload stat closed under the same start time that the
 * action passed to startStat.
 */
final class UploadRequestCallback implements ImageUploader.UploadCallback {

    final PublishUploadAction task;

    final long startTime;

    UploadRequestCallback(PublishUploadAction task, long startTime) {
        this.task = task;
        this.startTime = startTime;
    }

    @Override
    public final void onUploadSuccess(UploadResult uploadResult) {
        task.complete(true, uploadResult);

        // Success is recorded with result code 2000_000, that is 2000000; failures use the
        // request's own code.
        UploadPicStats.Holder.instance.finishStat(startTime, 2000_000);
    }

    @Override
    public final void onUploadFailed(RequestResult requestResult) {
        // Failure carries no upload result, so one is built with the action's index and the
        // request result for the queue listener.
        UploadResult result = new UploadResult();
        result.index = task.index;
        result.requestResult = requestResult;

        task.complete(false, result);

        UploadPicStats.Holder.instance.finishStat(startTime, requestResult.code);
    }
}
