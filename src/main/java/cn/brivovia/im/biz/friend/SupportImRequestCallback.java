/*
 * Reads the reply to the IM-support request (type 40026) and passes its isSupportIm int to the
 * inner callback; errors forward the transport code and message. Replies for other request types
 * are ignored.
 */
package cn.brivovia.im.biz.friend;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class SupportImRequestCallback implements RequestManager.RequestFinishListener {
    private final FriendController controller;

    /**
     * 内部通道
     */
    private final ResultCallback callback;

    SupportImRequestCallback(FriendController controller, final ResultCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {

        switch (request.getRequestType()) {
            case 40026:
                // A null reply Bundle produces no callback; Bundle.getInt returns 0 when
                // isSupportIm is missing, so 0 then reaches the listener as resultCode.
                if (null != resultData) {
                    int result = resultData.getInt("isSupportIm");
                    this.callback.onSuccess(Integer.valueOf(result));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int bizErrorCode,
                                     String errorMessage) {

        switch (request.getRequestType()) {
            case 40026:
                // Only errorCode travels on; bizErrorCode is dropped.
                this.callback.onFailure(errorCode, errorMessage);
                break;
            default:
                break;
        }
    }

}
