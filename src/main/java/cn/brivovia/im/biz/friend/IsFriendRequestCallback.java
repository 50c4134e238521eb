/*
 * Reads the reply to the is-friend request (type 40024) and hands the inner callback a boolean or
 * an error; other request types are ignored.
 */
package cn.brivovia.im.biz.friend;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class IsFriendRequestCallback implements RequestManager.RequestFinishListener {
    private final FriendController controller;

    /**
     * 内部通道
     */
    private final ResultCallback callback;

    IsFriendRequestCallback(FriendController controller, final ResultCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
	public final void onRequestFinished(final Request request, final Bundle bundle) {

		switch (request.getRequestType()) {
            case 40024:
                // A null reply Bundle triggers no callback; a present one lacking key result gives
                // false.
                if (null != bundle) {
                    boolean isFriend = bundle.getBoolean("result");
                    IsFriendRequestCallback.this.callback.onSuccess(isFriend);
                }
                break;
        }
    }

    @Override
	public final void onRequestError(final Request request, final Bundle bundle, final int state, final int errCode,
			final String msg) {

		switch (request.getRequestType()) {
            case 40024:
                // The first error code, named state here, is forwarded; errCode sits in the
                // business-code position of this signature and is dropped.
                IsFriendRequestCallback.this.callback.onFailure(state, msg);
                break;
        }
    }
}
