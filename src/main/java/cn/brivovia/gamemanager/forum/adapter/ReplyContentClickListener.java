/*
 * Handles a tap on a reply's text. It logs a stat whose key depends on whether the adapter's
 * userId is the signed-in account, fills the adapter's urlTemplate with this reply's ids, and
 * passes the result to openReply.
 */
package cn.brivovia.gamemanager.forum.adapter;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.MyReply;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class ReplyContentClickListener implements View.OnClickListener {
    final MyReplyAdapter adapter;
    final MyReply reply;

    ReplyContentClickListener(MyReplyAdapter adapter, MyReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public final void onClick(View view) {
        AccountInitTask.getInstance().getAccount();
        // The stat for another user's profile carries that userId as an extra.
        if (AccountUtils.getUcid() == adapter.userId) {
            StatAggregator.getInstance().addStatWithExtras("detail_activitie", "wdtz_hf", "", "");
        } else {
            StatAggregator.getInstance().addStatWithExtras("detail_activitie", "tdtz_hf", String.valueOf(adapter.userId), "");
        }
        // For example, ".../{topicId}/{replyId}" with tid 12 and pid 34 becomes ".../12/34".
        String targetUrl = adapter.urlTemplate.toString().replace("{replyId}", "" + reply.pid);
        targetUrl = targetUrl.replace("{topicId}", "" + reply.tid);
        adapter.openReply(reply.special, reply.tid, reply.pid, targetUrl);
    }
}
