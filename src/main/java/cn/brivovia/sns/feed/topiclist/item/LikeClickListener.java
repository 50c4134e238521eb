/*
 * Handles a tap on a topic's like area. It flips the like icon and the count text relative to the
 * topic's stored liked flag, forwards the tap to the owner's current itemClickListener, then
 * starts a burst or fade animation.
 */
package cn.brivovia.sns.feed.topiclist.item;

import android.view.View;
import android.widget.CheckedTextView;

import cn.brivovia.sns.feed.actions.FeedUtils;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.ui.LikeView;

final class LikeClickListener implements View.OnClickListener {

    final BaseTopicItem owner;
    final LikeView likeView;
    final TopicInfo topicInfo;
    final CheckedTextView likeCountView;

    LikeClickListener(BaseTopicItem owner, LikeView likeView, TopicInfo topicInfo, CheckedTextView likeCountView) {
        this.owner = owner;
        this.likeView = likeView;
        this.topicInfo = topicInfo;
        this.likeCountView = likeCountView;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while an animation runs. Example: a liked topic with 5 likes shows 4
        // and fades; an unliked topic with 0 likes shows 1 and bursts.
        if (!likeView.isAnimating()) {
            boolean checked = !topicInfo.isLiked();//切换样式
            int likeCount = topicInfo.getLikeCount() + (checked ? 1 : -1);
            likeCountView.setText(likeCount > 0 ? FeedUtils.formatCount(likeCount) : "赞");
            likeView.setChecked(checked);
            likeCountView.setChecked(checked);
            //分发点击事件
            if (owner.itemClickListener != null) {
                owner.itemClickListener.onClick(v);
            }
            //更改样式 的动画
            if (checked) {// 点赞
                likeView.startBurstAnimation();
            } else {// 取消赞
                likeView.startFadeAnimation();
            }
        }
    }
}
