package cn.brivovia.sns.favorite.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Answers "favorite_check_favorite_status": the caller gets the response bundle, whose "result"
 * tells whether the resource is a favourite; on an error "result" is false.
 */
final class FavoriteStatusCallback implements RequestManager.RequestListener {
    final FavoriteController controller;
    final IResultListener listener;

    FavoriteStatusCallback(FavoriteController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        if (listener != null) {
            listener.onResult(bundle);
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int statusCode, String message) {
        if (listener != null) {
            Bundle result = new Bundle();
            result.putBoolean("result", false);
            listener.onResult(result);
        }
    }
}
