/*
 * Sends the security token and SMS code in one blocking request on the task's own thread. It
 * reports to the callback only through the UI thread: first onPrepare, then onComplete and
 * onResult once the answer is back.
 */
package cn.brivovia.account.common;

import cn.brivovia.account.core.net.ApiClient;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login2.JsonProvider;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriorityLevel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds the phone that got an SMS code to the logged-in account (account.bindMobileWithSmsCode);
 * the callback runs on the UI thread.
 */
public final class SmsBindTask extends PriorityTask {
    private final AccountLoginCallback callback;
    private final String securityToken;
    private final String smsCode;

    public SmsBindTask(int type, TaskPriorityLevel priority, AccountLoginCallback callback, String securityToken, String smsCode) {
        super(type, priority);
        this.callback = callback;
        this.securityToken = securityToken;
        this.smsCode = smsCode;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        // onPrepare is posted before the request starts, so the UI sees it ahead of onComplete.
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onPrepare();
            }
        });
        // The call runs synchronously inside run(), so the second post below happens only after
        // the server's answer exists.
        final ApiResult result = ApiClient.request("account.bindMobileWithSmsCode", new JsonProvider() {
            @Override
            public JSONObject toJson() {
                JSONObject json = new JSONObject();
                try {
                    json.put("securityToken", securityToken);
                    json.put("smsCode", smsCode);
                } catch (JSONException ignored) {
                }
                return json;
            }
        });
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onComplete();
                // The data handed back is the SMS code, not the phone number that SmsSender passes
                // as data.
                callback.onResult(result, smsCode);
            }
        });
    }
}
