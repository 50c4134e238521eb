/*
 * Handles the reply to the join request sent from GuildIdCallback, reading groupId, reason and the
 * spinner from that owner. Each reply stops the spinner if there is one, and the ghjtzl_all stat
 * with the guild id is logged on success and on error. On success with no reason it opens the
 * group chat and tells other screens about the join; with a reason it only toasts and pops the
 * page. Other state codes and request errors toast the server message.
 */
package cn.brivovia.im.biz.group.model;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class GuildJoinRequestCallback implements RequestManager.RequestListener {

    final GuildIdCallback owner;
    final long guildId;

    GuildJoinRequestCallback(GuildIdCallback owner, long guildId) {
        this.owner = owner;
        this.guildId = guildId;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (this.owner.spinningDialog != null)
            this.owner.spinningDialog.stopLoading();
        // Only 2000000 counts as success; a missing code reads as 0 and takes the failure toast.
        int code = bundle.getInt("result_state_code");
        if (code == 2000000) {
            StatAggregator.getInstance().addStat("ghjtzl_all", String.valueOf(this.guildId));
            // An empty or null reason is the direct-join path.
            if (TextUtils.isEmpty(this.owner.reason)) {
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("extra_args_target_type", ChatTypes.ChatType.GroupChat);
                bundle1.putLong("extra_args_target_id", this.owner.groupId);
                // The current page is popped before the chat fragment starts, and only when the
                // activity is a BaseActivityWrapper.
                if (GroupManager2.navigator().getCurrentActivity() instanceof BaseActivityWrapper)
                    ((BaseActivityWrapper) GroupManager2.navigator().getCurrentActivity()).popFragment();
                Framework.getInstance().getNavigator().startFragment(ChatFragment.class.getName(), bundle1, false, 2);
                Bundle bundle2 = new Bundle();
                bundle2.putLong("group_id", this.owner.groupId);
                GroupManager2.navigator().sendNotification(Notification2.create("im_joind_group_success", bundle2));
                Bundle bundle3 = new Bundle();
                bundle3.putBoolean("force_fetch", true);
                bundle3.putBoolean("send_broadcast", true);
                GroupManager2.sendMessage("im_group_request_load_group_list", bundle3);
            } else {
                ToastUtil.showToast(R.string.apply_success);
                if (GroupManager2.navigator().getCurrentActivity() instanceof BaseActivityWrapper)
                    ((BaseActivityWrapper) GroupManager2.navigator().getCurrentActivity()).popFragment();
            }
        } else {
            ToastUtil.showToastMessage(bundle.getString("result_msg"));
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int stateCode, int errorCode, String msg) {
        if (this.owner.spinningDialog != null)
            this.owner.spinningDialog.stopLoading();
        ToastUtil.showToastMessage(msg);
        // The error stat carries the state code as an extra, setting it apart from the success
        // stat under the same key.
        StatAggregator.getInstance().addStatWithExtra("ghjtzl_all", String.valueOf(this.guildId), String.valueOf(stateCode));
    }
}
