/*
 * Handles the reply to the delete-friend request (type 40018) for one ucid. Success first drops
 * the local single-chat conversation with that friend, then reports true to the inner callback; an
 * error forwards the transport code and message. Other request types are ignored on both paths.
 */
package cn.brivovia.im.biz.friend;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.im.core.IMManager.InstanceHolder;
import cn.brivovia.im.type.ChatTypes.ChatType;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class DeleteFriendRequestCallback implements RequestManager.RequestFinishListener {
    private final FriendController controller;

    /**
     * 好友UCID
     */
    private final long ucid;

    /**
     * 内部回调通道
     */
    private final ResultCallback callback;

    DeleteFriendRequestCallback(FriendController controller, long ucid, final ResultCallback callback) {
        this.controller = controller;
        this.ucid = ucid;
        this.callback = callback;
    }

    @Override
	public final void onRequestFinished(Request request, Bundle resultData) {

		switch (request.getRequestType()) {
            case 40018:
                // 同步删除本地会话
                InstanceHolder.getInstance().removeConversation(ChatType.SingleChat.code, ucid);
                // onSuccess comes after the conversation removal, so the listener sees the
                // conversation already gone; the reply Bundle is never read, even when null.
                this.callback.onSuccess(Boolean.valueOf(true));
                break;
            default:
                break;
        }
    }

    @Override
	public final void onRequestError(Request request, Bundle resultData, int errorCode, int bizErrorCode,
			String errorMessage) {

		switch (request.getRequestType()) {
            case 40018:
                // errorCode is forwarded; bizErrorCode is not.
                this.callback.onFailure(errorCode, errorMessage);
                break;
            default:
                break;
        }
    }
}
