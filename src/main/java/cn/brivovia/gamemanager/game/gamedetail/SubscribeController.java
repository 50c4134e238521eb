/*
 * Framework controller that handles subscribe, unsubscribe and forced-subscribe messages for the
 * game passed as game_info. Subscribing needs a live login; without one it starts login, and
 * SubscribeLoginCallback continues the subscription after success. Each server follow is preceded
 * by a subscribing_game notification carrying progress text and the game id. Its outcome goes to
 * SubscribeResultCallback, which can call subscribeGame again after a session error. Unsubscribing
 * first asks for confirmation in a dialog whose callback holds this controller and the game.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.account.context.AccountContext;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.mygame.InterestedGameManager;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.behavior.BehaviorStat;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

/**
 * 游戏订阅消息
 */
@ControllerList(value = {"subscribe_game", "un_subscribe_game", "subscribe_game_force"})
@EventSubscriber("subscribing_game")
public class SubscribeController extends BaseController {

    @Override
    public void handleMessage(String messageName, Bundle bundle, IResultListener listener) {
        Game game = bundle.getParcelable("game_info");
        StatInfo statInfo = (StatInfo) bundle.getParcelable("statInfo");
        // A missing game ends handling for every message, before any dialog or stat.
        if (game == null) return;

        if ("un_subscribe_game".equals(messageName)) {
            Activity activity = Framework.getInstance().getNavigator().getCurrentActivity();
            // Without a current activity no dialog appears, but the unsubscribe stat below is
            // still recorded.
            if (activity != null) {
                MessageBoxDialog confirmDialog = new MessageBoxDialog(activity);
                confirmDialog.setTitleText(BrivoViaClientApplication.getInstance().getResources().getString(R.string.text_cancel_subscribing));
                confirmDialog.setPositiveText(BrivoViaClientApplication.getInstance().getResources().getString(R.string.close));
                confirmDialog.setNegativeText(BrivoViaClientApplication.getInstance().getResources().getString(R.string.sure));
                confirmDialog.setMessageHtml(BrivoViaClientApplication.getInstance().getResources().getString(R.string.unfollow_comfirm_notice));
                confirmDialog.callback = new SubscribeConfirmListener(this, game);
                confirmDialog.showWithOptions(true, false);
            }
            BehaviorStat.getInstance().addDoWhatStat("游戏取消订阅", new String[0]);
        } else if ("subscribe_game".equals(messageName)) {
            subscribeGame(game, statInfo);
            BehaviorStat.getInstance().addDoWhatStat("游戏订阅", new String[0]);
        } else if ("subscribe_game_force".equals(messageName)) {
            // The forced variant skips the login check, goes straight to the server follow and
            // records no behavior stat.
            subscribeWithNotice(game, statInfo);
        }
    }

    final void subscribeGame(Game game, StatInfo statInfo) {
        AccountManager.getInstance();
        // A following call needs both a logged-in account and a session not flagged invalid;
        // SubscribeResultCallback sets that flag after a session error.
        if (AccountManager.isLoggedIn()) {
            AccountManager.getInstance();
            if (!AccountContext.sessionInvalid) {
                subscribeWithNotice(game, statInfo);
                return;
            }
        }

        // Otherwise login starts with subscribe-specific texts and its own stat info with a1 gz,
        // and the caller's statInfo is kept for the follow after login.
        LoginParams loginParams = new LoginParams(1);
        loginParams.title = BrivoViaClientApplication.getInstance().getResources().getString(R.string.login);
        loginParams.token = BrivoViaClientApplication.getInstance().getResources().getString(R.string.subscribe_login_notice);
        loginParams.password = "floatview";
        StatInfo statInfo2 = new StatInfo();
        statInfo2.a1 = "gz";
        loginParams.statInfo = statInfo2;
        AccountManager.getInstance().login(new SubscribeLoginCallback(this, loginParams, game, statInfo));
    }

    final void subscribeWithNotice(Game game, StatInfo statInfo) {
        InterestedGame interestedGame = new InterestedGame();
        interestedGame.gameName = game.getGameName();
        // The summary is always the fixed no-summary text, not taken from the game.
        interestedGame.summary = BrivoViaClientApplication.getInstance().getResources().getString(R.string.interested_game_no_summary);
        interestedGame.logourl = game.getIconUrl();
        interestedGame.gameId = game.getGameId();
        interestedGame.packageName = game.getPackageName();
        Bundle subscribingBundle = new Bundle();
        subscribingBundle.putString("text", BrivoViaClientApplication.getInstance().getResources().getString(R.string.subscribe_confirming));
        subscribingBundle.putInt("game_id", game.getGameId());
        // The notification is sent before the server request is made.
        sendNotification("subscribing_game", subscribingBundle);
        // The callback receives this controller so that a session failure can restart
        // subscribeGame.
        InterestedGameManager.getInstance().followGameOnServer(interestedGame, new SubscribeResultCallback(this, statInfo, game));
    }

    // With a live, unexpired login this unfollows on the server and returns. With an expired
    // session it opens login and returns. Otherwise only the local record is removed.
    final void unsubscribeGame(Game game) {
        int gameId = game.getGameId();
        String packageName = game.getPackageName();
        AccountManager.getInstance();
        if (AccountManager.isLoggedIn()) {
            AccountManager.getInstance();
            if (!AccountContext.sessionInvalid) {
                Bundle cancellingBundle = new Bundle();
                cancellingBundle.putString("text", BrivoViaClientApplication.getInstance().getResources().getString(R.string.subscribe_cancelling));
                cancellingBundle.putInt("game_id", gameId);
                sendNotification("subscribing_game", cancellingBundle);
                // SubscribeResultListener receives the server outcome of the unfollow.
                InterestedGameManager.getInstance().unfollowGameOnServer(BrivoViaClientApplication.getInstance(), gameId, new SubscribeResultListener(this, game));
                return;
            }
        }
        // Reached when the user is not logged in or the session is invalid; only the
        // invalid-session case opens login, with UnsubscribeLoginCallback holding the game.
        AccountManager.getInstance();
        if (AccountManager.isLoggedIn()) {
            AccountManager.getInstance();
            if (AccountContext.sessionInvalid) {
                LoginParams loginParams = new LoginParams(1);
                loginParams.title = BrivoViaClientApplication.getInstance().getResources().getString(R.string.login);
                loginParams.token = BrivoViaClientApplication.getInstance().getResources().getString(R.string.subscribe_login_notice);
                loginParams.password = "floatview";
                AccountManager.getInstance().login(new UnsubscribeLoginCallback(this, loginParams, game));
                return;
            }
        }
        // 未登录时只取消本地订阅
        InterestedGameManager.getInstance();
        InterestedGameManager.followGame(BrivoViaClientApplication.getInstance(), gameId, packageName);
        ToastUtil.showToast(R.string.unsubscribe_success);
    }
}
