/*
 * Turns an account login result into a Boolean for a GroupDataCallback. It is true only when the
 * login succeeded and the JSON "code" equals 1.
 */
package cn.brivovia.im.biz.controller;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.im.biz.common.callback.GroupDataCallback;

import org.json.JSONObject;

final class AutoLoginCallback extends LoginCallback {
    final ChatController controller;
    final GroupDataCallback callback;

    AutoLoginCallback(ChatController controller, LoginParams loginParams, GroupDataCallback callback) {
        super(loginParams);
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onLoginResult(boolean success, JSONObject result) {
        // optInt gives 0 when "code" is absent. For example, success with code 1 reports true,
        // while success with code 0 or no code reports false.
        int code = result.optInt("code");
        if (!success || code != 1) {
            this.callback.onResult(false);
        } else {
            this.callback.onResult(true);
        }
    }
}
