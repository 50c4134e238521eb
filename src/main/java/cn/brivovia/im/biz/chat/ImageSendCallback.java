package cn.brivovia.im.biz.chat;

import android.net.Uri;

import cn.brivovia.im.biz.chat.codec.ImageContentCodec.ImageContent;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

/**
 * The callback to handle the image select event
 */
final class ImageSendCallback implements ChatExtendMenu.ImageSelectListener {

    final InputChatFragment panel;

    ImageSendCallback(InputChatFragment panel) {
        this.panel = panel;
    }

    @Override
    public final void onImageSelected(Uri uri) {
        // inputManager may be null here, so the menu is hidden only when one exists.
        if (this.panel.inputManager != null) {
            this.panel.inputManager.hideExtendMenu();
        }

        ImageContent content = new ImageContent(uri.getPath(), null);
        // Builds a content type 3 message from the Uri path, with a null second ImageContent
        // argument.
        ChatMessage message = ChatMessage.makeSendMessage(this.panel.ownerUcid, this.panel.targetId, this.panel.getBizType(), 3, content);
        this.panel.sendMessage(message);
        // onSend runs after sendMessage, and only when a send callback is set.
        if (this.panel.sendCallback != null) {
            ChatPanel.SendCallback callback = this.panel.sendCallback;
            uri.getPath();
            callback.onSend();
        }
    }
}
