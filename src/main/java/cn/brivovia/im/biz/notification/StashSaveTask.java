/*
 * Appends one line and a newline to the stash file in UTF-8. It holds the stash's lock for the
 * whole write, so appends from tasks sharing that stash do not interleave.
 */
package cn.brivovia.im.biz.notification;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import cn.brivovia.library.stat.log.StatLogger;

/**
 * Appends one stashed notification, a JSON line, to the account's stash file.
 */
final class StashSaveTask implements Runnable {

    final NotificationStash stash;

    final String line;

    StashSaveTask(NotificationStash stash, String line) {
        this.stash = stash;
        this.line = line;
    }

    @Override
    public void run() {
        synchronized (stash.lock) {
            Writer writer = null;
            try {
                // The path comes from a static method, so it does not depend on this task; append
                // mode keeps the earlier lines.
                writer = new OutputStreamWriter(new FileOutputStream(NotificationStash.stashFilePath(), true), "UTF-8");
                writer.write(line);
                writer.write('\n');
            } catch (IOException e) {
                // On a write error the exception is logged and the task ends without retrying.
                StatLogger.error(e);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
