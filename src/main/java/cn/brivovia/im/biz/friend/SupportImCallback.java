/*
 * Reports the IM-support check to the outer listener as an int under resultCode: the server's
 * isSupportIm value on success, or -1 with error_message on failure.
 */
package cn.brivovia.im.biz.friend;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.callback.ResultCallback;

final class SupportImCallback implements ResultCallback {
    private final FriendController controller;

    /**
     * 外部回调通道
     */
    private final IResultListener listener;

    SupportImCallback(FriendController controller, final IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(final Object data) {
        // Unboxing expects the Integer that SupportImRequestCallback creates; unlike the sibling
        // callbacks, no result boolean is written.
        int result = (Integer) data;
        Bundle b = new Bundle();
        b.putInt("resultCode", result);
        this.listener.onResult(b);
    }

    @Override
    public final void onFailure(final int errCode, final String errMsg) {
        Bundle b = new Bundle();
        b.putInt("resultCode", -1);
        b.putString("error_message", errMsg);
        this.listener.onResult(b);
    }
}
