/*
 * Sends the post-check request for the PostChecker that owns it. It reads the forum ids, type and
 * tid from the owner at run time, not at construction, and registers the owner as the listener for
 * the reply.
 */
package cn.brivovia.gamemanager.forum.model.request;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;

final class PostCheckRunnable
        implements Runnable
{
    final PostChecker owner;

    PostCheckRunnable(PostChecker owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // With no forum set on the owner, nothing is sent and no callback fires.
        if (this.owner.forum != null)
        {
            NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
            int fid = owner.forum.fid;
            int gameId = owner.forum.gameId;
            int type = owner.type;
            int tid = owner.tid;

            Request request = new Request(12008);

            request.setRequestPath("/api/forum.client.checkPost");
            request.put("fid", fid);
            request.put("gameId", gameId);
            request.put("type", type);
            request.put("tid", tid);
            // allowSms is always sent as 1, whatever the owner holds.
            request.put("allowSms", 1);
            dispatcher.sendRequest(request, owner);
        }
    }
}
