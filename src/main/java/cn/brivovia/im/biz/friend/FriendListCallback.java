/*
 * Packs the friend list result for the outer listener: on success result true and the list under
 * friendInfoList, on failure result false with resultCode and error_message.
 */
package cn.brivovia.im.biz.friend;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

import java.util.ArrayList;

final class FriendListCallback implements ResultCallback {
    private final FriendController controller;

    /**
     * 外部回调通道
     */
	private final IResultListener listener;

    FriendListCallback(FriendController controller, final IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
	public final void onSuccess(final Object data) {
        // Unchecked cast: data must already be an ArrayList of FriendInfo, since
        // putParcelableArrayList needs that list type.
        ArrayList<FriendInfo> value = (ArrayList<FriendInfo>) data;
		Bundle bundle = new Bundle();
		bundle.putBoolean("result", true);
		bundle.putParcelableArrayList("friendInfoList", value);
		this.listener.onResult(bundle);
	}

	@Override
	public final void onFailure(final int errCode, final String errMsg) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("result", false);
		// resultCode is written only on failure; on success, reading it gives the Bundle default.
		bundle.putInt("resultCode", errCode);
		bundle.putString("error_message", errMsg);
		this.listener.onResult(bundle);
	}

}
