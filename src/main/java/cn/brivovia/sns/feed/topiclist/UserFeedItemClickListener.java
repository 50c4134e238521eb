/*
 * Handles a tap on a row of a user's feed list. It looks up the tapped TopicInfo through the
 * fragment presenter's adapter and opens TopicDetailFragment for a result, passing a bundle that
 * describes the topic. It then records a detail_moving stat tagged with the page the list belongs
 * to.
 */
package cn.brivovia.sns.feed.topiclist;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.adapter.TopicListAdapter;

final class UserFeedItemClickListener implements AdapterView.OnItemClickListener {
    final UserFeedListFragment fragment;

    UserFeedItemClickListener(UserFeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The adapter is cast to TopicListAdapter, so the presenter's adapter must be that class
        // for this listener to work.
        TopicInfo topicInfo = ((TopicListAdapter) this.fragment.presenter.adapter).getItem(i);

        Bundle bundle = new Bundle();
        // When the item lookup yields null, topicId is left out, topicInfo is stored as null, and
        // the stat extra is null.
        if (topicInfo != null) {
            bundle.putString("topicId", topicInfo.getId());
        }
        bundle.putParcelable("topicInfo", topicInfo);
        bundle.putInt("from", 4);
        this.fragment.startFragmentForResult(TopicDetailFragment.class.getName(), bundle, new UserFeedItemResultListener(this, topicInfo));

        // The page tag differs between the current user's own feed (wdzy_wddt) and another user's
        // feed (grzy_tddt).
        String page = this.fragment.isMyFeed() ? "wdzy_wddt" : "grzy_tddt";
        StatAggregator.getInstance().addStatWithExtra("detail_moving", page, topicInfo != null ? topicInfo.getId() : null);
    }
}
