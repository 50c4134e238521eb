/*
 * Sends a one-way IPC message with cmd 9 to CoinBackIPCHandler, passing no response callback;
 * CheckInGiftTask queues it after the check-in preferences are saved.
 */
package cn.brivovia.account;

import android.os.Bundle;

import cn.brivovia.framework.ipc.IpcDispatcher;
import cn.brivovia.gamemanager.biz.user.CoinBackIPCHandler;
import cn.brivovia.library.task.PriorityTask;

final class CoinBackNotifyTask extends PriorityTask {
    final CheckInGiftTask checkInGiftTask;

    CoinBackNotifyTask(CheckInGiftTask checkInGiftTask, String name, int priority) {
        super(name, priority);
        this.checkInGiftTask = checkInGiftTask;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 9);
        IpcDispatcher.getInstance().send(CoinBackIPCHandler.class, null, bundle);
    }
}
