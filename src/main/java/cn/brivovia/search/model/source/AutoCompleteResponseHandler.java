/*
 * Receives the dispatcher's reply for an autocomplete request and forwards it to the caller's
 * callback, but only if that callback is still reachable through the weak reference. On success
 * the parcelable is read under the operation's result key; on error the request error code and
 * message go to onFailure.
 */
package cn.brivovia.search.model.source;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.operation.SearchAutoCompleteOperation;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.search.model.pojo.SearchAutoCompleteData;

import java.lang.ref.WeakReference;

/**
 * 自动补充请求的回调，结果交给弱引用持有的回调
 */
final class AutoCompleteResponseHandler implements RequestManager.RequestFinishListener {

    final AutoCompleteModel model;
    final WeakReference<ResultCallback<SearchAutoCompleteData>> callbackRef;

    AutoCompleteResponseHandler(AutoCompleteModel model, WeakReference<ResultCallback<SearchAutoCompleteData>> callbackRef) {
        this.model = model;
        this.callbackRef = callbackRef;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // A null bundle is ignored, so neither onSuccess nor onFailure is called and the caller
        // hears nothing.
        if (resultData != null) {
            // The class loader must be set before getParcelable so the Bundle can unmarshal the
            // custom SearchAutoCompleteData class.
            resultData.setClassLoader(SearchAutoCompleteData.class.getClassLoader());
            try {
                SearchAutoCompleteData searchAutoCompleteData = resultData.getParcelable(SearchAutoCompleteOperation.autoCompleteResultKey);
                ResultCallback<SearchAutoCompleteData> callback = callbackRef.get();
                if (callback != null) {
                    callback.onSuccess(searchAutoCompleteData);
                }
            } catch (Exception e) {
                // Any exception from unparcelling or from the callback's own onSuccess is logged
                // and swallowed, and no failure callback follows it.
                StatLogger.logException(e);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int requestError, int innerError, String errorMessage) {
        // Only requestError and the message reach the callback; innerError and resultData are not
        // passed on.
        ResultCallback<SearchAutoCompleteData> callback = callbackRef.get();
        if (callback != null) {
            callback.onFailure(requestError, errorMessage);
        }
    }
}
