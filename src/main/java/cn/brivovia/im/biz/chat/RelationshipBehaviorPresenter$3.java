/*
 * Handles the reply to a follow request. It stores the follow state on the presenter and calls
 * access$5900 on it when the state is 1 or 3. It records attentionsuccess, or attentionfail with
 * the result code, and then refreshes the buttons. The buttons are refreshed even when the reply
 * holds no FollowUserResult.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

class RelationshipBehaviorPresenter$3 extends IResultListener {
    final RelationshipBehaviorPresenter this$0;

    RelationshipBehaviorPresenter$3(RelationshipBehaviorPresenter presenter) {
        this.this$0 = presenter;
    }

    @Override
    public void onResult(Bundle bundle) {
        FollowUserResult result = (FollowUserResult) bundle.getParcelable("key_bundle_relationship_result");
        if (result != null) {
            this.this$0.followState = result.getFollowStatus();
            if (this.this$0.followState == 1 || this.this$0.followState == 3) {
                RelationshipBehaviorPresenter.access$5900(this.this$0);
            }
            if (result.isSuccess()) {
                StatAggregator.getInstance().addStat("attentionsuccess", "imltxqy_all");
            } else {
                StatAggregator.getInstance().addStat("attentionfail", "imltxqy_all", String.valueOf(result.code));
            }
        }
        this.this$0.updateButtons();
    }
}
