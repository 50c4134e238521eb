/*
 * Runs after the login check that CommentLoginClickListener starts and, on success, opens the
 * comment dialog for the host's game. When isSuccess is false nothing happens. The dialog gets a
 * CommentParameter built from the holder's gameInfo. It also gets a StatInfo that carries the same
 * action and extras that are logged right after the dialog is requested.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.os.Bundle;

import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.gamemanager.game.gamedetail.comment.CommentDialogPage;
import cn.brivovia.gamemanager.game.gamedetail.comment.CommentParameter;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.behavior.StatAggregator;

import org.json.JSONObject;

final class CommentLoginCallback extends AuthCallback {

    final CommentLoginClickListener parent;

    /**
     * parent gives access to the holder whose gameInfo supplies the game id and version, and
     * loginParams go unchanged to AuthCallback.
     */
    CommentLoginCallback(CommentLoginClickListener parent, LoginParams loginParams) {
        super(loginParams);
        this.parent = parent;
    }

    @Override
    public final void onResult(boolean isSuccess, String string, JSONObject result) {
        if (isSuccess) {
            StatInfo statInfo = new StatInfo();
            statInfo.action = "btn_scorecomment";
            statInfo.a1 = "zq_xq-yxpl";
            statInfo.a2 = String.valueOf(parent.host.gameInfo.gameId);
            // gameId is sent as a string, and the stat extras reuse that same stringified id.
            CommentParameter parameter = new CommentParameter();
            parameter.type = CommentParameter.CommentType.REPLY - 1;
            parameter.gameId = String.valueOf(parent.host.gameInfo.gameId);
            parameter.gameVersion = parent.host.gameInfo.gameVersion;
            parameter.statInfo = statInfo;
            Bundle bundle = new Bundle();
            bundle.putParcelable("parameter", parameter);
            // The dialog result is delivered to a CommentResultListener bound to this
            // holder.
            Framework.getInstance().getNavigator()
                    .startFragmentForResult(CommentDialogPage.class.getName(),
                            bundle, new CommentResultListener(parent.host));
            StatAggregator.getInstance().addStatWithExtra("btn_scorecomment", "zq_xq-yxpl", String.valueOf(parent.host.gameInfo.gameId));
        }
    }

}
