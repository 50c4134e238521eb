/*
 * Caches public account records as an AbsCacheModel keyed by the decimal string of the id. Loads
 * go through PublicAccountExecutor, which either reads PublicAccountDao or fetches the account and
 * then its dynamic menu over the navigator. onModelUpdated stores a record in memory and queues
 * PublicAccountUpdateTask to persist it and to notify the listeners registered under the same key
 * through register.
 */
package cn.brivovia.im.biz.model;

import android.os.Bundle;
import android.util.Log;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.storage.db.InstanceCache;

public final class PublicAccountModel extends AbsCacheModel<PublicAccountInfo> {

    private static PublicAccountModel instance;

    public static PublicAccountModel getInstance() {
        if (instance == null) instance = new PublicAccountModel();
        return instance;
    }

    @Override protected String getTag() {
        return "ChatPublicAccountModel";
    }

    private PublicAccountModel() { }

    /**
     * 关注公共账户的信息变更
     * @param accountId 公众号账户ID
     * @param receiver 接收通知的接口
     */
    public void register(long accountId, DataReceiver<PublicAccountInfo> receiver) {
        // The key must equal String.valueOf(paId) as built in onModelUpdated, so the id passed
        // here has to be the account's paId for pushes to arrive.
        addListener(String.valueOf(accountId), receiver);
    }

    /**
     * 取消关注公共账户的信息变更
     * @param accountId 公众号账户ID
     * @param receiver 接收通知的接口
     */
    public void unregister(long accountId, DataReceiver<PublicAccountInfo> receiver) {
        removeListener(String.valueOf(accountId), receiver);
    }

    /**
     * 加载公众帐号账户
     * @param accountId 公众帐号ID
     * @param clearCache 是否需要清空缓存
     * @param listener 请求完成后的监听器
     */
    public void load(long accountId, boolean clearCache, DataListener<PublicAccountInfo> listener) {
        loadModelInfo(new PublicAccountExecutor(accountId), clearCache, listener);
    }

    @Override public void onModelUpdated(PublicAccountInfo paInfo) {
        if (paInfo == null) return;
        if (debugEnabled) Log.d(logTag, "updatePaModel > start");
        String key = String.valueOf(paInfo.paId);
        // Memory is updated at once; the database write and the listener notification happen
        // later, in the queued task.
        memoryCache.put(key, paInfo);
        TaskExecutor.execute(10, new PublicAccountUpdateTask(this, paInfo, key));
    }

    final class PublicAccountExecutor extends ModelLoader {

        PublicAccountExecutor(long accountId) {
            this.accountId = accountId;
        }

        final long accountId;

        @Override final boolean shouldSkip() {
            // Only negative ids are skipped, so id 0 is still loaded, unlike ChatUserModel, which
            // also skips 0.
            return accountId < 0;
        }

        @Override final String getKey() {
            return String.valueOf(accountId);
        }

        /**
         * The load runs in two steps: account info, then the dynamic menu with the same args. If
         * the first request fails, loadCallback gets null.
         */
        @Override final void fetch(boolean clearCache, final LoadCallback loadCallback) {
            final Bundle args = new Bundle();
            args.putLong("key_public_account_id", accountId);
            Framework.getInstance().getNavigator().sendMessageForResult("im_fetch_public_account_info", args,
                    new LoadCallback<PublicAccountInfo>(loadCallback) {
                        @Override
                        protected final void onRemoteResultSuccess() {
                            // The menu request runs only after the account request succeeds, and
                            // it gets the result cast to PublicAccountInfo so the menu can be
                            // attached to it.
                            fetchDynamicMenu(args, (PublicAccountInfo) result, loadCallback);
                        }
                    });
        }

        final void fetchDynamicMenu(Bundle args, final PublicAccountInfo paInfo, final LoadCallback<PublicAccountInfo> loadCallback) {
            if (debugEnabled) Log.d(logTag, "fetchPublicAccountDynamicMenu >>>");
            Framework.getInstance().getNavigator().sendMessageForResult("im_fetch_public_account_dynamic_menu", args, new IResultListener() {
                @Override public void onResult(Bundle resultObj) {
                    // The menu counts as fetched only for a non-null bundle whose code is exactly
                    // 2000000; any other code leaves the menu fields as they were.
                    boolean success = resultObj != null && resultObj.getLong("code") == 2000000L;
                    if (success) {
                        paInfo.menuResponse = resultObj;
                        paInfo.menuInfoJson = resultObj.getString("key_bundle_result");
                        if (debugEnabled) Log.d(logTag, "fetchPublicAccountDynamicMenu <<<");
                    }
                    // paInfo is passed on in every case, with the second argument true only when
                    // the menu arrived, so a menu failure still delivers the account data.
                    loadCallback.onDone(paInfo, success && null != paInfo.menuResponse);
                }
            });
        }

        @Override final Object loadLocal() {
            return InstanceCache.getOrCreate(PublicAccountDao.class).getAccount(accountId);
        }
    }
}
