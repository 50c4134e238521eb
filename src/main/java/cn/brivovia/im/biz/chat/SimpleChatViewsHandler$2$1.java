/*
 * Records a groupat stat tagged ghq, the tag insertMention uses for guild groups, with sr, then
 * hands the picked member bundle to insertPickedMention on the owner of the guild member select
 * listener.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.behavior.StatAggregator;

class SimpleChatViewsHandler$2$1 extends IResultListener {
    final GuildMemberAtSelectListener this$1;

    SimpleChatViewsHandler$2$1(GuildMemberAtSelectListener listener) {
        this.this$1 = listener;
    }

    @Override
    public void onResult(Bundle bundle) {
        StatAggregator.getInstance().addStat("groupat", "ltxqy_all", "ghq", "sr");
        SimpleChatViewsHandler.insertPickedMention(this.this$1.owner, bundle);
    }
}
