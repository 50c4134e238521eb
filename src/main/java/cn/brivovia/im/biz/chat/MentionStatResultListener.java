/*
 * Records a groupat stat tagged ptq, the tag insertMention uses for ordinary groups, with sr, then
 * hands the picked member bundle to insertPickedMention on the owner.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.behavior.StatAggregator;

class MentionStatResultListener extends IResultListener {
    final SimpleChatViewsHandler owner;

    MentionStatResultListener(SimpleChatViewsHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onResult(Bundle bundle) {
        StatAggregator.getInstance().addStat("groupat", "ltxqy_all", "ptq", "sr");
        SimpleChatViewsHandler.insertPickedMention(this.owner, bundle);
    }
}
