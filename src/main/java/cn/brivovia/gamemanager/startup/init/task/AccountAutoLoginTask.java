/*
 * Runs the asynchronous part of account start-up on the task executor. When a user is logged in,
 * it copies the ucid into AccountContext.userId, then marks the login state INITING, switches the
 * account manager to AUTO mode and initialises the account component with a context the manager
 * creates. Afterwards it resets the login time when there is no sid, requests a sid refresh, and
 * fetches user info when auto-login is on but no user center info is held.
 */
package cn.brivovia.gamemanager.startup.init.task;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.ForegroundLoginHandler;
import cn.brivovia.account.common.state.InitMode;
import cn.brivovia.account.common.AccountState.LoginState;
import cn.brivovia.account.config.AccountInit;
import cn.brivovia.account.core.log.AccountLogger;
import cn.brivovia.account.context.AccountContext;
import cn.brivovia.hybird.api.bridge.request.BridgeRequests;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

final class AccountAutoLoginTask extends PriorityTask {
    final AccountInitTask accountTask;
    final Context context;

    AccountAutoLoginTask(AccountInitTask accountTask, int priority, TaskPriorityLevel priority2, Context context) {
        super(priority, priority2);
        this.accountTask = accountTask;
        this.context = context;
    }

    @Override
    public final void run() {
        AccountInitTask accountTask = this.accountTask;
        // 通用参数设置
        AccountInitTask m = AccountInitTask.getInstance();
        m.getAccount();
        // The user id is only written for a logged-in user; otherwise AccountContext.userId keeps
        // whatever value it had.
        if (AccountUtils.isLoggedIn()) {
            m = AccountInitTask.getInstance();
            m.getAccount();
            AccountContext.userId = AccountUtils.getUcid();
        }

        // 账号业务初始化
        AccountManager manager = accountTask.getAccount().getAccountManager();
        AccountLogger.trace("AccountComponent", "initAndAutoLogin", "t1:" + System.currentTimeMillis());
        // 设置为正在初始化的状态
        AccountManager.setLoginState(LoginState.INITING, 2, false);
        // 初始化为自动登录模式
        manager.mode = InitMode.AUTO;
        AccountInit.init(manager.createContext(true));

        m = accountTask;
        m.getAccount();
        // TextUtils.isEmpty treats null and "" alike, so either one resets the stored login time
        // to 0.
        if (TextUtils.isEmpty(AccountUtils.getSid())) {
            m = accountTask;
            m.getAccount();
            AccountUtils.setLoginTime(0L);
        }

        ForegroundLoginHandler.getInstance();
        // The refresh is requested only after init and the sid check have run.
        ForegroundLoginHandler.requestSidRefresh();

        m = AccountInitTask.getInstance();
        m.getAccount();
        // User info is requested only when auto-login is on and no user center info is cached; in
        // every other case nothing is fetched here.
        if (AccountUtils.isAutoLogin() && AccountInitTask.getInstance().getAccount().getUserCenterInfo() == null) {
            BridgeRequests.fetchUserInfo();
        }
    }
}
