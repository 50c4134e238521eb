/*
 * Account start-up step in the init-task sequence and listener for account status changes.
 * onPrepare registers for the status-change notification, onExecute hands the login work to an
 * AccountAutoLoginTask on the executor, and onFinish adds a first-launch stat for a user who is
 * not logged in and then refreshes the account. In the main process, a LOGINED status queues a
 * LoginFollowSyncTask and an UNLOGINED status stops chat, with the login type read from the
 * notification's JSON. getInstance hands out one shared instance, whose lazily created
 * AccountUtils is what the queued tasks reach through getAccount.
 */
package cn.brivovia.gamemanager.startup.init.task;

import android.content.Context;
import android.content.Intent;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.common.AccountState.LoginState;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.util.FileUtil;

import org.json.JSONObject;

public final class AccountInitTask extends BaseInitTask implements NotificationListener {

    private static AccountInitTask instance;
    /**
     * 账户成员
     */
    private AccountUtils account;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static AccountInitTask getInstance() {
        if (instance == null) {
            instance = new AccountInitTask();
        }
        return instance;
    }

    @Override
    protected final void onPrepare(Context applicationContext) {
        Framework.getInstance().getNavigator().registerNotification("base_biz_account_status_change", this);
    }

    @Override
    protected final void onExecute(Context applicationContext) {
        TaskExecutor.execute(new AccountAutoLoginTask(this, TaskPriority.ACCOUNT, TaskPriorityLevel.HIGHER, applicationContext));
    }

    @Override
    protected final void onFinish(Context applicationContext) {
        AccountInitTask m = AccountInitTask.getInstance();
        // The stat tag is added only when both conditions hold: a first launch and no logged-in
        // user.
        boolean isFirstLaunch = FileUtil.isFirstLaunch();
        AccountInitTask.getInstance().getAccount();
        if (!AccountUtils.isLoggedIn() && isFirstLaunch) {
            StatAggregator.getInstance().addStat("login_check_tag", "");
        }
        // The refresh runs whether or not the stat was added.
        m.getAccount().refresh(false);
    }

    @Override
    public final void onNotify(Notification2 notification) {
        if (notification.id.equals("base_biz_account_status_change")) {
            // Only the status-change id is handled, and only in the main process; other processes
            // ignore it.
            if (ProcessIdentity.getInstance().isMainProcess()) {
                String accountStatus = notification.bundle.getString("account_status");
                String jsonValue = notification.bundle.getString("json_value");
                // The status is compared with the LoginState names via toString; a null or unknown
                // status matches neither branch and nothing happens.
                if (LoginState.LOGINED.toString().equals(accountStatus)) {
                    // 账号登录成功
                    TaskExecutor.execute(new LoginFollowSyncTask(this, TaskPriority.ACCOUNT, TaskPriorityLevel.HIGHER, jsonValue));
                } else if (LoginState.UNLOGINED.toString().equals(accountStatus)) {
                    // stopChat receives true only when the JSON carries data.loginType equal to 1.
                    ChatController.stopChat(isLoginTypeOne(jsonValue));
                }
            }
        }
    }

    private boolean started;

    /** Runs the account start-up once, on the caller's thread. */
    public final synchronized void ensureInitialized() {
        // The flag is set before start is called, so a start that throws is not retried by later
        // calls.
        if (!started) {
            started = true;
            start(BrivoViaClientApplication.getInstance());
        }
    }

    public final AccountUtils getAccount() {
        // Lazily creates the AccountUtils on the first call; later calls return the same object.
        if (account == null) {
            account = new AccountUtils();
        }
        return account;
    }

    static boolean isLoginTypeOne(String jsonStr) {
        boolean isLoginTypeOne = false;
        if (jsonStr != null) {
            try {
                JSONObject object = new JSONObject(jsonStr);
                // A missing "data" object makes optJSONObject return null, so the optInt call
                // throws and the catch logs it, leaving false. Example: {"data":{"loginType":1}}
                // gives true, {"data":{"loginType":2}} gives false, and null input gives false
                // without parsing.
                isLoginTypeOne = object.optJSONObject("data").optInt("loginType") == 1;
            } catch (Exception e) {
                StatLogger.logError(e);
            }
        }
        return isLoginTypeOne;
    }

    public static void sendFollowSyncBroadcast() {
        // The broadcast carries only the action and no extras.
        Intent intent = new Intent();
        intent.setAction("cn.brivovia.gamemanager.notifications.syncFollowNotify.login");
        BrivoViaClientApplication.getInstance().sendBroadcast(intent);
    }
}
