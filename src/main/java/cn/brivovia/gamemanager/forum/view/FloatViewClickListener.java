/*
 * Handles clicks on the vote button. When the controller has a thread, it asks the foreground
 * login handler to check login, using params with source "floatview", and passes the result to a
 * VoteLoginCallback built with this listener.
 */
package cn.brivovia.gamemanager.forum.view;

import android.view.View;

import cn.brivovia.account.ForegroundLoginHandler;
import cn.brivovia.account.login2.LoginParams;

final class FloatViewClickListener implements View.OnClickListener {

    final VoteController voteController;

    FloatViewClickListener(VoteController voteController) {
        this.voteController = voteController;
    }

    @Override
    public final void onClick(View v) {
        // Without thread info or a thread, the click does nothing and no login check starts.
        if (voteController.threadInfo == null ||
                voteController.threadInfo.thread == null) {
            return;
        }

        // 检查登录状态
        ForegroundLoginHandler loginHandler = ForegroundLoginHandler.getInstance();
        LoginParams loginParams = new LoginParams(1);
        loginParams.source = "floatview";
        loginHandler.checkLogin(new VoteLoginCallback(this, loginParams), "");
    }
}
