package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.behavior.StatAggregator;

class SimpleChatViewsHandler$4 extends IResultListener {
    final SimpleChatViewsHandler this$0;

    SimpleChatViewsHandler$4(SimpleChatViewsHandler handler) {
        this.this$0 = handler;
    }

    @Override
    public void onResult(Bundle bundle) {
        // "ptq" is the tag insertMention uses for groups that are neither army nor guild.
        StatAggregator.getInstance().addStat("groupat", "ltxqy_all", "ptq", "sr");
        SimpleChatViewsHandler.insertPickedMention(this.this$0, bundle);
    }
}
