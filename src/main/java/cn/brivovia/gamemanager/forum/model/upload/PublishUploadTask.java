package cn.brivovia.gamemanager.forum.model.upload;

import cn.brivovia.hybird.api.bridge.request.UploadImageRequest;
import cn.brivovia.sns.base.draft.UploadAction;
import cn.brivovia.sns.publish.PublishImage;

/**
 * Upload task for one publish image, keyed by the image URI and carrying its position in the
 * caller's list.
 */
public final class PublishUploadTask extends UploadAction {

    private PublishImage publishInfo;

    public PublishUploadTask(PublishImage info, int position) {
        this.publishInfo = info;
        this.index = position;
        this.key = info.uri.toString();
    }

    @Override
    public final void execute() {
        // The callback reports both success and failure back to this task through complete.
        new UploadImageRequest(new PublishUploadCallback(this)).upload(publishInfo.thumbnailUri,
                publishInfo.width, publishInfo.height, publishInfo.fileSize, publishInfo.localPath, publishInfo.displayName);
    }
}
