/*
 * One click handler shared by the user-center views, branching on the clicked view's id. Title and
 * entry-icon clicks navigate to a page and clear the message badge. Avatar and name clicks start a
 * login only when no account is logged in.
 */
package cn.brivovia.star.club.top;

import android.view.View;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.util.AppUtils;

import jiuyou.lt.R;

final class UserCenterClickListener implements View.OnClickListener {

    final UserCenterController controller;

    UserCenterClickListener(UserCenterController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.tx_user_title || view.getId() == R.id.im_user_enter) {
            AccountManager.getInstance();
            // The person page opens only for a logged-in user whose loaded club info shows at
            // least one followed star. In every other case, including before club info has
            // arrived, the personal-center route is used instead.
            if (AccountManager.isLoggedIn() && this.controller.userInfo != null && this.controller.userInfo.followStarCount > 0) {
                AppUtils.switchToPageWithTab("common", -1, "/star/club/person.html", null);
            } else {
                UserCenterController.openPersonalCenter();
            }
            // 更新消息中心小红点
            controller.updateMessageBadge(0);
        } else if (view.getId() == R.id.nim_user_logo || view.getId() == R.id.tx_user_name) {
            AccountManager.getInstance();
            if (!AccountManager.isLoggedIn()) {
                // The login request is built with the argument 1, a localized title and a fixed
                // password field value, and its result is routed through LoginResultCallback.
                LoginParams loginParams = new LoginParams(1);
                loginParams.title = BrivoViaClientApplication.getInstance().getResources().getString(R.string.login);
                loginParams.password = "floatview";
                AccountManager.getInstance().login(new LoginResultCallback(this, loginParams));
            }
        }
    }
}
