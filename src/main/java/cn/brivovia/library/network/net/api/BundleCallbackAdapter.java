/*
 * Maps RequestManager listener events onto a BundleCallback: a finished request whose "code" is
 * 2000000 passes its whole bundle to onSuccess, while other codes and each request error go to
 * onError.
 */
package cn.brivovia.library.network.net.api;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class BundleCallbackAdapter implements RequestManager.RequestListener {

    final BaseNetRequest owner;
    final BaseNetRequest.BundleCallback callback;

    BundleCallbackAdapter(BaseNetRequest owner,BaseNetRequest.BundleCallback callback){
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        long code = bundle.getLong("code");
        // A bundle without "code" reads as 0 from getLong, so it goes to onError with the bundle's
        // "msg" and reason -1.
        if (code == 2000000){
            callback.onSuccess(bundle);
        }else {
            String msg = bundle.getString("msg");
            callback.onError(code,-1,msg);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorType, int responseCode,
                                     String responseMsg) {
        callback.onError(errorType, responseCode, responseMsg);
    }
}
