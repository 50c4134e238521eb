/*
 * Sends msg_share_submit through the framework navigator; ShareFinishTask posts this runnable once
 * a picture share has finished.
 */
package cn.brivovia.im.biz.share;

import cn.brivovia.genericframework.basic.Framework;

final class ShareSubmitRunnable implements Runnable {

    final ShareFinishTask owner;

    ShareSubmitRunnable(ShareFinishTask shareFinishTask) {
        owner = shareFinishTask;
    }

    @Override
    public final void run() {
        Framework.getInstance().getNavigator().sendMessage("msg_share_submit");
    }
}
