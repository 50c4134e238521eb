/*
 * Takes the share actions and opens a contact picker that leads to a confirm dialog. handleMessage
 * ignores calls without a bundle or a signed-in account, and otherwise posts a runnable through
 * TaskExecutor with the arguments it read. dispatchImage and dispatchShare each build an outgoing
 * message from Configuration.myUid with target 0, and openPicker starts the picker with that
 * message and the name of the confirm fragment to show. No path here calls the listener.
 */
package cn.brivovia.im.biz.share;

import android.os.Bundle;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.chat.codec.ImageContentCodec;
import cn.brivovia.im.biz.chat.codec.LinkContentCodec;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.picker.ContactPickerFragment;
import cn.brivovia.im.push.config.Configuration;
import cn.brivovia.library.task.TaskExecutor;

/**
 * Sharing into a chat: "im_share_message_forward" {message} lets the user pick a chat for a chat
 * message; "im_share_dispatch" {mime_type, url, thumbnail_url, text, content_type} shares a
 * picture (an image mime type) or a link the same way. Both need a signed-in account.
 */
@ControllerList(value = {
        "im_share_message_forward",
        "im_share_dispatch",
})
public class ShareController extends BaseController {

    @Override
    public void handleMessage(String action, Bundle data, IResultListener callback) {
        // Both checks come before the action is read, so a share from a signed-out user is dropped
        // silently.
        if (data == null || !AccountUtils.isLoggedIn()) {
            return;
        }
        if ("im_share_message_forward".equals(action)) {
            // The class loader is set before reading the parcelable so that ChatMessage can be
            // unparcelled.
            data.setClassLoader(ChatMessage.class.getClassLoader());
            ChatMessage message = data.getParcelable("message");
            // A bundle without a message does nothing.
            if (message != null) {
                TaskExecutor.post(new ForwardPickerRunnable(this, message));
            }
        } else if ("im_share_dispatch".equals(action)) {
            // Each value is null when its key is missing, and the runnable receives the values as
            // they are.
            TaskExecutor.post(new ShareDispatchRunnable(this, data.getString("mime_type"), data.getString("url"),
                    data.getString("thumbnail_url"), data.getString("text"), data.getString("content_type")));
        }
    }

    void startFragment(String name, Bundle args) {
        Framework.getInstance().getNavigator().startFragment(name, args);
    }

    /** Picks the chat for a picture; SharePictureConfirmFragment sends it there. */
    final void dispatchImage(String url, String thumbnailUrl) {
        // Target id and chat type are left at 0. ForwardConfirmFragment takes the chat from its
        // own arguments (biz_type, target_id) when it sends.
        ChatMessage message = ChatMessage.makeSendMessage(Configuration.myUid, 0, 0, 3,
                new ImageContentCodec.ImageContent(url, thumbnailUrl));
        openPicker(message, SharePictureConfirmFragment.class.getName());
    }

    /** Picks the chat for a link; ForwardConfirmFragment sends it there. */
    final void dispatchShare(String text, String contentType, String url, String thumbnailUrl) {
        LinkContentCodec.LinkContent link = new LinkContentCodec.LinkContent();
        // The share text becomes the link's title, and the content_type string becomes its
        // summary.
        link.title = text;
        link.summary = contentType;
        link.url = url;
        link.thumb = thumbnailUrl;
        ChatMessage message = ChatMessage.makeSendMessage(Configuration.myUid, 0, 0, 9, link);
        openPicker(message, ForwardConfirmFragment.class.getName());
    }

    private void openPicker(ChatMessage message, String confirmFragment) {
        Bundle extra = new Bundle();
        // The message and the redirect flag travel nested under "extra_data". The picker's own
        // options sit at the top level: which fragment to open after a pick, and that it opens as
        // a dialog.
        extra.putParcelable("message", message);
        extra.putBoolean("redirect_to_chat", true);
        Bundle args = new Bundle();
        args.putBundle("extra_data", extra);
        args.putString("redirect_fragment", confirmFragment);
        args.putBoolean("redirect_is_dialog", true);
        startFragment(ContactPickerFragment.class.getName(), args);
    }
}
