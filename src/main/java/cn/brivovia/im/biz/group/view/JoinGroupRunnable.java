/*
 * Sends the apply-to-join-group message for one recommended group through the framework navigator,
 * carrying the group id and a null reason, with JoinGroupResultCallback receiving the result.
 * RecommendGroupView hands it to ChatController.ensureLoggedIn when the group's joinPermission is
 * 2.
 */
package cn.brivovia.im.biz.group.view;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.im.biz.group.pojo.RecommendGameGroupInfo;

final class JoinGroupRunnable implements Runnable {
    final RecommendGameGroupInfo groupInfo;
    final RecommendGroupView view;

    JoinGroupRunnable(RecommendGroupView recommendgroupview,
                      RecommendGameGroupInfo recommendgamegroupinfo) {
        this.view = recommendgroupview;
        this.groupInfo = recommendgamegroupinfo;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", this.groupInfo.id);
        bundle.putString("reason", null);

        Framework.getInstance().getNavigator().sendMessageForResult(
                "im_group_request_apply_join_group", bundle, new JoinGroupResultCallback(this));
    }
}
