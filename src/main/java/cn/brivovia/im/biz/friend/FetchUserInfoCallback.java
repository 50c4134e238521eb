/*
 * Delivers a fetched user profile to the outer listener under key base_info, stamping it with the
 * requested ucid first. With no listener both paths do nothing.
 */
package cn.brivovia.im.biz.friend;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.network.net.api.BaseNetRequest;

final class FetchUserInfoCallback implements BaseNetRequest.ObjectCallback {
    private final FriendController controller;

    /**
     * 外部回调通道
     */
	private final IResultListener listener;

    /**
     * 要获取的ucid
     */
    private final long ucid;


    /**
     * 构造方法
     */
    FetchUserInfoCallback(FriendController controller, final IResultListener listener, long ucid) {
        this.controller = controller;
        this.listener = listener;
        this.ucid = ucid;
    }

    @Override
	public final void onSuccess(final Parcelable data) {
        BaseUserInfo info = (BaseUserInfo) data;
		if (this.listener != null) {
            if (info != null) {
                // The ucid comes from the request, not the reply; a null profile is still
                // delivered, as a null base_info entry.
                info.setUcid(ucid);
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("base_info", info);
            this.listener.onResult(bundle);
		}
	}

    @Override
    public final void onError(final long requestId, final int code, final String msg) {
        if (this.listener != null) {
            // Errors give the listener a null Bundle rather than a Bundle with an error flag, so
            // callers must check for null.
            this.listener.onResult(null);
        }
    }
}
