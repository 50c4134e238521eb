/*
 * Background body of a quick login. It fetches an uplink SMS code from the server, registers the
 * shared receiver for the send result, and sends the SMS. After a fixed delay it hands off to
 * QuickLoginController.pollSmsLogin. Each path reports to the callback once, except interruption:
 * the success result comes from pollSmsLogin, a null comes for a failed poll, and an error result
 * comes for a failed code request or a terminal poll code.
 */
package cn.brivovia.account.login.request;

import android.content.IntentFilter;
import android.os.Build;

import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.core.LoginCallback;
import cn.brivovia.account.config.SendUpSmsCtrl;
import cn.brivovia.account.core.net.ApiClient;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.behavior.StatAggregator;

import org.json.JSONObject;

final class QuickLoginRunnable implements Runnable {
    /**
     * Raw type, passed straight to pollSmsLogin; every callback here happens on this worker
     * thread.
     */
    final LoginCallback callback;

    QuickLoginRunnable(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            ApiResult result = ApiClient.request("account.getUpSmsCode",
                    new EmptyJsonRequest());

            // A null result and an unsuccessful result both go to the else branch, which throws
            // into the SmsCodeException handler below.
            if (result != null && result.success) {
                JSONObject data = (JSONObject) result.data;
                boolean sendSmsSuccess = false;
                boolean pollSuccess = false;
                UpSmsCodeConfig config = new UpSmsCodeConfig(data);
                StatAggregator.getInstance().addStat("signmsgcodesuccess", NetworkUtil.getInstance(BrivoViaClientApplication.getInstance()).networkType);
                // Registered before sending so that a send-failure broadcast can clear the running
                // flag and stop polling.
                AccountContext.applicationContext.registerReceiver(QuickLoginController.smsResultReceiver, new IntentFilter("SENT_SMS_ACTION"));
                // With an empty code no SMS is sent; pollSmsLogin also returns false for an empty
                // code, so the callback gets null.
                if (config != null && StringUtils.isNotEmpty(config.upSmsCode)) {
                    SendUpSmsCtrl.sendUpSms(config);
                    sendSmsSuccess = true;
                }
                sendSmsSuccess = sendSmsSuccess & true;
                if (sendSmsSuccess) {
                    StatAggregator.getInstance().addStatWithExtra("signmsgapisuccess", Build.MODEL, Build.VERSION.RELEASE);
                }
                //Do not poll immediately. Wait.
                Thread.sleep(QuickLoginController.delayBeforeLoopMillis);
                pollSuccess = QuickLoginController.pollSmsLogin(config, callback);
                // A successful poll has already called the callback, so null is reported only when
                // the poll failed.
                pollSuccess = pollSuccess & sendSmsSuccess;
                if (!pollSuccess) {
                    callback.onResult(null);
                }
            } else {
                // A null result is reported with code -1 and a null message.
                int code = result != null ? result.code : -1;
                StatAggregator.getInstance().addStatWithExtra("signmsgcodefailed", NetworkUtil.getInstance(BrivoViaClientApplication.getInstance()).networkType, code + "");
                String msg = result != null ? result.message : null;
                throw new SmsCodeException(code, msg);
            }
        } catch (SmsCodeException e) {
            // Turns a failed code request or a terminal poll code into an error ApiResult.
            ApiResult result = ApiResult.error(e.code, e.getMessage());
            callback.onResult(result);
        } catch (InterruptedException ignored) {
        } finally {
            // Reached after success, failure, interruption or any other exception, so a new quick login can start.
            // Interruption ends without any callback.
            QuickLoginController.quickLoginRunning = false;
        }
    }
}
