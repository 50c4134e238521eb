/*
 * Group data callback that, once any result arrives, opens the stored card view's URL through the
 * sender's panel; the result value itself is ignored.
 */
package cn.brivovia.im.biz.chat;

import android.view.View;

import cn.brivovia.im.biz.common.callback.GroupDataCallback;

final class ViewCallback implements GroupDataCallback {
    final ChatPanel.MessageSender owner;
    final View cardView;

    ViewCallback(ChatPanel.MessageSender messageSender, View view) {
        this.owner = messageSender;
        this.cardView = view;
    }

    @Override
    public final void onResult(Object data) {
        ChatPanel.openCardUrl(this.owner.panel, this.cardView);
    }
}
