/*
 * Sends the delete-thread request for a thread id, shows a "deleting" wait dialog, and records a
 * delete stat that includes the floor. The fragment is given to sendRequest as the receiver, so
 * the result is handled there.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.behavior.StatAggregator;

import jiuyou.lt.R;

final class DeleteThreadTask implements Runnable {
    final int tid;
    final PostsDetailFragment fragment;
    final int floor;

    DeleteThreadTask(PostsDetailFragment postsDetailFragment, int tid, int floor) {
        this.fragment = postsDetailFragment;
        this.tid = tid;
        this.floor = floor;
    }

    @Override
    public final void run() {
        NetworkDispatcher requestManager = NetworkDispatcher.getInstance();
        // 12010 is the request type. Its result comes back to the fragment passed to sendRequest
        // below.
        Request request = new Request(12010);
        request.setRequestPath("/api/forum.client.deleteThread");
        request.put("tid", this.tid);
        requestManager.sendRequest(request, this.fragment);
        this.fragment.showWaitDialog(R.string.deleting, true);
        // The floor is sent as a string extra; for example, floor 3 gives "3".
        StatAggregator.getInstance().addStatWithExtras("btn_delete", this.fragment.statSource + "tzxqy_tz", this.floor + "", "");
    }
}
