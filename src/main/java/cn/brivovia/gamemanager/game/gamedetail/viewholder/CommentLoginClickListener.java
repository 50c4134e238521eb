/*
 * Handles taps on the comment button. It does not open the comment dialog directly: it asks
 * ForegroundLoginHandler to check login and hands it a CommentLoginCallback, which opens the
 * dialog once login succeeds.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.content.Context;
import android.view.View;

import cn.brivovia.account.ForegroundLoginHandler;
import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.lt.R;

final class CommentLoginClickListener implements View.OnClickListener {

    final GameCommentsViewHolder host;
    final BrivoViaClientApplication application;

    CommentLoginClickListener(GameCommentsViewHolder host, BrivoViaClientApplication application) {
        this.host = host;
        this.application = application;
    }

    @Override
    public final void onClick(View v) {
        Context context = host.context;
        // The prompt texts come from string resources, with the comment_action string formatted
        // into the login tips string. The two trailing literals fill buildLoginRequest's password
        // and fromPage parameters, in that order.
        ForegroundLoginHandler.getInstance().checkLogin(
                new CommentLoginCallback(this, GameCommentsViewHolder.buildLoginRequest(application.getString(R.string.login),
                        application.getString(R.string.login_tips_content, application.getString(R.string.comment_action)), "floatview", "")), "");
    }

}
