/*
 * Handles a tap on the original-thread title shown under a reply. It logs a stat with a key
 * different from the content tap, builds the URL with the reply id fixed at "0", and passes pid -1
 * so openReply shows the whole thread rather than this reply.
 */
package cn.brivovia.gamemanager.forum.adapter;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.MyReply;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class ReplyTitleClickListener implements View.OnClickListener {
    final MyReplyAdapter adapter;
    final MyReply reply;

    ReplyTitleClickListener(MyReplyAdapter adapter, MyReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public final void onClick(View view) {
        AccountInitTask.getInstance().getAccount();
        if (AccountUtils.getUcid() == adapter.userId) {
            StatAggregator.getInstance().addStatWithExtras("detail_activitie", "wdtz_hfytz", "", "");
        } else {
            StatAggregator.getInstance().addStatWithExtras("detail_activitie", "tdtz_hfytz", String.valueOf(adapter.userId), "");
        }

        // {replyId} is always replaced by "0", so ".../{topicId}/{replyId}" with tid 12 becomes
        // ".../12/0".
        String targetUrl = adapter.urlTemplate.toString().replace("{replyId}", "0");
        targetUrl = targetUrl.replace("{topicId}", "" + reply.tid);
        // -1 is the pid value openReply checks to choose the thread-detail bundle.
        adapter.openReply(reply.special, reply.tid, -1, targetUrl);
    }

}
