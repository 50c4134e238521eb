package cn.brivovia.im.biz.chat;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.im.biz.common.util.ConversationMenuDialog;
import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

final class ChatDialogActionListener implements ConversationMenuDialog.MenuClickListener {

    final ChatFragment.ChatFragmentHelper helper;

    final String text;

    ChatDialogActionListener(ChatFragment.ChatFragmentHelper helper, String text) {
        this.helper = helper;
        this.text = text;
    }

    @Override
    public final void onMenuClick(Dialog dialog, int id, int position, Object data) {
        switch (id) {
            case 0:
                AppUtils.copyToClipboard(this.text);
                break;
            case 1:
                JSONObject object = new JSONObject();
                ToastUtil.put(object, "keyword", (Object) this.text);
                AppUtils.switchToPage("common", object, "/guild/base/search.html");
                break;
            case 2:
                if (!TextUtils.isEmpty(this.text)) {
                    Bundle args = new Bundle();
                    // The text must be a decimal number. Otherwise Long.valueOf throws
                    // NumberFormatException.
                    args.putLong("groupId", Long.valueOf(this.text).longValue());
                    args.putInt("type", 1);
                    args.putLong("guildId", 0L);
                    this.helper.chatFragment.startFragment(GroupInfoSimpleFragment.class.getName(), args);
                }
                break;
            default:
                break;
        }

        // The dialog is dismissed for every id, even when no action ran.
        dialog.dismiss();
    }
}
