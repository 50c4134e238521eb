/*
 * After the reply-delete dialog closes, sends a delete-reply request only when the pressed button
 * was btn_right; any other button does nothing.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.behavior.StatAggregator;

import jiuyou.lt.R;

final class ReplyDeleteConfirmTask implements ContentDialog.PopupItemCallback {
    final ReplyDeleteClickListener owner;
    final View view;

    ReplyDeleteConfirmTask(ReplyDeleteClickListener replyDeleteClickListener, View view) {
        owner = replyDeleteClickListener;
        this.view = view;
    }

    @Override
    public final void onDismissed() {
        switch (view.getId()) {
            case R.id.btn_right:
                int tid;
                // A missing thread gives tid 0, which blocks the request below.
                if (owner.fragment.threadInfo.thread != null) {
                    tid = owner.fragment.threadInfo.thread.tid;
                } else {
                    tid = 0;
                }
                // The request needs both a non-negative position and a positive tid. For example,
                // position 2 with tid 0 sends nothing.
                if (owner.position >= 0 && tid > 0) {
                    Post post = owner.fragment.posts.get(owner.position);
                    // The stat is recorded before the request is sent, with the floor as a string
                    // extra.
                    StatAggregator.getInstance().addStatWithExtras("btn_delete", "tzxqy_hf", owner.floor + "", "");
                    NetworkDispatcher requestManager = NetworkDispatcher.getInstance();
                    int pid = post.pid;
                    Request request = new Request(12011);
                    request.setRequestPath("/api/forum.client.deleteReply");
                    request.put("pid", pid);
                    request.put("tid", tid);
                    // The 12011 request carries pid and tid, and the fragment receives the result.
                    requestManager.sendRequest(request, owner.fragment);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
