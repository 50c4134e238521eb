/*
 * Handles what TopicDetailFragment returns to the list that opened it, for the topic it was opened
 * with. The detail_change_type value picks the work: 1 copies the returned topic and comments into
 * the list's topic, then redraws and persists it; 2 updates the topic in the background through
 * RefreshTopicTask; 3 and 4 reload the list.
 */
package cn.brivovia.sns.feed.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.sns.feed.model.FeedModel;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.ArrayList;

/**
 * 处理动态详情页返回的结果
 */
class TopicDetailResultListener extends IResultListener {

    /**
     * 动态信息
     */
    final TopicInfo info;

    final FeedActionController controller;


    TopicDetailResultListener(FeedActionController controller, TopicInfo info) {
        this.controller = controller;
        this.info = info;
    }


    @Override
    public void onResult(Bundle bundleResult) {
        // A null result does nothing, and so does any change type other than 1 to 4; a missing key
        // reads as 0.
        if (bundleResult == null) {
            return;
        }
        int changeType = bundleResult.getInt("detail_change_type");
        switch (changeType) {
            case 1:
                // 用详情页返回的动态信息更新列表中的动态
                if (info == null) {
                    return;
                }

                TopicInfo topic2 = bundleResult.getParcelable("topicInfo");
                ArrayList<TopicComment> comments = bundleResult.getParcelableArrayList("comments");
                // The comments travel as a separate list and are attached to the returned topic
                // before it is copied.
                topic2.setComments(comments);

                TopicInfo.cloneTopicInfo(info, topic2);

                // Outside fromType 2 the topic is shown and stored unpinned.
                if (controller.fromType != 2) {
                    info.setPinned(false);
                }
                controller.adapter.adapter.notifyDataSetChanged();

                FeedModel.getInstance().persistTopic(info);
                // 通知评论排序成功
                Framework.getInstance().getNavigator().sendNotification(Notification2.create("sns_comment_order_success"));
                break;

            case 2:
                // 在后台更新动态后刷新列表
                TaskExecutor.execute(new RefreshTopicTask(this, TaskPriority.owner, TaskPriorityLevel.HIGHER));
                break;

            // Types 3 and 4 share one full reload, with both loadData flags true.
            case 3:
            case 4:
                // 重新加载列表
                controller.adapter.loadData(true, true);

            default:
                break;
        }
    }
}
