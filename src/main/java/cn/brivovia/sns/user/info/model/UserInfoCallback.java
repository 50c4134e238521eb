/*
 * Adapts the request manager's reply for the user info request to an ObjectCallback. The
 * "user_info" parcelable is passed to onSuccess, and errors also call onSuccess, but with null, so
 * callers must treat null as failure.
 */
package cn.brivovia.sns.user.info.model;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.api.BaseNetRequest;

final class UserInfoCallback implements RequestManager.RequestFinishListener {
    final UserProfileModelImpl owner;
    final BaseNetRequest.ObjectCallback callback;

    UserInfoCallback(UserProfileModelImpl owner, BaseNetRequest.ObjectCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // The value may be null if the bundle has no "user_info" entry, and it is passed on as is.
        UserInfo userInfo = resultData.getParcelable("user_info");
        this.callback.onSuccess(userInfo);
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int dataError, int errorCode, String errorDesc) {
        // Error codes and descriptions are dropped, so callers see only a null user info.
        this.callback.onSuccess(null);
    }
}
