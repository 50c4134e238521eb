/*
 * Implements both profile requests the same way: it builds a request object for the given ucid and
 * executes it with a wrapping callback. Guide info replies reach the caller's listener through
 * GuideInfoCallback, and user info replies reach the ObjectCallback through UserInfoCallback.
 */
package cn.brivovia.sns.user.info.model;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.sns.user.info.model.request.GuideCheckRequest;
import cn.brivovia.sns.user.info.model.request.UserInfoRequest;

public final class UserProfileModelImpl extends UserProfileModel {

    @Override
    public final void requestGuideInfo(final String ucid, final RequestManager.RequestFinishListener listener) {

        GuideCheckRequest request = new GuideCheckRequest(ucid);
        // Each call builds a new request and callback; nothing is cached or shared between calls
        // in this class.
        request.execute(new GuideInfoCallback(this, listener));

    }

    @Override
    public final void requestUserInfo(long ucid, BaseNetRequest.ObjectCallback<UserInfo> callback) {
        UserInfoRequest request = new UserInfoRequest(ucid);
        request.execute(new UserInfoCallback(this, callback));
    }

}
