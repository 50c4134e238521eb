package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.behavior.StatAggregator;

class SimpleChatViewsHandler$1$1 extends IResultListener {
    final ArmyGuildSelectListener this$1;

    SimpleChatViewsHandler$1$1(ArmyGuildSelectListener listener) {
        this.this$1 = listener;
    }

    @Override
    public void onResult(Bundle bundle) {
        // "jtq" is the tag insertMention uses for army groups. The picked member bundle then goes
        // to insertPickedMention on the owner.
        StatAggregator.getInstance().addStat("groupat", "ltxqy_all", "jtq", "sr");
        SimpleChatViewsHandler.insertPickedMention(this.this$1.owner, bundle);
    }
}
