package cn.brivovia.account.common;

import cn.brivovia.account.config.LoginCtrl;
import cn.brivovia.account.config.RegisterController;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login.model.AuthRequest;
import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.library.task.TaskExecutor;

/**
 * Runs a login or a register of the account pages off the UI thread: onPrepare first, then the
 * request, then onComplete and onResult(result, request) back on the UI thread.
 */
public final class AuthSubmitter {
    private AuthSubmitter() {
    }

    public static void login(final AccountInfo info, final AccountLoginCallback callback) {
        submit(new Request() {
            @Override
            public ApiResult send() {
                return LoginCtrl.login(info);
            }
        }, info, callback);
    }

    /** Registers an account; up to two more tries when the server's key changed. */
    public static void register(final AuthRequest request, final AccountLoginCallback callback) {
        submit(new Request() {
            @Override
            public ApiResult send() {
                return RegisterController.register(2, request);
            }
        }, request, callback);
    }

    /** Asks the server to send an SMS code to the phone; data of the result is the phone. */
    public static void sendSmsCode(final String mobile, final String captcha, final AccountLoginCallback callback) {
        submit(new Request() {
            @Override
            public ApiResult send() {
                return LoginCtrl.sendSmsCode(mobile, captcha);
            }
        }, mobile, callback);
    }

    interface Request {
        ApiResult send();
    }

    @SuppressWarnings("unchecked")
    static void submit(final Request request, final Object data, final AccountLoginCallback callback) {
        callback.onPrepare();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApiResult r = request.send();
                final ApiResult result = r != null ? r : ApiResult.error("登录方式不支持");
                TaskExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete();
                        callback.onResult(result, data);
                    }
                });
            }
        });
    }
}
