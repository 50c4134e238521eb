package cn.brivovia.gamemanager.forum.model.request;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;

/**
 * Sends the check-post request with the owner's forum, type and tid as they are when it runs.
 * Replies go to the owner's onRequestFinished or onRequestError.
 */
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
        // With no forum set, nothing is sent and no callback is invoked.
        if (this.owner.forum != null)
        {
            NetworkDispatcher localNetworkDispatcher = NetworkDispatcher.getInstance();
            int i = owner.forum.fid;
            int j = owner.forum.gameId;
            int k = owner.type;
            int l = owner.tid;

            Request localRequest = new Request(12008);

            localRequest.setRequestPath("/api/forum.client.checkPost");
            localRequest.put("fid", i);
            localRequest.put("gameId", j);
            localRequest.put("type", k);
            localRequest.put("tid", l);
            localRequest.put("allowSms", 1);
            localNetworkDispatcher.sendRequest(localRequest, owner);
        }
    }
}
