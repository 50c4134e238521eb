package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

class SimpleChatViewsHandler$3 extends IResultListener {
    final SimpleChatViewsHandler this$0;

    SimpleChatViewsHandler$3(SimpleChatViewsHandler handler) {
        this.this$0 = handler;
    }

    @Override
    public void onResult(Bundle bundle) {
        // Same handling as the other selection results, but no stat is recorded.
        SimpleChatViewsHandler.insertPickedMention(this.this$0, bundle);
    }
}
