/*
 * Serves notification data from the network layer. The new-count check runs a GetNewNotifyRequest
 * and relays its result to the caller through NewCountCallback. Both list methods return a
 * NextPageLoader set up with an API path, SnsNotifyInfo as the item class, and a JSON parameter
 * object that fixes type 1.
 */
package cn.brivovia.sns.feed.notify.provider;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.sns.base.loader.NextPageLoader;
import cn.brivovia.sns.base.loader.TaskParams;
import cn.brivovia.sns.feed.notify.api.GetNewNotifyRequest;
import cn.brivovia.sns.feed.notify.pojo.SnsNotifyInfo;

public final class NotifyProviderImpl extends NotifyProvider {
    /**
     * 获取新消息数量
     * */
    @Override
    public final void fetchNewCount(ResultCallback callback) {
        new GetNewNotifyRequest().execute(new NewCountCallback(this, callback));
    }
    /**
     * 获取以往消息
     * */
    @Override
    public final NextPageLoader getHistoryList(long j) {
        // Each call builds a new loader, so paging state is not shared between history requests
        // for different lastId values.
        return new NextPageLoader<>(new TaskParams.TaskParamsBuilder().setResultClass(SnsNotifyInfo.class).setUri("/api/notify.basic.getHisList").setParams(TaskParams.builder().put("lastId", j).put("type", 1).toJson()).build());
    }
    /**
     * 获取最新消息
     * */
    @Override
    public final NextPageLoader getNewList() {
        // pageTag joins the device info and the current time in milliseconds with "_", so the tag
        // changes with the moment the loader was built.
        return new NextPageLoader<>(new TaskParams.TaskParamsBuilder().setResultClass(SnsNotifyInfo.class).setUri("/api/notify.basic.getNewList").setParams(TaskParams.builder().put("type", 1).put("pageTag", AppUtils.getDeviceInfo() + "_" + System.currentTimeMillis()).toJson()).build());
    }
}
