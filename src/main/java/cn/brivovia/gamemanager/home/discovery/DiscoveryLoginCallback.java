/*
 * Login callback bound to one discovery item: a successful login opens that item through the
 * fragment, and an unsuccessful one does nothing.
 */
package cn.brivovia.gamemanager.home.discovery;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

final class DiscoveryLoginCallback extends LoginCallback {

    final DiscoveryFragment fragment;

    final DiscoveryItemModel model;

    DiscoveryLoginCallback(DiscoveryFragment fragment, LoginParams params, DiscoveryItemModel model) {
        // The login parameters go to the base LoginCallback.
        super(params);
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public final void onLoginResult(boolean isLogined, JSONObject jsonObject) {
        if (isLogined) {
            fragment.openDiscoveryItem(model);
        }
    }
}
