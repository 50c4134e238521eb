/*
 * Receives the result of the change-account login and closes the settings activity once the switch
 * succeeds.
 */
package cn.brivovia.gamemanager.settings.genericsetting;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

final class ChangeAccountCallback extends LoginCallback {
    final SettingsFragment fragment;

    ChangeAccountCallback(SettingsFragment settingsFragment, LoginParams loginParams) {
        super(loginParams);
        this.fragment = settingsFragment;
    }

    @Override
    public final void onLoginResult(boolean success, JSONObject json) {
        if (success) {
            // optInt yields 0 when "code" is missing, so only a successful result with an explicit
            // code of 1 finishes the activity; a fragment with no activity is left alone.
            int optInt = json.optInt("code");
            if (this.fragment.getActivity() != null && optInt == 1) {
                this.fragment.getActivity().finish();
            }
        }
    }
}
