/*
 * Reports the outcome of an unbind request to the controller's caller as a Bundle: result true on
 * success, or result false with the error code and message on failure. The keys match the bind
 * callback, so callers can read both replies the same way. The response object and resultCode are
 * not forwarded.
 */
package cn.brivovia.guild.biz.management.bindstar.controller;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.net.api.BaseNetRequest;

final class UnbindResultCallback implements BaseNetRequest.ObjectCallback {
    final BindStarController controller;
    final IResultListener listener;

    UnbindResultCallback(BindStarController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Parcelable t) {
        // With a null listener the outcome is dropped.
        if (listener != null) {
            Bundle result = new Bundle();
            result.putBoolean("result", true);
            listener.onResult(result);
        }
    }

    @Override
    public final void onError(long resultCode, int errorCode, String errorMessage) {
        if (listener != null) {
            Bundle result = new Bundle();
            result.putBoolean("result", false);
            result.putInt("result_failed_error_code", errorCode);
            result.putString("result_failed_error_msg", errorMessage);
            listener.onResult(result);
        }
    }
}
