/*
 * Holds the outcome of the detail page. Callers raise a change type, and publishResult writes it,
 * the current topic and the adapter's comments to the fragment's result bundle. It then sends a
 * "guild_topic_detail_changed" notification, which is sent even when there is no fragment.
 */
package cn.brivovia.sns.feed.detail;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;

import java.util.ArrayList;

/**
 * 主题详情页的返回结果及变更通知
 */
public final class TopicDetailResult {
    private TopicDetailFragment fragment;
    private int changeType;

    public TopicDetailResult(TopicDetailFragment fragment) {
        this.fragment = fragment;
        this.changeType = 1;
    }

    /**
     * Keeps the largest type seen so far; for example, 3 followed by 2 leaves 3, and the starting
     * value is 1.
     */
    public final void updateChangeType(int type) {
        this.changeType = type > changeType ? type : changeType;
    }

    public final void publishResult() {
        Bundle bundle = new Bundle();
        bundle.putInt("detail_change_type", changeType);

        if (fragment != null) {
            bundle.putParcelable("topicInfo", fragment.model.topicState.getTopic());
            bundle.putParcelableArrayList("comments", (ArrayList) fragment.presenter.adapter.items);
            fragment.setResultBundle(bundle);
        }

        Framework.getInstance().getNavigator().sendNotification(new Notification2("guild_topic_detail_changed"));
    }
}
