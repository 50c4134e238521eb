/*
 * Passes a friend-list network result straight through to a ResultCallback. The success list is
 * handed over unchanged, and an error is logged with its code, type and message.
 */
package cn.brivovia.sns.user.relationship.model;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

public final class LoadFriendListCallback implements BaseNetRequest.ListCallback<BaseUserInfo> {
    final RelationshipModel owner;
    final ResultCallback callback;

    public LoadFriendListCallback(RelationshipModel owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(ArrayList<BaseUserInfo> pageResult) {
        callback.onSuccess(pageResult);
    }

    @Override
    public final void onError(long j, int i, String s) {
        StatLogger.warn("error on loadFriendList(): code=%d, type=%d, msg=%s", j, i, s);
        // The long code is only logged; onFailure receives just the int reason and the message.
        callback.onFailure(i, s);
    }
}
