/*
 * Fills a message's nickname and logo from the public account it targets, following the
 * AsyncMessageBinder flow. A single PublicAccountObserver is kept and moved between account ids.
 * When the id changes, loadData unregisters the observer from the old id, registers it for the new
 * one, points it at the listener and starts a load.
 */
package cn.brivovia.im.biz.chat.adapter.item.message;

import cn.brivovia.im.biz.chat.adapter.item.ChatItem;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.model.PublicAccountModel;
import cn.brivovia.im.biz.model.PublicAccountObserver;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;

/**
 * 公共帐号消息绑定。
 * 
 * @see AsyncMessageBinder
 */
public final class PublicAccountBinder extends AsyncMessageBinder<PublicAccountInfo> {

    private PublicAccountObserver publicAccountCache;

    public PublicAccountBinder(ChatItem adapter) {
        super(adapter);
    }

    @Override
    final void loadData(ChatMessage msg, cn.brivovia.im.biz.model.DataListener<PublicAccountInfo> listener) {
        if (publicAccountCache == null) {
            publicAccountCache = new PublicAccountObserver();
        }

        PublicAccountObserver observer = publicAccountCache;
        final long newAccountId = msg.getTargetId();
        // An accountId of 0 means the observer follows nothing yet. Binding to the same id again
        // skips unregister and registers once more.
        if (observer.accountId > 0 && observer.accountId != newAccountId) {
            PublicAccountModel.getInstance().unregister(observer.accountId, observer);
        }

        PublicAccountModel.getInstance().register(newAccountId, observer);
        observer.listener = listener;
        PublicAccountModel.getInstance().load(newAccountId, false, observer);
        // accountId is written only after load is called, so during that call the observer still
        // holds the previous id.
        observer.accountId = newAccountId;
    }

    @Override
    final void applyData(ChatMessage message, PublicAccountInfo paInfo) {
        PublicAccountInfo pa = paInfo;
        message.setNickname(pa.name);
        message.setLogoUrl(pa.logoUrl);
    }

    /**
     * 释放资源
     * 
     */
    @Override
    public final void release() {
        // The current id is handed to the observer's own release.
        if (publicAccountCache != null && publicAccountCache.accountId > 0) {
            publicAccountCache.release(publicAccountCache.accountId);
        }
    }
}
