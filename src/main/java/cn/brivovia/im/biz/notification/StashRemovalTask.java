/*
 * Appends one line to the stash file, with true selecting append mode. It holds the stash's lock,
 * so the write cannot overlap the file reads and deletes in reloadCache or popAll.
 */
package cn.brivovia.im.biz.notification;

import cn.brivovia.library.util.FileUtil;

import java.util.Collections;

final class StashRemovalTask implements Runnable {
    final NotificationStash owner;
    final String item;

    StashRemovalTask(NotificationStash notificationStash, String str) {
        this.owner = notificationStash;
        this.item = str;
    }

    @Override
    public final void run() {
        synchronized (this.owner.lock) {
            FileUtil.writeLines(NotificationStash.stashFilePath(), Collections.singletonList(this.item), true);
        }
    }
}
