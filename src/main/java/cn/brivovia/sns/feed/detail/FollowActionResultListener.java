/*
 * Handles the Bundle reply to a follow action for a TopicMenuPresenter. On success it copies the
 * returned state, when present, into the presenter's followStatus and logs "attentionsuccess". On
 * failure it logs "attentionfail" and leaves the status as it was.
 */
package cn.brivovia.sns.feed.detail;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

class FollowActionResultListener extends IResultListener {
    final TopicMenuPresenter presenter;

    FollowActionResultListener(TopicMenuPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onResult(Bundle bundle) {
        boolean success = bundle.getBoolean("result");
        String followed;
        if (success) {
            // The class loader is set before getParcelable so the Bundle can rebuild a
            // FollowUserResult.
            bundle.setClassLoader(FollowUserResult.class.getClassLoader());
            FollowUserResult result = (FollowUserResult) bundle.getParcelable("key_bundle_relationship_result");
            if (result != null) {
                this.presenter.followStatus = result.state;
            }

            followed = TopicMenuPresenter.isFollowed(this.presenter.followStatus) ? "y" : "n";
            TopicDetailStats.statDetailEvent("attentionsuccess", followed, null);
        } else {
            // Reports the inverse of the stored status: "n" when followStatus counts as followed,
            // "y" otherwise.
            followed = TopicMenuPresenter.isFollowed(this.presenter.followStatus) ? "n" : "y";
            TopicDetailStats.statDetailEvent("attentionfail", followed, null);
        }

    }
}
