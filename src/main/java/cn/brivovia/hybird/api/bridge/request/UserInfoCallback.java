/*
 * The finished callback logs and broadcasts through the framework navigator, while the error
 * callback only logs the status code. Neither reads the bundle or checks the request type, so any
 * request given this listener triggers the broadcast when it finishes.
 */
package cn.brivovia.hybird.api.bridge.request;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.log.StatLogger;

/**
 * Logs the outcome of the user-info request; on success it tells the pages that show the user
 * ("base_biz_get_user_info_complete").
 */
public final class UserInfoCallback implements RequestManager.RequestFinishListener {
    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestFinishListener
    public void onRequestFinished(Request request, Bundle bundle) {
        StatLogger.log("Account# GetUserInfoRequest onRequestFinished and broadcastMessage GET_USER_INFO_COMPLETE ", new Object[0]);
        // Sent on every finish, whatever the bundle holds and even when it is null.
        Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_get_user_info_complete"));
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestFinishListener
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        // Errors send no notification, so pages waiting for completion are not told.
        StatLogger.log("Account# GetUserInfoRequest onRequestError statusCode:" + errorCode, new Object[0]);
    }
}
