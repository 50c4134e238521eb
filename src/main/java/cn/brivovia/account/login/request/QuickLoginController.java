/*
 * Runs the uplink-SMS quick login. startQuickLogin launches one background QuickLoginRunnable at a
 * time, guarded by the static quickLoginRunning flag. That runnable calls pollSmsLogin, which
 * keeps asking the server whether the login SMS arrived until it succeeds, gets a terminal error
 * code, runs out of time, or sees the flag cleared. Timing values and the phone-login switch are
 * static settings that server config can override through the two apply methods. On success the
 * poll installs the account as the current login, saves it to history, and hands the result to
 * LoginCtrl before calling the callback.
 */
package cn.brivovia.account.login.request;

import android.content.BroadcastReceiver;
import android.os.Build;

import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.account.core.LoginCallback;
import cn.brivovia.account.core.settings.AccountConfig;
import cn.brivovia.account.config.LoginCtrl;
import cn.brivovia.account.core.db.AccountDb;
import cn.brivovia.account.history.LoginHistoryStore;
import cn.brivovia.account.history.Preferences;
import cn.brivovia.account.core.log.AccountLogger;
import cn.brivovia.account.core.model.AccountItem;
import cn.brivovia.account.core.net.ApiClient;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.library.stat.behavior.StatAggregator;

import org.json.JSONException;
import org.json.JSONObject;

public final class QuickLoginController {
    /**
     * Total polling window in ms; once this much time has passed since the first attempt, no new
     * request is started.
     */
    private static int aggLoopMillis = 20 * 1000;
    /**
     * Sleep in ms between poll attempts, applied after both a null result and a non-terminal
     * failure.
     */
    private static int delayPerLoopMillis = 3 * 1000;
    /**
     * Package-visible because QuickLoginRunnable sleeps this long before the first poll.
     */
    static int delayBeforeLoopMillis = 2 * 1000;

    /**
     * True from startQuickLogin until the runnable's finally block; SmsResultReceiver clears it
     * early to stop the poll loop.
     */
    static boolean quickLoginRunning = false;
    public static boolean phoneLoginSwitch = true;

    /**
     * One shared receiver instance; the runnable registers it for each attempt, and it unregisters
     * itself after one result.
     */
    static BroadcastReceiver smsResultReceiver = new SmsResultReceiver();

    /**
     * Values arrive in seconds and are stored in ms. A missing, zero or negative key keeps the
     * current value, so {"aggLoop":15} gives 15000 ms and leaves both delays unchanged.
     */
    public static void applyTimingConfig(JSONObject config) {
        if (config != null) {
            if (config.optInt("aggLoop") > 0) {
                aggLoopMillis = config.optInt("aggLoop") * 1000;
            }
            if (config.optInt("delayPerLoop") > 0) {
                delayPerLoopMillis = config.optInt("delayPerLoop") * 1000;
            }
            if (config.optInt("delayBeforeLoop") > 0) {
                delayBeforeLoopMillis = config.optInt("delayBeforeLoop") * 1000;
            }
        }
    }

    public static void applyPhoneLoginSwitch(JSONObject json) {
        if (json != null) {
            // Any value other than 1, including a missing key (optInt gives 0), turns the switch
            // off.
            phoneLoginSwitch = json.optInt("phoneLoginSwitch") == 1;
        }
    }

