/*
 * Forwards each non-null PublicAccountInfo, whether first loaded or later updated, to the owning
 * PublicAccountHandler's updateAccountInfo, which applies it to the matching conversation.
 */
package cn.brivovia.im.biz.conversation;

import cn.brivovia.im.biz.model.DataListener;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;

final class PublicAccountCallback implements DataListener {
    final PublicAccountHandler owner;

    PublicAccountCallback(PublicAccountHandler that) {
        this.owner = that;
    }

    @Override
    public final void onDataLoaded(Object data) {
        final PublicAccountInfo accountInfo = (PublicAccountInfo) data;
        if (accountInfo != null) {
            owner.updateAccountInfo(accountInfo);
        }
    }

    @Override
    public final void onDataUpdated(Object data) {
        final PublicAccountInfo accountInfo = (PublicAccountInfo) data;
        if (accountInfo != null) {
            owner.updateAccountInfo(accountInfo);
        }
    }
}
