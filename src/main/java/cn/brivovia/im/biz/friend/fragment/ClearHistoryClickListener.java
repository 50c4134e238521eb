/*
 * Asks for confirmation before clearing the single-chat message history with the fragment's
 * friend. On confirm, IMManager clears the messages. Its session callback then broadcasts
 * "im_message_cleared" with the biz type and target id it received, and shows a toast. The dialog
 * opens only while the fragment is attached to an activity.
 */
package cn.brivovia.im.biz.friend.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.core.base.SessionListener;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class ClearHistoryClickListener implements View.OnClickListener {
    final ChatFriendDetailFragment fragment;

    ClearHistoryClickListener(ChatFriendDetailFragment chatFriendDetailFragment) {
        this.fragment = chatFriendDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.getActivity() != null) {
            new ActionCallbackHelper.AlertDialogBuilder(this.fragment.getActivity()).withoutTitle().setMessage(this.fragment.getString(R.string.friend_chat_detail_clear_history_comfirm)).setCancelable(true).setNegativeText(this.fragment.getString(R.string.cancel)).setPositiveText(this.fragment.getString(R.string.confirm)).setActionCallback(new ActionCallbackHelper.ActionCallback() {
                @Override
                public final void onConfirm() {
                    // friendInfo is checked when the user confirms, not when they click. If it is
                    // null at that point, confirming does nothing.
                    if (ClearHistoryClickListener.this.fragment.friendInfo != null) {
                        IMManager.InstanceHolder.getInstance().clearMessages(ChatTypes.ChatType.SingleChat.code, ClearHistoryClickListener.this.fragment.friendInfo.getUcid(), new SessionListener() {
                            @Override
                            public final void onSessionEvent(int i, long j) {
                                // The type and id reported by the session event are passed on as
                                // biz_type and target_id, so listeners for the notification learn
                                // which conversation was cleared.
                                Bundle bundle = new Bundle();
                                bundle.putInt("biz_type", i);
                                bundle.putLong("target_id", j);
                                ClearHistoryClickListener.this.fragment.sendNotification("im_message_cleared", bundle);
                                ToastUtil.showToast(R.string.friend_chat_detail_clear_history_toast);
                            }
                        });
                    }
                }
            }).create().show();
        }
    }
}
