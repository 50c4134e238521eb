/*
 * Runnable meant for deferred use: each run sends the "im_chat_enter_home" message through the
 * global framework navigator, with no arguments bundle.
 */
package cn.brivovia.gamemanager.activity;

import cn.brivovia.genericframework.basic.Framework;

final class EnterHomeRunnable implements Runnable {

    private final MessageBoxActivity activity;

    EnterHomeRunnable(MessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Framework.getInstance().getNavigator().sendMessage(
                "im_chat_enter_home");
    }

}
