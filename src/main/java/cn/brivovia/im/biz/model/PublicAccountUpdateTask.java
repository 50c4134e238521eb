/*
 * Persists one PublicAccountInfo as a queued Runnable, updating the row when PublicAccountDao
 * already has the account and inserting it otherwise, then notifies the listeners under key.
 */
package cn.brivovia.im.biz.model;

import android.util.Log;
import android.util.Pair;

import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;
import cn.brivovia.library.storage.db.InstanceCache;

final class PublicAccountUpdateTask implements Runnable {
    final PublicAccountModel owner;
    final PublicAccountInfo info;
    final String key;

    PublicAccountUpdateTask(final PublicAccountModel owner,
            final PublicAccountInfo info, final String key) {
        this.owner = owner;
        this.info = info;
        this.key = key;
    }

    @Override public final void run() {
        Pair<Boolean, Boolean> pair;
        PublicAccountDao dao = InstanceCache.getOrCreate(PublicAccountDao.class);
        PublicAccountInfo info = this.info;
        // 公众号账户是否存在
        if (dao.hasAccount(info)) {
            //update
            if (dao.update(info) > 0) {
                pair = new Pair<>(true, true);// 执行更新成功
            } else {
                pair = new Pair<>(false, true);// 执行更新失败
            }
        } else {
            //insert
            if ((dao.insert(info)) != -1) {
                pair = new Pair<>(true, false);// 执行插入成功
            } else {
                pair = new Pair<>(false, false);// 执行插入失败
            }
        }
        // pair.first, the SQL outcome, is only logged; pair.second, whether the account already
        // existed, decides notification.
        if (owner.debugEnabled) Log.d(owner.logTag, "updatePaModel > sqlite exec status: " + pair.first);
        if (pair.second) {
            if (owner.debugEnabled) Log.d(owner.logTag, "updatePaModel > notifyUpdateObserver");
            // Only the update path notifies, even if update changed no row; e.g. the first save of
            // an account inserts silently.
            this.owner.notifyListeners(key, info);
        }
    }
}
