/*
 * Second step of the relationship check started in RelationshipBehaviorPresenter$1. It stores the
 * reported follow status on the presenter and calls showContentView only when both that state and
 * the stored blacklist state are 0 or 2. Follow 2 with blacklist 0 shows the view; follow 1 does
 * not.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

class RelationshipBehaviorPresenter$1$1 extends IResultListener {
    final RelationshipBehaviorPresenter$1 this$1;

    RelationshipBehaviorPresenter$1$1(RelationshipBehaviorPresenter$1 listener) {
        this.this$1 = listener;
    }

    @Override
    public void onResult(Bundle bundle) {
        FollowUserResult result = (FollowUserResult) bundle.getParcelable("key_bundle_relationship_result");
        if (result != null) {
            this.this$1.this$0.followState = result.getFollowStatus();
            if ((this.this$1.this$0.followState == 0 || this.this$1.this$0.followState == 2) && (this.this$1.this$0.blacklistState == 0 || this.this$1.this$0.blacklistState == 2)) {
                this.this$1.this$0.showContentView();
            }
        }
    }
}
