/*
 * Runs SDK initialization on a worker thread started by AccountInit. It loads the local system
 * config and records the SIM carrier. It then compares the stored device id with the current one,
 * wiping login-history tables when they differ. Next it clears and migrates stored history and
 * passwords, and prepares PasswordCipher. Finally it sets AccountContext.initialized, releases
 * AccountInit's initializing flag, and reports success. The callback methods therefore run on this
 * worker thread, in the order onPrepare, onComplete, onResult.
 */
package cn.brivovia.account.config;

import cn.brivovia.account.login.util.SimUtils;

import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.result.InitResult;
import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.core.db.AccountDb;
import cn.brivovia.account.history.Preferences;
import cn.brivovia.account.history.UcidHistoryDao;
import cn.brivovia.account.core.log.AccountLogger;
import cn.brivovia.account.login2.FeatureFlags;
import cn.brivovia.account.core.settings.AccountConfig;
import cn.brivovia.account.core.util.crypto.PasswordCipher;
import cn.brivovia.account.core.util.DeviceUtils;
import cn.brivovia.account.core.util.StringUtils;

final class InitTask implements Runnable
{
    final AccountLoginCallback<InitResult, String> callback;

    InitTask(AccountLoginCallback<InitResult, String> callback)
    {
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        SystemConfigCtrl.loadLocalSystemConfig();
        // the SIM's operator code ("" without a SIM): one-key login needs one
        AccountContext.carrier = SimUtils.getOperatorCode(AccountContext.applicationContext);
        // 安全：验证设备信息是否改变，如果是则清除与设备相关的登录历史信息
        if (!FeatureFlags.getFlag("disableDeviceVerify")) {
            // An empty saved id means no id was stored before. The else branch then simply stores
            // the current id.
            String savedDeviceKey = AccountConfig.getSavedDeviceId();
            if (StringUtils.isNotEmpty(savedDeviceKey)) {
                boolean deviceVerified = false;
                if (!StringUtils.isEmpty(savedDeviceKey)) {
                    String curDeviceKey = DeviceUtils.getDeviceId(AccountContext.applicationContext);
                    deviceVerified = savedDeviceKey.equals(curDeviceKey);
                }
                // A mismatch, including a current id that comes back null, deletes game, ucid,
                // preference and account history before storing the new id.
                if (!deviceVerified) {
                    // 设备发生变更：清除与设备相关的历史信息
                    AccountConfig.clearSavedDeviceId();
                    // 游戏账号登录记录
                    AccountDb.gameUserHistory().delete((String) null, "gameuser_history", 0);
                    // 登录账号信息
                    AccountDb.ucidHistory().delete((String) null, "ucid_history", 0);
                    AccountDb.preferences().delete((String) null, "ucid_game", 0);
                    // 本包账号登录记录
                    AccountDb.accountHistory().delete((String) null, "account_history", 0);

                    String nowDeviceKey = DeviceUtils.getDeviceId(AccountContext.applicationContext);
                    // If the current id is empty, nothing is saved. The next run then takes the
                    // first-run branch and no wipe happens.
                    if (StringUtils.isNotEmpty(nowDeviceKey)) {
                        AccountConfig.saveDeviceId(nowDeviceKey);
                    }
                }
            } else {
                String deviceKey = DeviceUtils.getDeviceId(AccountContext.applicationContext);
                if (StringUtils.isNotEmpty(deviceKey)) {
                    AccountConfig.saveDeviceId(deviceKey);
                }
            }
        }
        // 删除旧的登录历史
        Preferences configuration = AccountDb.preferences();
        // Old records are cleared before migration runs, so migrateOldRecords only sees what
        // survived the clearing.
        configuration.clearOldRecords(0);
        configuration.clearOldRecords(1);
        // 迁移登录历史
        configuration.migrateOldRecords(0);
        configuration.migrateOldRecords(1);

        // 迁移登录密码
        UcidHistoryDao tableUcidHistory = AccountDb.ucidHistory();
        tableUcidHistory.migratePasswords(0);
        // The second password migration runs only when UcidHistoryDao reports that it is needed.
        if (UcidHistoryDao.needsMigration())
            tableUcidHistory.migratePasswords(1);

        // Set up after the migrations. RegisterController checks PasswordCipher.isReady before it
        // retries a request.
        PasswordCipher.init();
        AccountLogger.info("InitCtrl", "init", "迁移登录历史结束");

        AccountContext.initialized = true;

        // Reset before the callbacks run, so a callback may call AccountInit.init again and start
        // a new run.
        synchronized (AccountInit.lock) {
            AccountInit.initializing = false;
        }

        if (AccountContext.initialized) {
            callback.onPrepare();
            // 加载系统配置信息
            SystemConfigCtrl.requestSystemConfigAsync();

            callback.onComplete();
            // 初始化成功
            callback.onResult(InitResult.SUCC, "初始化成功");
        } else {
            callback.onComplete();
            callback.onResult(InitResult.FAIL, "初始化失败");
        }
        AccountLogger.info("InitCtrl", "init", "回调初始化接口执行完毕");
    }
}
