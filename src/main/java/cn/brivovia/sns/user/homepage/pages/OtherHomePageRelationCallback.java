/*
 * Login callback used on the other-user home page. Its success flag alone decides whether
 * loadUserInfo runs again, and the JSON payload of the login result is not read.
 */
package cn.brivovia.sns.user.homepage.pages;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

final class OtherHomePageRelationCallback extends LoginCallback {
    final OtherHomePageFragment fragment;

    OtherHomePageRelationCallback(OtherHomePageFragment paramOtherHomePageFragment, LoginParams paramLoginParams) {
        super(paramLoginParams);
        this.fragment = paramOtherHomePageFragment;
    }

    @Override
    public final void onLoginResult(boolean paramBoolean, JSONObject paramJSONObject) {
        // Only a successful login reloads the user info with force set.
        if (paramBoolean)
            OtherHomePageFragment.loadUserInfo(this.fragment, true);
    }
}
