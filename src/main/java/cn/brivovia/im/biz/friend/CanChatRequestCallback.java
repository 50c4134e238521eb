/*
 * Converts the can-chat network reply into a boolean for the inner callback, without checking the
 * request type. The value under key result becomes the success value, and Bundle.getBoolean yields
 * false when that key is absent.
 */
package cn.brivovia.im.biz.friend;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class CanChatRequestCallback implements RequestManager.RequestFinishListener {
    private final FriendController controller;

    /**
     * 内部通道
     */
    private final ResultCallback callback;

    CanChatRequestCallback(FriendController controller, final ResultCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
	public final void onRequestFinished(Request request, Bundle resultData) {

		if (null != resultData) {
			boolean result = resultData.getBoolean("result");
			this.callback.onSuccess(result);

		} else {

			// A missing reply Bundle counts as failure with code -1 and an empty message.
			this.callback.onFailure(-1, "");
		}
	}

	@Override
	public final void onRequestError(Request request, Bundle resultData, int errorCode, int bizErrorCode,
			String errorMessage) {

		this.callback.onFailure(errorCode, errorMessage);
	}
}
