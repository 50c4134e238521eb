/*
 * Checks free storage and then starts the SDK's background initialization, allowing only one run
 * at a time. Internal free space must exceed 2 MB. When an SD card is present and writable it must
 * also have more than 1 MB free. If either check fails, the callback gets onComplete and then
 * onResult(FAIL) on the caller's thread, and no task starts. The lock and the initializing flag
 * are shared with InitTask, which clears the flag once its work is done.
 */
package cn.brivovia.account.config;

import android.os.Environment;

import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.result.InitResult;
import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.library.util.ToastUtil;

import java.io.File;

/**
 * 初始化控制器
 */
public final class AccountInit {

    /**
     * Guards initializing. InitTask resets the flag under this same lock, so the check-and-set
     * below cannot interleave with that reset.
     */
    static final Object lock = new Object();
    static boolean initializing = false;

    /**
     * 执行SDK初始化操作
     *
     * @param callback 回调接口
     */
    public static void init(final AccountLoginCallback<InitResult, String> callback) {
        boolean usable;

        // 判断手机可用内存(2M)
        long freeMemory = ToastUtil.getAvailableSize(AccountContext.applicationContext.getFilesDir().getPath());
        // A non-positive size counts as 0. Otherwise it is divided by 1024*1024, so 3,145,728
        // gives 3.0 and passes, while exactly 2,097,152 gives 2.0 and fails.
        usable = (freeMemory > 0 ? (freeMemory / (1024D * 1024D)) : 0) > 2;
        if (usable) {
            // 判断SD卡可用空间(1M)，仅在SD卡可写时检查
            File sdcrad = Environment.getExternalStorageDirectory();
            // Without a writable card the SD check is skipped entirely and initialization goes
            // ahead.
            if (ToastUtil.hasSdCard() && sdcrad.canWrite()) {
                sdcrad = Environment.getExternalStorageDirectory();
                usable = ToastUtil.hasSdCard() && sdcrad.canWrite() && 1 < AccountUtils.getFreeSpaceMb();
                if (!usable) {
                    callback.onComplete();
                    callback.onResult(InitResult.FAIL, "SD卡空间不足，初始化失败");
                    return;
                }
            }
        } else {
            callback.onComplete();
            callback.onResult(InitResult.FAIL, "手机内存不足，初始化失败");
            return;
        }

        // A call that arrives while a run is in progress returns here without invoking any
        // callback.
        synchronized (lock) {
            if (initializing)
                return;

            initializing = true;
        }

        Thread thread = new Thread(new InitTask(callback));
        thread.start();
    }

}
