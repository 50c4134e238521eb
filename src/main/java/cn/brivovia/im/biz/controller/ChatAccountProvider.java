/*
 * Exposes the current account to the IM core through IdentifiableItem. The key is the account's
 * sid and the timestamp value is its ucid, both read from AccountUtils.
 */
package cn.brivovia.im.biz.controller;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.im.core.base.IdentifiableItem;

final class ChatAccountProvider implements IdentifiableItem {
    final ChatController controller;

    ChatAccountProvider(ChatController controller) {
        this.controller = controller;
    }

    @Override
    public final String getKey() {
        // Both methods call getAccount before reading AccountUtils and discard its return value.
        AccountInitTask.getInstance().getAccount();
        return AccountUtils.getSid();
    }

    @Override
    public final long getTimestamp() {
        AccountInitTask.getInstance().getAccount();
        return AccountUtils.getUcid();
    }
}
