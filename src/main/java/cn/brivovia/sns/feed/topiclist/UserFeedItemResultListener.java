/*
 * Handles the result that comes back from a topic detail page opened from the user feed list. The
 * bundle's change type picks the reaction. Type 1 merges the returned topic and its comments with
 * the held list item and redraws. Type 4 reloads the whole list. Type 3 removes the item, updates
 * the empty state and tells the user home page that the list changed. Any other type is ignored.
 * Every list change goes through the fragment's presenter and its TopicListAdapter.
 */
package cn.brivovia.sns.feed.topiclist;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.guild.biz.common.adapter.BaseListAdapter;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.adapter.TopicListAdapter;

import java.util.ArrayList;
import java.util.Iterator;

class UserFeedItemResultListener
extends IResultListener {
    final TopicInfo info;
    final UserFeedItemClickListener listener;

    UserFeedItemResultListener(UserFeedItemClickListener userFeedItemClickListener, TopicInfo topicInfo) {
        this.listener = userFeedItemClickListener;
        this.info = topicInfo;
    }

    @Override
    public void onResult(Bundle bundle) {
        // With a null bundle there is no change type to read, so it returns at once.
        if (bundle == null) {
            return;
        }
        switch (bundle.getInt("detail_change_type")) {
            default: {
                return;
            }
            case 1: {
                if (this.info == null) {
                    return;
                }
                TopicInfo topicInfo = (TopicInfo)bundle.getParcelable("topicInfo");
                ArrayList arrayList = bundle.getParcelableArrayList("comments");
                if (topicInfo == null) {
                    return;
                }
                // The comments arrive separately in the bundle and are attached to the returned
                // topic before it is passed to cloneTopicInfo.
                topicInfo.setComments(arrayList);
                TopicInfo.cloneTopicInfo(this.info, topicInfo);
                // After the merge, the held item is always marked as unpinned, whatever the
                // returned topic carried.
                this.info.setPinned(false);
                ((TopicListAdapter)this.listener.fragment.presenter.adapter).notifyDataSetChanged();
                Framework.getInstance().getNavigator().sendNotification(Notification2.create("sns_comment_order_success"));
                return;
            }
            case 4: {
                this.listener.fragment.presenter.loadData(true, true);
                return;
            }
            case 3:
        }
        // Only reached for change type 3: the topic was deleted from the detail page.
        BaseListAdapter topicListAdapter = (TopicListAdapter)this.listener.fragment.presenter.adapter;
        TopicInfo topicInfo = this.info;
        // Nothing is removed when the held item is null or the adapter has no items, but the empty
        // check and the home page notification below still run.
        if (topicInfo != null && topicListAdapter.items != null && topicListAdapter.items.size() != 0) {
            Iterator iterator = topicListAdapter.items.iterator();
            do {
                if (!iterator.hasNext()) break;
                // The loop keeps going after a removal, so every item equal to the held topic is
                // removed, not only the first.
                if (!iterator.next().equals(topicInfo)) continue;
                iterator.remove();
            } while (true);
            topicListAdapter.notifyDataSetChanged();
        }
        if (((TopicListAdapter)this.listener.fragment.presenter.adapter).isEmpty()) {
            this.listener.fragment.showEmptyState();
        }
        bundle = new Bundle();
        bundle.putBoolean("user_feed_list_changed", true);
        this.listener.fragment.sendNotification("base_biz_user_home_page_info_change", bundle);
    }
}
