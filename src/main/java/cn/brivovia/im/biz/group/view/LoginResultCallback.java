/*
 * Login callback that RecommendGroupView's login prompt passes to AccountManager.login, built from
 * that prompt's LoginParams and holding a reference to the view.
 */
package cn.brivovia.im.biz.group.view;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

final class LoginResultCallback extends LoginCallback {
    final RecommendGroupView view;

    LoginResultCallback(RecommendGroupView recommendview, LoginParams loginparams) {
        super(loginparams);
        this.view = recommendview;
    }

    @Override
    public final void onLoginResult(boolean flag, JSONObject jsonobject) {
    }
}
