/*
 * First step of a two-step relationship check. It stores the blacklist status from the reply on
 * the presenter, then sends sns_relationship_follow_user_status with the same args, and
 * RelationshipBehaviorPresenter$1$1 handles that reply. When the reply carries no BlacklistResult,
 * the follow query is not sent.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;

class RelationshipBehaviorPresenter$1 extends IResultListener {
    final RelationshipBehaviorPresenter this$0;
    final Bundle val$args;

    RelationshipBehaviorPresenter$1(RelationshipBehaviorPresenter presenter, Bundle args) {
        this.this$0 = presenter;
        this.val$args = args;
    }

    @Override
    public void onResult(Bundle bundle) {
        BlacklistResult result = (BlacklistResult) bundle.getParcelable("key_bundle_relationship_result");
        if (result != null) {
            this.this$0.blacklistState = result.getBlacklistStatus();
            checkFollowStatusAndPrepareView();
        }
    }

    private void checkFollowStatusAndPrepareView() {
        Framework.getInstance().getNavigator().sendMessageForResult("sns_relationship_follow_user_status", val$args, new RelationshipBehaviorPresenter$1$1(this));
    }
}
