/*
 * Receives the upload queue's events for one publish. Each successful progress event updates the
 * shared upload percent and sends a notification; a failed event closes the stats, sends a failure
 * notification, clears publishing and saves the task's draft to disk. When the queue finishes
 * without abort and with results, the results are sorted, their URLs replace the photos of a copy
 * of pendingPost, and that copy is posted.
 */
package cn.brivovia.sns.base.draft;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.network.net.widget.UploadResult;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.base.Checks;
import cn.brivovia.sns.feed.model.FeedModel;
import cn.brivovia.sns.feed.model.FeedModel.TopicEntity;
import cn.brivovia.sns.feed.model.TopicRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import jiuyou.lt.R;

final class UploadCallback implements UploadQueue.QueueListener {

    /**
     * Source of the draft that is saved when an upload fails.
     */
    final PublishTopicTask task;

    UploadCallback(PublishTopicTask publishtopictask) {
        this.task = publishtopictask;
    }

    @Override
    public void onFinished(boolean aborted, final List<UploadResult> allResults) {

        // An aborted run or an empty result list does nothing here; failures are handled in
        // onProgress.
        if (!aborted) {
            if (allResults != null && allResults.size() > 0) {
                UploadTaskStats.Holder.instance.finish(2000000);
                UploadPicStats.Holder.instance.clear();
                StatLogger.info("%s 所有图片上传成功", "BackPostTopic");
                Checks.checkNotNull(allResults);
                // The comparator fixes the order of the photo URLs in the posted topic.
                Collections.sort(allResults, new UploadResultComparator());

                List<String> uploadedPhotos = new ArrayList<String>();
                for (UploadResult result : allResults) {
                    uploadedPhotos.add(result.url);
                }
                // The copy keeps pendingPost's local photo list unchanged.
                TopicEntity topic = TopicDraftManager.pendingPost.copy();

                topic.photos = uploadedPhotos;
                FeedModel.getInstance();
                TopicRepository.addTopic(topic).load(new TopicPostCallback(topic));
            }
        }
    }

    @Override
    public void onProgress(boolean isSuccess, int uploadedSize, int totalSize,
                           UploadResult lastResult) {
        if (isSuccess) {
            // Same unit scheme as the first notification; e.g. 3 photos with 2 uploaded gives unit
            // 25 and a value from 50 to 74, leaving the last 25 for the post.
            int unit = 100 / (totalSize + 1);
            TopicDraftManager.uploadProgress = (int) (unit * uploadedSize + new Random().nextFloat() * unit);
            Notification2 notification = Notification2.create("guild_topic_single_photo_post_success");
            Bundle bundle = new Bundle();

            bundle.putString("post_photo_percent", String.format(BrivoViaClientApplication
                    .getInstance().getString(R.string.n_percent), TopicDraftManager.uploadProgress));
            notification.bundle = bundle;
            Framework.getInstance().getNavigator().sendNotification(notification);

        } else {
            // 图片上传错误
            StatLogger.info("%s 图片上传失败", "BackPostTopic");
            // lastResult is read without a null check, so a failure event must carry the failed
            // result.
            UploadTaskStats.Holder.instance.putInt("failed_pic_index", lastResult.index);
            UploadTaskStats.Holder.instance.finish(lastResult.requestResult.code);
            UploadPicStats.Holder.instance.clear();
            Notification2 notification = Notification2.create("guild_topic_post_failed");

            Framework.getInstance().getNavigator().sendNotification(notification);
            TopicDraftManager.publishing = false;
            // The draft is written to disk so it can be read again later with loadDraft.
            TopicDraftManager.saveDraft(task.draft);
        }
    }

    @Override
    public void onSkipped(int skippedSize) {
        // Skipped pictures are recorded as cached, and pretreatment is marked as ended.
        UploadTaskStats.Holder.instance.endPretreatment();
        UploadTaskStats.Holder.instance.putInt("cached_pic_count", skippedSize);
    }

}
