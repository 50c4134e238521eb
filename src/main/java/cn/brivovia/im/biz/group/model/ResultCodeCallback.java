/*
 * Turns a request reply into a bundle for an IResultListener. A finished reply passes its long
 * code on as resultCode, or 0 when the key is missing. An error with errorCode 1 passes type 1;
 * any other error passes the text from ErrorMessages as result_failed_error_msg.
 */
package cn.brivovia.im.biz.group.model;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;

public final class ResultCodeCallback implements RequestManager.RequestListener {

    final GroupManager2 manager;
    final IResultListener listener;

    public ResultCodeCallback(GroupManager2 manager, IResultListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        long code = bundle.getLong("code");
        Bundle resultBundle = new Bundle();
        resultBundle.putLong("resultCode", code);
        if (listener != null)
            listener.onResult(resultBundle);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int stateCode, int errorCode, String msg) {
        Bundle resultBundle = new Bundle();
        // errorCode 1 is passed on under type, with no message.
        if (errorCode == 1) {
            resultBundle.putInt("type", errorCode);
            if (listener != null)
                listener.onResult(resultBundle);
        } else {
            String errorMsg = ErrorMessages.getMessage(stateCode, msg);
            // When ErrorMessages gives no text, the listener is not called at all for this error.
            if (!TextUtils.isEmpty(errorMsg)) {
            	resultBundle.putString("result_failed_error_msg", errorMsg);
            	if (listener != null)
                    listener.onResult(resultBundle);
            }
        }
    }
}
