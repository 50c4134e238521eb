/*
 * Receives the reply to the QR page's user info request and binds it into the fragment's header
 * views.
 */
package cn.brivovia.sns.user.info;

import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.library.network.net.api.BaseNetRequest;

final class UserInfoCallback implements BaseNetRequest.ObjectCallback {
    final QrCodeFragment fragment;

    UserInfoCallback(QrCodeFragment qrCodeFragment) {
        this.fragment = qrCodeFragment;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        // The result is cast to UserInfo, so the request must deliver that type.
        UserInfo userInfo = (UserInfo) parcelable;
        this.fragment.bindUserInfo(userInfo);
    }

    /**
     * Does nothing, so on failure the header keeps what the cached account profile showed.
     */
    @Override
    public final void onError(long code, int reason, String msg) {

    }
}
