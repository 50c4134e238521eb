/*
 * Receives the server outcome of following a game. Success shows the follow success dialog on the
 * current activity and, when stat info exists, records its action and a1 to a3. Failure either
 * retries after flagging the session invalid or shows a failure toast.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import android.app.Activity;

import cn.brivovia.account.context.AccountContext;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.netgame.NetGameCallback;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.FollowDialogHelper;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class SubscribeResultCallback implements NetGameCallback {
    final StatInfo statInfo;
    final Game game;
    final SubscribeController controller;

    SubscribeResultCallback(SubscribeController controller, StatInfo statInfo, Game game) {
        
        this.controller = controller;
        this.statInfo = statInfo;
        this.game = game;
    }

    @Override
    public final void onSuccess(int i) {
        Activity currentActivity = Framework.getInstance().getNavigator().getCurrentActivity();
        // With no current activity, neither the dialog nor the stat happens, even though the
        // follow succeeded.
        if (currentActivity != null) {
            FollowDialogHelper.showFollowSuccessDialog(currentActivity);
            if (this.statInfo != null) {
                StatAggregator.getInstance().addStatWithExtras(this.statInfo.action, this.statInfo.a1, this.statInfo.a2, this.statInfo.a3);
            }
        }
    }

    @Override
    public final void onFailure(int errorCode) {
        // Flagging the session invalid makes subscribeGame take the login path, so the retry goes
        // through SubscribeLoginCallback instead of repeating the server call.
        if (errorCode == 5000014) {
            // 会话失效, 重新登录后再订阅
            AccountContext.sessionInvalid = true;
            controller.subscribeGame(this.game, this.statInfo);
        } else {
            ToastUtil.showToast(R.string.text_subscribe_fail);
        }
    }
}
