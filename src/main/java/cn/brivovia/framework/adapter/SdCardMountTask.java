/*
 * Runnable that, when run, broadcasts the base_biz_sd_card_mounted notification through the
 * navigator so that listeners learn the external storage was mounted.
 */
package cn.brivovia.framework.adapter;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;

final class SdCardMountTask implements Runnable {
    final BroadcastManager.ExternalStorageReceiver receiver;

    SdCardMountTask(BroadcastManager.ExternalStorageReceiver externalStorageReceiver) {
        this.receiver = externalStorageReceiver;
    }

    @Override
    public final void run() {
        Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_sd_card_mounted"));
    }
}
