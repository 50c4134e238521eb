/*
 * Handles a blacklist reply: stores the blacklist state, calls access$5900 on the presenter when
 * the state is 1 or 3, and refreshes the buttons whether or not a BlacklistResult came back.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;

class RelationshipBehaviorPresenter$4 extends IResultListener {
    final RelationshipBehaviorPresenter this$0;

    RelationshipBehaviorPresenter$4(RelationshipBehaviorPresenter presenter) {
        this.this$0 = presenter;
    }

    @Override
    public void onResult(Bundle bundle) {
        BlacklistResult result = (BlacklistResult) bundle.getParcelable("key_bundle_relationship_result");
        if (result != null) {
            this.this$0.blacklistState = result.getBlacklistStatus();
            if (this.this$0.blacklistState == 1 || this.this$0.blacklistState == 3) {
                RelationshipBehaviorPresenter.access$5900(this.this$0);
            }
        }
        this.this$0.updateButtons();
    }
}
