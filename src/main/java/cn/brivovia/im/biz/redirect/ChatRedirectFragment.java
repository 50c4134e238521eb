package cn.brivovia.im.biz.redirect;

import android.os.Bundle;

import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.im.type.ChatTypes;

/**
 * Opens the chat that a link names ("target_id", "biz_type") when it starts the app. With
 * "auto_join_group" a group is joined first, and the join opens the group chat when it succeeds.
 * It shows nothing itself and closes as soon as it has handed on.
 */
public class ChatRedirectFragment extends BaseDialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        Bundle args = getBundleArguments();
        if (args != null) {
            long targetId = args.getLong("target_id");
            int bizType = args.getInt("biz_type");
            if (args.getBoolean("auto_join_group") && bizType == ChatTypes.ChatType.GroupChat.code) {
                Bundle join = new Bundle();
                join.putLong("group_id", targetId);
                join.putString("reason", "");
                getEnvironment().sendMessage("im_group_request_apply_join_group", join);
            } else {
                Bundle chat = new Bundle();
                chat.putInt("biz_type", bizType);
                chat.putLong("target_id", targetId);
                getEnvironment().sendMessage("im_chat_enter_chat", chat);
            }
        }
        dismissAllowingStateLoss();
    }
}
