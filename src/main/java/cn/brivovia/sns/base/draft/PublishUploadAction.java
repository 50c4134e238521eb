package cn.brivovia.sns.base.draft;

import cn.brivovia.hybird.api.bridge.request.ImageUploader;
import cn.brivovia.sns.publish.PublishImage;

/**
 * 发布帖子过程中的图片上传行为任务
 */
public final class PublishUploadAction extends UploadAction {

    private PublishImage request;

    public PublishUploadAction(PublishImage request, int index) {
        this.request = request;
        this.index = index;
        // The key is the image URI string. UploadQueue uses it to skip images uploaded earlier.
        this.key = request.uri.toString();
    }

    @Override
    public final void execute() {
        // This timestamp also keys the per-image stat record, so the callback gets the same value
        // for finishStat.
        long taskStartTime = System.currentTimeMillis();
        UploadPicStats.Holder.instance.startStat(taskStartTime);

        // PublishImage keeps the upload type in fileSize, the thumbnail sizes in localPath and the
        // format in displayName.
        new ImageUploader(new UploadRequestCallback(this, taskStartTime)).
                upload(request.thumbnailUri, request.fileSize, request.width, request.height,
                        request.localPath, request.displayName);
    }
}
