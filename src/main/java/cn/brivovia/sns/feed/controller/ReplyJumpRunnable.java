/*
 * Deferred jump that openTopicReply passes to FeedUtils.runAfterLogin. When run, it opens the
 * topic detail with jumpType 4 and no comment keys, through startTopicDetail, so roleInfo and
 * fromType are added too.
 */
package cn.brivovia.sns.feed.controller;

import android.os.Bundle;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class ReplyJumpRunnable implements Runnable {
    final FeedActionController controller;
    final TopicInfo topicInfo;

    ReplyJumpRunnable(FeedActionController controller, TopicInfo topicInfo) {
        this.controller = controller;
        this.topicInfo = topicInfo;
    }

    @Override
    public final void run() {
        Bundle bd = new Bundle();
        bd.putInt("jumpType", 4);
        controller.startTopicDetail(topicInfo, bd);
    }
}
