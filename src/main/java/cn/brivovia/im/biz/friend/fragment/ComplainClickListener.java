/*
 * Opens the complaint screen about the friend shown in the fragment, with that friend's ucid as
 * the target and single chat as the target type. Clicks while friendInfo is null do nothing.
 */
package cn.brivovia.im.biz.friend.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.im.biz.complain.ComplainFragment;
import cn.brivovia.im.type.ChatTypes;

final class ComplainClickListener implements View.OnClickListener {
    final ChatFriendDetailFragment fragment;

    ComplainClickListener(ChatFriendDetailFragment chatFriendDetailFragment) {
        this.fragment = chatFriendDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.friendInfo != null) {
            Bundle bundle = new Bundle();
            // The complaint, report and scene types are fixed at 1 here. The ucid is sent as a
            // string twice, under targetId and under extra_args_target_id.
            bundle.putInt("complain_type", 1);
            bundle.putInt("reportType", 1);
            bundle.putString("targetId", String.valueOf(this.fragment.friendInfo.getUcid()));
            bundle.putInt("sceneType", 1);
            bundle.putString("extra_args_target_id", String.valueOf(this.fragment.friendInfo.getUcid()));
            bundle.putSerializable("extra_args_target_type", ChatTypes.ChatType.SingleChat);
            Framework.getInstance().getNavigator().startFragment(ComplainFragment.class.getName(), bundle);
        }
    }
}
