/*
 * Click handler for the follow button. It reports the current follow state to an optional stat
 * callback, swaps the button for a spinner, and sends a follow or unfollow request for the
 * presenter's target. It reads and writes the presenter's fields directly, and bind is where it
 * gets attached, so it runs only after the views are set.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class FollowButtonClickListener implements View.OnClickListener {
    final FollowButtonPresenter presenter;
    final FollowStatCallback callback;

    FollowButtonClickListener(FollowButtonPresenter followButtonPresenter, FollowStatCallback followStatCallback) {
        this.presenter = followButtonPresenter;
        this.callback = followStatCallback;
    }

    @Override
    public final void onClick(View view) {
        // Statuses 1 and 3 mean the target is already followed
        boolean followed = false;
        if (this.presenter.followStatus == 1 || this.presenter.followStatus == 3) {
            followed = true;
        }
        String followedStat = followed ? "y" : "n";
        // Example: status 3 gives followedStat "y" and statCode "hxgz"; status 9 gives "n" and a
        // null code.
        String statCode = FollowButtonPresenter.getStatCode(this.presenter.followStatus);
        if (this.callback != null) {
            this.callback.onStatSelected(followedStat, statCode);
        }
        FollowButtonPresenter followButtonPresenter = this.presenter;
        // The spinner is VISIBLE and the button disabled and INVISIBLE, with its text and icons
        // cleared, so further clicks do nothing while the request runs; INVISIBLE keeps the
        // button's layout space.
        followButtonPresenter.progressBar.setVisibility(0);
        followButtonPresenter.followButton.setEnabled(false);
        followButtonPresenter.followButton.setText("");
        followButtonPresenter.followButton.setVisibility(4);
        followButtonPresenter.followButton.setCompoundDrawables(null, null, null, null);
        Bundle bundle = new Bundle();
        bundle.putLong("targetUcid", followButtonPresenter.targetUcid);
        bundle.putString("param_stat_a1", followButtonPresenter.statParam);
        // Only statuses 0 and 2 send a follow request. Every other status, including 9 and unknown
        // values, records btn_attention and sends the unfollow request instead.
        if (followButtonPresenter.followStatus == 0 || followButtonPresenter.followStatus == 2) {
            Framework.getInstance().getNavigator().sendMessageForResult("sns_relationship_follow_user_add", bundle, new GroupMemberRelationshipPresenter$3(followButtonPresenter));
            return;
        }
        StatAggregator.getInstance().addStatWithExtra("btn_attention", followButtonPresenter.statParam, "y");
        Framework.getInstance().getNavigator().sendMessageForResult("sns_relationship_follow_user_cancel", bundle, new GroupMemberRelationshipPresenter$4(followButtonPresenter));
    }
}
