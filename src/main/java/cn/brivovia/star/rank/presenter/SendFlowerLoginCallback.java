/*
 * Login callback that FlowerDisplayPresenter.sendFlower creates when the user is signed out; it
 * keeps the presenter and passes the shared login parameters to AuthCallback.
 */
package cn.brivovia.star.rank.presenter;

import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

final class SendFlowerLoginCallback extends AuthCallback {
    final FlowerDisplayPresenter presenter;

    SendFlowerLoginCallback(FlowerDisplayPresenter flowerDisplayPresenter, LoginParams loginInfo) {
        super(loginInfo);
        this.presenter = flowerDisplayPresenter;
    }

    @Override
    public final void onResult(boolean isSuccess, String str, JSONObject jSONObject) {
    }
}
