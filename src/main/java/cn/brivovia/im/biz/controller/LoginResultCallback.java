/*
 * Records the outcome of an account login. A failure with code 0 counts as a cancel: it is logged
 * as "login_cancel" and the navigator opens ForumIndexWebPageFragment. Any other failure is logged
 * as "login_fail". A successful login does nothing here.
 */
package cn.brivovia.im.biz.controller;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.im.biz.monitor.ImStatistics;

import org.json.JSONObject;

final class LoginResultCallback extends LoginCallback {
    final ChatController controller;

    LoginResultCallback(ChatController chatController, LoginParams loginParams) {
        super(loginParams);
        this.controller = chatController;
    }

    @Override
    public final void onLoginResult(boolean success, JSONObject result) {
        // optInt returns 0 for a missing "code", so a failure without a code is treated as a
        // cancel.
        boolean isCancel = result.optInt("code") == 0;
        if (!success) {
            if (isCancel) {
                ImStatistics.recordLoginResult("login_cancel");
                Framework.getInstance().getNavigator().startFragment(ForumIndexWebPageFragment.class.getName(), ForumIndexWebPageFragment.createArguments(), false, 2);
                return;
            }
            // Reached only for failures with a non-zero code.
            ImStatistics.recordLoginResult("login_fail");
        }
    }
}
