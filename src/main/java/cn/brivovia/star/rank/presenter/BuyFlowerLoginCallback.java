/*
 * Login callback that FlowerPanelListener creates when a signed-out user taps buy; it keeps that
 * listener as parent and passes the shared login parameters to AuthCallback.
 */
package cn.brivovia.star.rank.presenter;

import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

final class BuyFlowerLoginCallback extends AuthCallback {
    final FlowerPanelListener parent;

    BuyFlowerLoginCallback(FlowerPanelListener flowerPanelListener, LoginParams loginInfo) {
        super(loginInfo);
        this.parent = flowerPanelListener;
    }

    @Override
    public final void onResult(boolean isSuccess, String str, JSONObject jSONObject) {
    }
}
