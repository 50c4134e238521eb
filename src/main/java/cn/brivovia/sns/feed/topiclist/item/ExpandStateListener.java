/*
 * Records each expand or collapse of a topic's content text in that TopicInfo's expandState, which
 * bindContent hands back to the layout on the next bind.
 */
package cn.brivovia.sns.feed.topiclist.item;

import android.view.View;

import cn.brivovia.library.uilib.generic.ExpandableTextLayout;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class ExpandStateListener implements ExpandableTextLayout.OnExpandStateChangeListener {

    final BaseTopicItem owner;
    final TopicInfo topicInfo;

    ExpandStateListener(BaseTopicItem owner, TopicInfo topicInfo) {
        this.owner = owner;
        this.topicInfo = topicInfo;
    }

    @Override
    public void onExpandStateChanged(View view, int newExpandState) {
        topicInfo.expandState = newExpandState;
    }
}