    /**
     * Returns true only after a successful login response, which has already been passed to the
     * callback. Returns false without calling the callback when the config is incomplete, the
     * window expires, or the running flag is cleared. With the defaults, attempts start at about
     * 0, 3, 6 ... 18 s, so there are at most seven requests.
     */
    static boolean pollSmsLogin(UpSmsCodeConfig upSmsCodeConfig,
            LoginCallback<ApiResult> callback) throws SmsCodeException, InterruptedException {
        if (upSmsCodeConfig == null
                || !StringUtils.isNotEmpty(upSmsCodeConfig.upSmsCode)
                || !StringUtils.isNotEmpty(upSmsCodeConfig.uniqueIdentifier)) {
            return false;
        }

        long startTimeMillis = System.currentTimeMillis();
        while (quickLoginRunning) {
            if (System.currentTimeMillis() - startTimeMillis < aggLoopMillis) {
                UpSmsCodeRequest upSmsCodeRequestBody = new UpSmsCodeRequest();
                upSmsCodeRequestBody.upSmsCode = upSmsCodeConfig.upSmsCode;
                upSmsCodeRequestBody.uniqueIdentifier = upSmsCodeConfig.uniqueIdentifier;
                ApiResult result = ApiClient.request("account.upSmsCodeLogin", upSmsCodeRequestBody);

                if (result != null) {
                    if (result.success) {
                        JSONObject data = (JSONObject) result.data;
                        try {

                            String ticket = data.optString("ticket");
                            String mobile = data.optString("mobile");
                            // Marks the session valid again before the new login is installed.
                            AccountContext.sessionInvalid = false;
                            // 设置当前登录账号
                            AccountInfo currentAccount = new AccountInfo();
                            currentAccount.account = mobile;
                            currentAccount.loginType = 3;
                            currentAccount.ticket = ticket;
                            currentAccount.quickLogin = true;
                            currentAccount.autoLogin = true;
                            currentAccount.token = null;
                            currentAccount.verified = false;
                            currentAccount.status = 0;
                            // The new account becomes the global current login before history is
                            // written and before LoginCtrl is told of the success.
                            AccountContext.loginInfo = currentAccount;

                            // 更新登录历史
                            AccountLogger.info("PhoneQuickLoginCtrl", "saveAccountHistory", "\u66f4\u65b0\u767b\u5f55\u5386\u53f2");
                            AccountConfig.setLastLoginType(3);
                            AccountConfig.setLastAccount(mobile);
                            //保存登录历史记录
                            AccountItem item = new AccountItem();
                            item.account = mobile;
                            item.ticket = ticket;
                            item.state = 0;
                            item.lastLoginTime = System.currentTimeMillis();
                            // Saves the history entry for this mobile with a fresh timestamp, then
                            // flushes the preferences store.
                            LoginHistoryStore loginHistoryStore = AccountDb.accountHistory();
                            Preferences preferences = AccountDb.preferences();
                            loginHistoryStore.save(item);
                            preferences.flush();

                            // 更新当前登录的手机号
                            AccountContext.currentMobile = mobile;

                            // 应用得到登录成功之后的结果
                            LoginCtrl.applyLoginSuccess(currentAccount, result);
                            //signmsgpollsuccess
                            StatAggregator.getInstance().addStatWithExtra("signmsgpollsuccess", Build.MODEL, Build.VERSION.RELEASE);
                        } catch (JSONException ingore) {
                        }
                        // Runs on the quick-login thread, not the main thread.
                        callback.onResult(result);
                        return true;
                    }
                    //signmsgpollfailed
                    StatAggregator.getInstance().addStatWithExtras("signmsgpollfailed", Build.MODEL, Build.VERSION.RELEASE, result.code + "");
                    // 这些错误码不再继续轮询，直接抛出
                    switch (result.code) {
                        // These codes end polling at once, and the runnable turns the exception
                        // into an error result for the callback; other codes fall through to the
                        // sleep and retry.
                        case 10:
                        case 176:
                        case 999:
                            throw new SmsCodeException(result.code, result.message);
                        default:
                            break;
                    }
                }
                // An interrupt here propagates InterruptedException, and the runnable then ends
                // without calling the callback.
                Thread.sleep(delayPerLoopMillis);
            } else {
                // Window expired: the stat is recorded with the extra "CH" and the method returns
                // false.
                StatAggregator.getInstance().addStatWithExtras("signmsgpollfailed", Build.MODEL, Build.VERSION.RELEASE, "CH");
                break;
            }
        }

        return false;
    }

    /**
     * Entry point: Quick mobile number and SMS login.
     */
    public static void startQuickLogin(LoginCallback<ApiResult> callback) {
        // A call made while a login is already running is ignored, and its callback is never
        // invoked.
        if (!quickLoginRunning) {
            quickLoginRunning = true;
            Thread thread = new Thread(new QuickLoginRunnable(callback), "quickLogin");
            thread.start();
        }
    }
}
