/*
 * Handles the reply to a follow-status query for a TopicMenuPresenter. On success it binds the
 * delete listener, stores the returned state and marks the status loaded. It also records state 1
 * in the presenter's pendingState under the hash of the action string. On failure it records state
 * 3 under the same key and leaves the other fields as they were.
 */
package cn.brivovia.sns.feed.detail;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

class FollowStatusResultListener extends IResultListener {
    final TopicMenuPresenter presenter;

    FollowStatusResultListener(TopicMenuPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onResult(Bundle bundle) {
        boolean success = bundle.getBoolean("result");
        if (success) {
            bundle.setClassLoader(FollowUserResult.class.getClassLoader());
            FollowUserResult result = (FollowUserResult) bundle.getParcelable("key_bundle_relationship_result");
            // A missing result leaves followStatus unchanged, but the success branch still marks
            // the status loaded and sets state 1.
            if (result != null) {
                // bindDeleteListener receives the new state before followStatus is overwritten
                // with it.
                this.presenter.bindDeleteListener(result.state);
                this.presenter.followStatus = result.state;
            }

            this.presenter.followStatusLoaded = true;
            this.presenter.pendingState.recordAction("sns_relationship_follow_user_status".hashCode(), 1);
        } else {
            this.presenter.pendingState.recordAction("sns_relationship_follow_user_status".hashCode(), 3);
        }

    }
}
