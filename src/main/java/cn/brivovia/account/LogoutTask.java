/*
 * Performs local logout on the task executor. It marks the session state -1 and cancels push
 * alarms for every interested game. It then cancels follows, deletes the stored games and clears
 * the account. Finally it sets the state to UNLOGINED, closes the dialog and tells the listener.
 */
package cn.brivovia.account;

import android.content.Context;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.common.OnLogoutListener;
import cn.brivovia.account.common.AccountState.LoginState;
import cn.brivovia.account.context.AccountContext;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.mygame.InterestedGameManager;
import cn.brivovia.gamemanager.notify.NotificationsPushUtil;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.generic.LoadingDialog;

final class LogoutTask extends PriorityTask {
    final AccountManager accountManager;
    final Context context;
    final LoadingDialog loadingDialog;
    final OnLogoutListener listener;

    LogoutTask(AccountManager accountManager, int priority, TaskPriorityLevel group, Context context, LoadingDialog loadingDialog, OnLogoutListener listener) {
        super(priority, group);
        this.accountManager = accountManager;
        this.context = context;
        this.loadingDialog = loadingDialog;
        this.listener = listener;
    }

    @Override
    public final void run() {
        AccountContext.sessionState = -1;
        InterestedGameManager gameManager = InterestedGameManager.getInstance();
        for (InterestedGame interestedGame : gameManager.getGameStore().getAllInterestedGames()) {
            NotificationsPushUtil.cancelAlarmsForGame(BrivoViaClientApplication.getInstance(), interestedGame.gameId, 1);
        }
        gameManager.cancelFollowGames("0");
        // Must stay after the loop above, which reads the stored games to know which alarms to
        // cancel.
        gameManager.getGameStore().deleteAll();
        AccountInitTask.getInstance().getAccount().clear();
        // The account is cleared before this state change, so it is already empty when UNLOGINED
        // is set.
        AccountManager.setLoginState(LoginState.UNLOGINED, 1, true);
        LoadingDialogs.dismiss(this.loadingDialog);
        // The listener is optional; with null, nobody is told of the logout.
        if (this.listener != null) {
            this.listener.onLogoutSuccess();
        }
    }
}
