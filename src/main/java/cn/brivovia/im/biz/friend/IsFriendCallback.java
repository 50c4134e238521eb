/*
 * Packs the network is-friend answer for the outer listener: result true means the query succeeded
 * and resultData holds whether the user is a friend; result false carries error_message.
 */
package cn.brivovia.im.biz.friend;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.callback.ResultCallback;

final class IsFriendCallback implements ResultCallback {
    private final FriendController controller;

    /**
     * 外部回调通道
     */
	private final IResultListener listener;

    IsFriendCallback(FriendController controller, final IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
	public final void onSuccess(final Object data) {
        Boolean isFriend = (Boolean) data;
		Bundle b = new Bundle();
		b.putBoolean("result", true);
		// result reports the query outcome, not friendship, so a successful query for a non-friend
		// gives result true and resultData false.
		b.putBoolean("resultData", isFriend);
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
