/*
 * Turns the delete-friend outcome into the outer listener's Bundle: result true plus resultData
 * carrying the Boolean from the request callback, or result false with error_message.
 */
package cn.brivovia.im.biz.friend;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.callback.ResultCallback;

final class DeleteFriendCallback implements ResultCallback {
    private final FriendController controller;

    /**
     * 外部回调通道
     */
	private final IResultListener listener;

    DeleteFriendCallback(FriendController controller, final IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
	public final void onSuccess(final Object data) {
        // DeleteFriendRequestCallback always passes Boolean true, so resultData is true whenever
        // result is.
        Boolean isDeleted = (Boolean) data;
		Bundle b = new Bundle();
		b.putBoolean("result", true);
		b.putBoolean("resultData", isDeleted);
		this.listener.onResult(b);
	}

	@Override
	public final void onFailure(final int code, final String msg) {
		Bundle b = new Bundle();
		b.putBoolean("result", false);
		b.putString("error_message", msg);
		this.listener.onResult(b);
	}
}
