/*
 * Turns the can-apply outcome into the Bundle the outer listener expects: key result is true on
 * success, or false with error_message holding the failure text.
 */
package cn.brivovia.im.biz.friend;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.callback.ResultCallback;

final class CanApplyCallback implements ResultCallback {
    private final FriendController controller;

    /**
     * 外部回调通道
     */
	private final IResultListener listener;

    CanApplyCallback(FriendController controller, final IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
	public final void onSuccess(final Object data) {
		Bundle b = new Bundle();
		b.putBoolean("result", true);
		this.listener.onResult(b);
	}

	@Override
	public final void onFailure(final int code, final String msg) {
		// The error code is not copied into the Bundle; only the message reaches the listener.
		Bundle b = new Bundle();
		b.putBoolean("result", false);
		b.putString("error_message", msg);
		this.listener.onResult(b);
	}
}
