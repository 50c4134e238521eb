/*
 * Handles the login result for the comment list: only a valid login opens the comment dialog
 * through CommentListPage.popCommentDialog, and the source and message are ignored.
 */
package cn.brivovia.gamemanager.game.gamedetail.comment;

import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

final class CommentLoginCallback extends AuthCallback {
    final CommentListPage page;

    CommentLoginCallback(CommentListPage page, LoginParams wrapper) {
        super(wrapper);
        this.page = page;
    }

    @Override
    public final void onResult(boolean isValid, String fromWhere, JSONObject message) {
        if (isValid) {
            CommentListPage.popCommentDialog(this.page);
        }
    }
}
