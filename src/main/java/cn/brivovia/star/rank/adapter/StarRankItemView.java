/*
 * View holder that fills a StarItemView for one star rank row from a StarRankInfo. onBindViewEvent
 * sets the view's followListener to an ItemClickForwarder, which routes clicks back to this
 * holder's listener. onBindData sets the avatar, name, follow button, rank badge or number, flower
 * count and trend icon. It then queues a flower animation when the info asks for one. The position
 * argument both indexes the data and picks the displayed rank.
 */
package cn.brivovia.star.rank.adapter;

import android.view.View;
import android.view.animation.AnimationUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.star.rank.model.pojo.StarRankInfo;
import cn.brivovia.star.rank.widget.StarItemView;

import jiuyou.lt.R;

public class StarRankItemView extends ItemViewHolder<ListDataModel<StarRankInfo>> {
    public StarRankItemView(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewEvent(ListDataModel<StarRankInfo> dataModel, int position) {
        ((StarItemView) this.itemView).followListener = new ItemClickForwarder(this);
    }

    public void onBindData(ListDataModel<StarRankInfo> dataModel, int rank) {
        // rank is both the index into the data model and the shown rank, so position 0 is
        // displayed as rank 1.
        StarRankInfo starRankInfo = (StarRankInfo) dataModel.getItem(rank);
        StarItemView rankItemView = (StarItemView) this.itemView;
        rankItemView.position = rank;
        rankItemView.rankInfo = starRankInfo;
        StarItemView startItemView = (StarItemView) this.itemView;
        String photoUrl = starRankInfo.photoUrl;
        startItemView.avatar.displayImageWithOptions(photoUrl, ImageOptions.userAvatarRoundOptions(startItemView.getResources().getDimensionPixelOffset(R.dimen.default_corner_radius)));
        StarItemView startItemView1 = (StarItemView) this.itemView;
        String userName = starRankInfo.userName;
        startItemView1.nameText.setText(userName);
        StarItemView followItemView = (StarItemView) this.itemView;
        int followStatus = starRankInfo.followStatus;
        // Status 0 or 2 shows the weak follow button; any other status shows the normal
        // send-flower button.
        if (followStatus != 0 && followStatus != 2) {
            followItemView.followButton.setStyle(R.style.NGBorderButton_NormalStyle);
            followItemView.followButton.setText(R.string.send_flower);
        } else {
            followItemView.followButton.setStyle(R.style.NGBorderButton_WeakStyle);
            followItemView.followButton.setText(R.string.follow);
        }
        // The first three ranks show a badge, the others their number
        StarItemView rankIconItemView = (StarItemView) this.itemView;
        if (rank == 0) {
            rankIconItemView.showTopRankIcon(R.drawable.xingying_icon_top1);
        } else if (rank == 1) {
            rankIconItemView.showTopRankIcon(R.drawable.xingying_icon_top2);
        } else if (rank == 2) {
            rankIconItemView.showTopRankIcon(R.drawable.xingying_icon_top3);
        } else {
            // Positions from 3 upward hide the badge and show the number, so position 3 shows "4".
            rankIconItemView.rankIcon.setVisibility(View.GONE);
            rankIconItemView.rankText.setVisibility(View.VISIBLE);
            rankIconItemView.rankText.setText(String.valueOf(rank + 1));
        }
        StarItemView countItemView = (StarItemView) this.itemView;
        int trend = starRankInfo.trend;
        int flowerCount = starRankInfo.flowerCount;
        countItemView.flowerCountText.setTextColor(countItemView.getResources().getColor(R.color.dark_gray));
        countItemView.flowerCountText.setText(String.valueOf(flowerCount));
        // Trend 1 shows up, 2 shows down, and any other value shows fair.
        if (trend == 1) {
            countItemView.trendIcon.setImageResource(R.drawable.rank_up);
        } else if (trend == 2) {
            countItemView.trendIcon.setImageResource(R.drawable.rank_down);
        } else {
            countItemView.trendIcon.setImageResource(R.drawable.rank_fair);
        }
        if (starRankInfo.getShouldPlayAnimation() > 0) {
            StarItemView animationItemView = (StarItemView) this.itemView;
            int shouldPlayAnimation = starRankInfo.getShouldPlayAnimation();
            // Each request becomes a FlowerAnimation holding the loaded animation, the view's
            // shared flowerAnimationListener and the count to add, and it goes to the end of the
            // view's queue.
            StarItemView.FlowerAnimation flowerAnimation = animationItemView.new FlowerAnimation();
            flowerAnimation.animation = AnimationUtils.loadAnimation(BrivoViaClientApplication.getInstance(), R.anim.flower_add_animation);
            flowerAnimation.animation.setAnimationListener(animationItemView.flowerAnimationListener);
            flowerAnimation.count = shouldPlayAnimation;
            animationItemView.flowerAnimations.offer(flowerAnimation);
            StatLogger.e("StarItemView#playAddFlowerAnimation#AnimationSize:%d", animationItemView.flowerAnimations.size());
            // peek returns the head of the queue, which is the animation just offered only when
            // the queue was empty before.
            StarItemView.FlowerAnimation nextAnimation = animationItemView.flowerAnimations.peek();
            if (nextAnimation != null) {
                animationItemView.startFlowerAnimation(nextAnimation);
            } else {
                StatLogger.e("StarItemView#AnimationSize:%d, fAnimation == null",
                        animationItemView.flowerAnimations.size());
            }
            // Clearing the flag keeps a later rebind of the same info from queuing the animation
            // again.
            starRankInfo.setShouldPlayAnimation(0);
        }
    }
}
