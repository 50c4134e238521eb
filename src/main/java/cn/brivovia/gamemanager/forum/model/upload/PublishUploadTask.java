package cn.brivovia.gamemanager.forum.model.upload;

import cn.brivovia.hybird.api.bridge.request.ImageUploader;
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
        // PublishImage keeps the upload type in fileSize, the thumbnail sizes in localPath and the
        // format in displayName.
        new ImageUploader(new PublishUploadCallback(this)).upload(publishInfo.thumbnailUri, publishInfo.fileSize,
                publishInfo.width, publishInfo.height, publishInfo.localPath, publishInfo.displayName);
    }
}
