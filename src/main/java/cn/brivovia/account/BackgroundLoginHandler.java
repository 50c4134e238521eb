package cn.brivovia.account;

import android.os.Bundle;
import android.os.RemoteException;

import cn.brivovia.framework.ipc.BusinessRequest;
import cn.brivovia.framework.ipc.ResponseCallback;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

/**
 * The account's side of the background process, reached over IPC by ForegroundLoginHandler. "cmd"
 * selects: 1 login status, 2 code of the last sid renewal, 3 log in again with the stored session
 * (answer through the callback), 4 and 6 the same without an answer, 7 keep a new sid and its
 * timeout. Each finished background login is sent as "base_biz_background_login_finish".
 */
public final class BackgroundLoginHandler implements BusinessRequest {
    /** 1 logged in, -1 failed, 0 not tried yet */
    private static volatile int loginStatus;
    private static volatile int lastReacquireSidCode;

    @Override
    public Bundle handleBusiness(Bundle bundle, ResponseCallback callback) {
        int cmd = bundle != null ? bundle.getInt("cmd") : 0;
        switch (cmd) {
            case 1:
            case 2:
                return statusBundle();
            case 3:
            case 4:
            case 6:
                TaskExecutor.execute(new BackgroundLoginRunnable(this, callback));
                return null;
            case 7:
                AccountUtils.setSid(bundle.getString("sid"));
                AccountInitTask.getInstance().getAccount().updateSession(bundle.getString("sid"), bundle.getInt("timeout"));
                return null;
            default:
                return null;
        }
    }

    private static Bundle statusBundle() {
        Bundle result = new Bundle();
        result.putInt("bundle_login_status", AccountUtils.isLoggedIn() ? 1 : loginStatus);
        result.putInt("bundle_reacquire_sid_code", lastReacquireSidCode);
        return result;
    }

    /** Renews the session on this thread and reports the outcome. */
    final void login(ResponseCallback callback) {
        LoginStatusResult result = AccountInitTask.getInstance().getAccount().reacquireSidImmediately();
        loginStatus = result.loginStatus;
        lastReacquireSidCode = result.reacquireSidCode;
        if (result.success) {
            AccountUtils.handleReacquireResult(result.needRelogin, result.reacquireSidCode);
        }
        Bundle data = statusBundle();
        Framework.getInstance().getNavigator().sendNotification("base_biz_background_login_finish", data);
        if (callback != null) {
            TaskExecutor.execute(new BackgroundLoginCallbackTask(this, "BackgroundLoginHandler[callBackResult]", TaskPriority.BACKGROUND, callback, data));
        }
    }

    final void callBackResult(ResponseCallback callback, Bundle data) {
        try {
            callback.onResponse(data);
        } catch (RemoteException e) {
            StatLogger.error(e);
        }
    }

    private static final class BackgroundLoginRunnable implements Runnable {
        private final BackgroundLoginHandler handler;
        private final ResponseCallback callback;

        BackgroundLoginRunnable(BackgroundLoginHandler handler, ResponseCallback callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void run() {
            handler.login(callback);
        }
    }
}
