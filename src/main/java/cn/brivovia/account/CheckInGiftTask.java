/*
 * Syncs check-in flags from a fetched UserCenterInfo into preferences and then queues a
 * CoinBackNotifyTask. It records whether a check-in activity URL is present. When the next reward
 * coin value is non-zero, it also stores, keyed by ucid, the first time the user was seen as not
 * checked in.
 */
package cn.brivovia.account;

import android.text.TextUtils;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.task.TaskPriority;

final class CheckInGiftTask extends PriorityTask {
    final AccountUtils accountUtils;
    final UserCenterInfo userCenterInfo;

    CheckInGiftTask(AccountUtils accountUtils, int priority, TaskPriorityLevel group, UserCenterInfo userCenterInfo) {
        super(priority, group);
        this.accountUtils = accountUtils;
        this.userCenterInfo = userCenterInfo;
    }

    @Override
    public final void run() {
        boolean hasGift;
        if (!TextUtils.isEmpty(this.userCenterInfo.userCheckInfo.activityUrl)) {
            hasGift = true;
        } else {
            hasGift = false;
        }
        // Writes only when the stored flag differs, so an unchanged value causes no preference
        // write.
        if (hasGift != PrefManager.getInstance().getPrefs().getBoolean("prefs_key_has_check_in_gift", false)) {
            PrefManager.getInstance().getPrefs().putBoolean("prefs_key_has_check_in_gift", hasGift);
        }
        if (this.userCenterInfo.userCheckInfo.nextRewardCoin != 0) {
            long checkInTime = PrefManager.getInstance().getPrefs().getLong("prefs_key_check_in_" + AccountUtils.getUcid(), 0L);
            // The timestamp is set once: a stored non-zero time is never overwritten here, so
            // repeated runs do not move it forward.
            if (!this.userCenterInfo.userCheckInfo.checkIn && checkInTime == 0L) {
                PrefManager.getInstance().getPrefs().putLong("prefs_key_check_in_" + AccountUtils.getUcid(), System.currentTimeMillis());
            }
            TaskExecutor.execute(new CoinBackNotifyTask(this, "AccountManager[checkCoinNotification]", TaskPriority.DEFAULT));
        }
    }
}
