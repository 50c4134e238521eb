/*
 * Bridges PublicAccountModel and one optional DataListener for a single account: the two-argument
 * constructor registers it for pushed changes, and release undoes that.
 */
package cn.brivovia.im.biz.model;

import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;

public final class PublicAccountObserver implements DataReceiver<PublicAccountInfo>,
        DataListener<PublicAccountInfo> {
    public long accountId;

    public DataListener<PublicAccountInfo> listener;

    @Override
    public final void receive(PublicAccountInfo paInfo) {
        // Pushes from the model are reported to the listener as updates.
        if (listener != null) {
            listener.onDataUpdated(paInfo);
        }
    }

    @Override
    public final void onDataLoaded(PublicAccountInfo paInfo) {
        if (listener != null) {
            listener.onDataLoaded(paInfo);
        }
    }

    @Override
    public final void onDataUpdated(PublicAccountInfo paInfo) {
        if (listener != null) {
            listener.onDataUpdated(paInfo);
        }
    }

    public PublicAccountObserver() { }

    /**
     * 公众号内容变更服务，用于监测公众号的变化
     *
     * @param accountId 公众号ID
     */
    public PublicAccountObserver(long accountId, DataListener<PublicAccountInfo> dataListener) {
        this.accountId = accountId;
        listener = dataListener;
        PublicAccountModel.getInstance().register(accountId, this);
    }

    /**
     * 取消接收关注的公众号信息
     */
    public final void release(long accountId) {
        // Unregisters under the argument, not the accountId field, so callers must pass the id
        // used at construction; afterwards the listener is null and callbacks are ignored.
        PublicAccountModel.getInstance().unregister(accountId, this);
        this.listener = null;
        this.accountId = 0;
    }
}
