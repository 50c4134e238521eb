/*
 * Entry point for user profile network requests. Callers go through getInstance, which lazily
 * creates the single UserProfileModelImpl.
 */
package cn.brivovia.sns.user.info.model;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.api.BaseNetRequest;

public abstract class UserProfileModel {

    /**
     * Volatile is needed so that a thread passing the unsynchronized first check sees a fully
     * constructed instance.
     */
    private static volatile UserProfileModel instance;

    public static UserProfileModel getInstance() {
        if (instance == null) {
            synchronized (UserProfileModel.class) {
                // The second check inside the lock stops two racing threads from each creating an
                // instance.
                if (instance == null) {
                    instance = new UserProfileModelImpl();
                }
            }
        }
        return instance;
    }

    public abstract void requestUserInfo(long ucid, BaseNetRequest.ObjectCallback<UserInfo> callback);

    /**
     * Guide info is keyed by the ucid as a string, while user info takes it as a long.
     */
    public abstract void requestGuideInfo(String ucid, RequestManager.RequestFinishListener listener);
}
