/*
 * Adapts a ResultCallback to the IResultListener that FeedController received for the photo-list
 * command, so the listener's onResult is called on success and on failure.
 */
package cn.brivovia.sns.feed.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.callback.ResultCallback;

/**
 * @see {@link FeedController#handleMessage(String, Bundle, IResultListener)}
 */
final class FeedRequestCallback implements ResultCallback {
    final FeedController controller;
    final IResultListener listener;

    FeedRequestCallback(FeedController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object resultData) {
        // 获取图片动态成功
        Bundle bf = ((Bundle) resultData);
        listener.onResult(bf);
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage) {
        // 获取图片动态失败
        Bundle bundle = new Bundle();
        // Failure goes through the same onResult with a fresh Bundle holding only error_message;
        // errorCode is not passed on.
        bundle.putString("error_message", errorMessage);
        listener.onResult(bundle);
    }
}
