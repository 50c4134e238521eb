package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

/**
 * Runs the pending action after login.
 */
final class OtherHomePageActionCallback extends LoginCallback {
    final Bundle bundle;
    final OtherHomePageFragment fragment;

    OtherHomePageActionCallback(OtherHomePageFragment paramOtherHomePageFragment, LoginParams paramLoginParams, Bundle paramBundle) {
        super(paramLoginParams);
        this.fragment = paramOtherHomePageFragment;
        this.bundle = paramBundle;
    }

    @Override
    public final void onLoginResult(boolean paramBoolean, JSONObject paramJSONObject) {
        // Only a successful login opens the remark editor with the saved bundle. A failed login drops the
        // action.
        if (paramBoolean)
            OtherHomePageFragment.startChangeRemark(this.fragment, this.bundle);
    }
}
