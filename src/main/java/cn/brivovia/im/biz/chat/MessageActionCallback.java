package cn.brivovia.im.biz.chat;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.common.util.ConversationMenuDialog;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppUtils;

/**
 * The callback for the menu item clicking in the message action menu
 */
final class MessageActionCallback implements ConversationMenuDialog.MenuClickListener {

    final InputChatFragment panel;

    final ChatMessage message;

    MessageActionCallback(InputChatFragment panel, ChatMessage message) {
        this.panel = panel;
        this.message = message;
    }

    /**
     * Acts on the menu position, not the id: 1 forwards, 2 copies, 3 deletes. Any other position
     * only dismisses the dialog.
     */
    @Override
    public final void onMenuClick(Dialog dialog, int id, int position, Object data) {
        // The copy holds plain text instead of HTML content
        ChatMessage messageCopy = new ChatMessage(this.message);
        // Only content type 4 is converted. Its HTML is flattened to text and the copy is
        // relabelled type 1, so the clipboard gets plain text.
        if (this.message.getContentType() == 4) {
            messageCopy.setContent(Html.fromHtml(messageCopy.getContent()).toString());
            messageCopy.setContentType(1);
        }

        switch (position) {
            case 1:
                StatAggregator.getInstance().addStat("btn_forwardchat", "imltxqy_all");
                Bundle bundle = new Bundle();
                // Forwarding passes the original message, not the plain-text copy.
                bundle.putParcelable("message", this.message);
                Framework.getInstance().getNavigator().sendMessage("im_share_message_forward", bundle);
                break;
            case 2:
                StatAggregator.getInstance().addStat("btn_copychat", "imltxqy_all");
                AppUtils.copyToClipboard(messageCopy.getContent());
                break;
            case 3:
                StatAggregator.getInstance().addStat("btn_deletechat", "imltxqy_all");
                // Deletion also uses the original message, not the copy.
                IMManager.InstanceHolder.getInstance().interceptMessage(this.message, new RemoveMessageCallback(this.panel, this.message));
                break;
            default:
                break;
        }

        // The dialog is dismissed for every position, including unknown ones.
        dialog.dismiss();
    }
}
