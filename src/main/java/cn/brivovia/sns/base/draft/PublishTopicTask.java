/*
 * Runs one publish of the shared pending post as a background task. A share-type post is sent at
 * once with its photo list emptied. Otherwise each photo URI of the pending post is compressed,
 * measured and queued as an upload action, and the queue starts with up to three uploads at a time
 * and UploadCallback as its listener, which posts the topic after the uploads. If any photo fails
 * to compress, the loop stops, a toast names its position and nothing is uploaded. With no photos
 * the post is sent straight away. The task reads TopicDraftManager.pendingPost, so publish must
 * set it before the task runs.
 */
package cn.brivovia.sns.base.draft;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.util.ImageCompressUtil;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.feed.model.FeedModel;
import cn.brivovia.sns.feed.model.FeedModel.TopicEntity;
import cn.brivovia.sns.feed.model.TopicRepository;
import cn.brivovia.sns.publish.PublishImage;
import cn.brivovia.sns.publish.PublishTypes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jiuyou.lt.R;

/**
 * 根据草稿创建一个话题发布任务
 */
final class PublishTopicTask extends PriorityTask {

    /**
     * Topic given at construction; here only its photo count picks the branch, and UploadCallback
     * saves it as the draft when an upload fails.
     */
    final TopicEntity draft;

    PublishTopicTask(int priority, TaskPriorityLevel other, TopicEntity topic) {
        super(priority, other);
        this.draft = topic;
    }

    public void run() {

        final int publishType = TopicDraftManager.pendingPost.publishType;
        if (publishType == PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.typeCode) {// 转发功能忽略相册，直接发布
            // A copy is posted so that emptying its photos leaves pendingPost's list intact.
            TopicEntity topic = TopicDraftManager.pendingPost.copy();

            topic.photos = new ArrayList<String>();
            FeedModel.getInstance();
            // The response is handled by TopicPostCallback, which gets the same copy that was
            // sent.
            TopicRepository.addTopic(topic).load(new TopicPostCallback(topic));
        } else {
            // 先上传图片
            UploadQueue uploadQueue = new UploadQueue();
            // Set when a photo cannot be preprocessed; it keeps the queue from being started
            // below.
            boolean preActionFail = false;
            // The test uses the draft's photos while the loop reads pendingPost's; publish passes
            // the same object to both, so they agree.
            if (draft.photos != null && draft.photos.size() > 0) {
                List<String> unUploadImage = TopicDraftManager.pendingPost.photos;
                // Stats start before preprocessing, so compression time counts toward the upload
                // task.
                UploadTaskStats.Holder.instance.start();
                UploadTaskStats.Holder.instance.putInt("pic_total_count", unUploadImage.size());
                UploadPicStats.Holder.instance.init();
                // 对图片进行预处理生成网络request
                for (int i = 0; i != unUploadImage.size(); ++i) {
                    // Each photo's index i goes into its upload action, so the result can be tied
                    // back to this position.
                    PublishImage image = new PublishImage(Uri.parse(unUploadImage.get(i)));
                    File tempFOlder = ImageCompressUtil.getCompressDir(BrivoViaClientApplication.getInstance());
                    String filePath = ImageCompressUtil.compress(BrivoViaClientApplication.getInstance(),
                            image.uri, tempFOlder, ImageCompressUtil.DEFAULT_CONFIG);
                    // A null or empty path from compress marks this photo as failed.
                    if (!TextUtils.isEmpty(filePath)) {
                        // The compressed file, not the source URI, becomes the thumbnail, and its
                        // decoded bounds supply width and height.
                        final Uri uriFile = Uri.fromFile(new File(filePath));
                        BitmapFactory.Options opts = ImageCompressUtil.decodeBounds(BrivoViaClientApplication.getInstance(),
                                uriFile);
                        image.thumbnailUri = uriFile;
                        image.width = opts.outWidth;
                        image.height = opts.outHeight;
                        image.fileSize = 6;
                        image.localPath = "120,360";
                        image.displayName = "jpg";
                        PublishUploadAction uploadAction = new PublishUploadAction(image, i);
                        uploadQueue.addAction(uploadAction);
                    } else {// 单张图片预处理错误，丢弃剩余的图片
                        // Stats are closed and per-picture stats cleared before the toast; the
                        // break drops the remaining photos, and the partly filled queue is never
                        // started.
                        UploadTaskStats.Holder.instance.finish(-9999);
                        UploadPicStats.Holder.instance.clear();
                        ToastUtil.showToast(BrivoViaClientApplication.getInstance().getResources()
                                .getString(R.string.forum_upload_image_handle_error, i + 1));
                        preActionFail = true;
                        break;
                    }
                }

                // 图片预处理流程结束，开始上传图片
                if (!preActionFail) {
                    uploadQueue.listener = new UploadCallback(this);

                    // Progress is split into photos + 1 equal units, keeping the last unit for the
                    // post itself; with 3 photos the unit is 100 / 4 = 25 and the first value is a
                    // random whole number from 0 to 24.
                    int unit = 100 / (TopicDraftManager.pendingPost.photos.size() + 1);
                    TopicDraftManager.uploadProgress = (int) (unit * 0 + new Random().nextFloat() * unit);
                    Notification2 notification = Notification2
                            .create("guild_topic_single_photo_post_success");
                    Bundle bundle = new Bundle();

                    // The percent travels as a formatted string in the notification bundle, not as
                    // a number.
                    bundle.putString("post_photo_percent", String.format(BrivoViaClientApplication
                            .getInstance().getString(R.string.n_percent), TopicDraftManager.uploadProgress));
                    notification.bundle = bundle;
                    Framework.getInstance().getNavigator().sendNotification(notification);
                    final int maxUploadingPhotos = 3;// 最大正在上传中的图片数
                    UploadTaskStats.Holder.instance.putInt("max_upload_thread_count",
                            maxUploadingPhotos);
                    // The queue calls the listener set above, so it must be assigned before
                    // uploads start.
                    uploadQueue.startUploads(maxUploadingPhotos);
                }
            } else {

                // 没有图片 直接发布
                TopicDraftManager.publishing = false;
                TopicEntity topic = TopicDraftManager.pendingPost.copy();

                topic.photos = new ArrayList<String>();
                FeedModel.getInstance();
                TopicRepository.addTopic(topic).load(new TopicPostCallback(topic));
            }
        }

    }

}
