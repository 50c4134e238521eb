/*
 * Hands a picked-mention result bundle to insertPickedMention on the owning handler, recording no
 * stat.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

class MentionResultListener extends IResultListener {
    final SimpleChatViewsHandler owner;

    MentionResultListener(SimpleChatViewsHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onResult(Bundle bundle) {
        SimpleChatViewsHandler.insertPickedMention(this.owner, bundle);
    }
}
