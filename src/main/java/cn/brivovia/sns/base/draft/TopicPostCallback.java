/*
 * Posts outcome handling for a topic. On success it drops the draft and packs the result plus
 * fields of TopicDraftManager.pendingPost into a Bundle. It inserts the topic into cached lists
 * chosen by post type, broadcasts "guild_topic_post_success" with that bundle, resets the posting
 * state and reports a stat. On failure it saves pendingPost back as a draft, broadcasts
 * "guild_topic_post_failed", resets the posting state, shows a toast and reports the error code to
 * two stat channels. Both paths call resetPostingState after the broadcast.
 */
package cn.brivovia.sns.base.draft;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.feed.actions.FeedUtils;
import cn.brivovia.sns.feed.model.FeedModel;
import cn.brivovia.sns.feed.model.TopicRepository;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.TopicCache;
import cn.brivovia.sns.publish.PublishTypes;

import jiuyou.lt.R;

/**
 * 发图文帖子的异步请求回调
 */
final class TopicPostCallback implements ResultCallback {

    /**
     * Used only for stat tags, content type and URL click reporting; the topic data itself comes
     * from TopicDraftManager.pendingPost and the server result.
     */
    final FeedModel.TopicEntity feed;

    TopicPostCallback(FeedModel.TopicEntity feed) {
        this.feed = feed;
    }

    @Override
    public final void onSuccess(Object _result) {
        final TopicInfo resultData = (TopicInfo) _result;

        TopicDraftManager.deleteDraft();

        Bundle data = new Bundle();

        data.putInt("callBackResultCode", Activity.RESULT_OK);
        data.putParcelable("resultData", resultData);
        // These values are read back from this same bundle below, and the whole bundle is attached
        // to the success notification, so receivers get the same keys.
        data.putInt("feed_post_type", TopicDraftManager.pendingPost.type);
        data.putBoolean("has_show_coordinate", TopicDraftManager.pendingPost.showCoordinate);

        // 100000.0 表示未设置坐标
        if (TopicDraftManager.pendingPost.lng != 100000.0 &&
                TopicDraftManager.pendingPost.lat != 100000.0) {
            // The key is present only when both coordinates differ from 100000.0; the check below
            // tests containsKey, not the stored value.
            data.putBoolean("has_location", true);
        }

        TopicRepository repository = FeedModel.getInstance();

        TopicInfo topic = data.getParcelable("resultData");
        int postType = data.getInt("feed_post_type");
        boolean hasDisplay = data.getBoolean("has_show_coordinate");
        // 插入到第0个栏目数据源的首位
        cn.brivovia.sns.feed.topiclist.TopicCache.insertCacheData(0, TopicCache.findCacheList(0), topic, 0);

        // Routing by type: type 2 skips insertTopic and column 3 and only goes in after pinned
        // topics; type 3 gets both insertTopic and insertAfterPinned; any other type gets
        // insertTopic alone. Outside type 2, column 3 also gets the topic when a coordinate is
        // shown and a location exists. Column 0 gets the topic in every case.
        if (postType != 2) {
            TopicRepository.insertTopic(topic);
            if (hasDisplay && data.containsKey("has_location")) {
                cn.brivovia.sns.feed.topiclist.TopicCache.insertCacheData(3,
                        TopicCache.findCacheList(3), topic, 0);
            }
        }
        if (postType == 2 || postType == 3) {
            TopicRepository.insertAfterPinned(topic, 0);
        }

        repository.notifyLikeChanged(true);
        Notification2 notification = Notification2.create("guild_topic_post_success");
        notification.bundle = data;
        Framework.getInstance().getNavigator().sendNotification(notification);

        TopicDraftManager.resetPostingState();

        // 发表成功的弹窗提示
        if (resultData.getPublishType() == PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.typeCode) {
            ToastUtil.showToast(R.string.has_shared);
        }

        // 统计发表成功的事件
        StatAggregator.getInstance().addStatWithExtra("writemovingsuccess", "all_dtfb",
                TopicDraftManager.getStatTag(feed));

        FeedUtils.reportUrlClick(feed.text);
    }

    @Override
    public final void onFailure(int code, final String error) {
        // Computed from the code as received, before the offline substitution below, so the toast
        // is not affected by the 300 replacement.
        String message = ErrorMessages.getMessage(code, error);

        // 保存草稿
        TopicDraftManager.saveDraft(TopicDraftManager.pendingPost);

        // 发表失败的广播
        Framework.getInstance().getNavigator().sendNotification(Notification2.create("guild_topic_post_failed"));

        TopicDraftManager.resetPostingState();

        // 默认提示语
        ToastUtil.showTextToast(TextUtils.isEmpty(message) ?
                BrivoViaClientApplication.getInstance().getString(R.string.request_timeout_msg)
                : message);

        int contentType = TopicDraftManager.getContentType(feed);
        // 无网络时错误码记为300
        code = NetworkUtil.isNetworkAvailable() ? code : 300;

        // Example: code 500 while offline becomes "300", while online it stays "500"; both stat
        // calls use this string.
        String codeStr = String.valueOf(code);

        StatAggregator.getInstance().addStatWithExtras("writemovingsfail", "all_dtfb",
                TopicDraftManager.getStatTag(feed), codeStr);

        WaEventBody body = WaEventBody.forAction("act_send_topic_failed");
        body.putSanitized("error_code", codeStr);
        body.putSanitized("error_msg", error);
        body.putSanitized("content_type", String.valueOf(contentType));
        WaStats.statEvent("ctGuild", body);
    }
}
