/*
 * Fills public-account conversations with account details. updateConversation requests the account
 * for the conversation's target id from PublicAccountModel with a new PublicAccountCallback. That
 * callback, or this handler when used directly as a listener, passes non-null results to
 * updateAccountInfo. updateAccountInfo finds the conversation by public-account type and account
 * id, copies logo and name across, and asks the presenter to save only if something changed.
 */
package cn.brivovia.im.biz.conversation;

import android.text.TextUtils;

import cn.brivovia.im.biz.model.DataListener;
import cn.brivovia.im.biz.model.PublicAccountModel;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.core.model.conversation.ConversationList;
import cn.brivovia.im.type.ChatTypes.ChatType;

/**
 * 公众号消息邮箱帮助类
 */
public final class PublicAccountHandler extends BaseConversationAssembler implements DataListener {
    public PublicAccountHandler(ConversationList presenter) {
        super(presenter);
    }

    @Override
    protected final void updateConversation(ConversationInfo info) {
        // 加载公众号信息
        PublicAccountModel.getInstance().load(info.getTargetId(), false, new PublicAccountCallback(this));
    }

    @Override
    public final void onDataLoaded(Object data) {
        final PublicAccountInfo accountInfo = (PublicAccountInfo) data;
        if (accountInfo != null) {
            updateAccountInfo(accountInfo);
        }
    }

    @Override
    public final void onDataUpdated(Object data) {
        final PublicAccountInfo accountInfo = (PublicAccountInfo) data;
        if (accountInfo != null) {
            updateAccountInfo(accountInfo);
        }
    }

    /**
     * A null logoUrl or name leaves the stored value untouched, and when no conversation matches
     * the account id the call does nothing.
     */
    void updateAccountInfo(PublicAccountInfo accountInfo) {
        final ConversationInfo conversationInfo = presenter
                .getByKey(ChatType.PublicAccount.code, accountInfo.paId);
        if (conversationInfo != null) {
            // fSave collects changes so presenter.updateConversation runs once, and only when a field differed.
            boolean fSave = false;

            // 图标
            if (accountInfo.logoUrl != null) {
                if (!TextUtils.equals(conversationInfo.getIconUrl(), accountInfo.logoUrl)) {
                    conversationInfo.setIconUrl(accountInfo.logoUrl);
                    fSave = true;
                }
            }

            // 名字
            if (accountInfo.name != null) {
                if (!TextUtils.equals(conversationInfo.getMessageNickname(), accountInfo.name)) {
                    conversationInfo.setMessageNickname(accountInfo.name);
                    fSave = true;
                }
            }
            // 名字
            if (accountInfo.name != null) {
                if (!TextUtils.equals(conversationInfo.getMessageTitle(), accountInfo.name)) {
                    conversationInfo.setMessageTitle(accountInfo.name);
                    fSave = true;
                }
            }

            if (fSave) {
                presenter.updateConversation(conversationInfo);
            }
        }
    }
}
