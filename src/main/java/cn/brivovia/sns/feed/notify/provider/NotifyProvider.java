/*
 * Abstract entry point for notification data. getInstance creates a NotifyProviderImpl on its
 * first call and returns the stored instance afterwards.
 */
package cn.brivovia.sns.feed.notify.provider;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.sns.base.loader.NextPageLoader;

public abstract class NotifyProvider {


    private static NotifyProvider instance;

    public static NotifyProvider getInstance() {
        if (instance == null) {
            synchronized (NotifyProvider.class) {
                instance = new NotifyProviderImpl();
            }
        }
        return instance;
    }

    /**
     * j is sent by NotifyProviderImpl as "lastId" so the history list continues from that item.
     */
    public abstract NextPageLoader getHistoryList(long j);/*获取以往的消息*/

    public abstract NextPageLoader getNewList();/*获取最新消息*/

    public abstract void fetchNewCount(ResultCallback callback);/*获取是否有新消息*/
}
