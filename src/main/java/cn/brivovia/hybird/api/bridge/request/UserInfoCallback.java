package cn.brivovia.hybird.api.bridge.request;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.log.StatLogger;

/**
 * Only logs the outcome of the user-info request. Neither path changes any state or notifies
 * anyone.
 */
public final class UserInfoCallback implements RequestManager.RequestFinishListener {
    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestFinishListener
    public void onRequestFinished(Request request, Bundle bundle) {
        StatLogger.log("Account# GetUserInfoRequest onRequestFinished and broadcastMessage GET_USER_INFO_COMPLETE ", new Object[0]);
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestFinishListener
    public void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        StatLogger.log("Account# GetUserInfoRequest onRequestError statusCode:" + i, new Object[0]);
    }
}
