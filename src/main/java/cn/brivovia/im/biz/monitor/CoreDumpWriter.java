/*
 * Writes queued IM core dump strings to encrypted files on external storage from a background
 * thread. pendingDumps is a FIFO guarded by its own monitor, while running and queueDrained are
 * guarded by the instance monitor. startWriting launches run on a new thread, and run empties the
 * queue one entry per file, resets the flags and starts again if entries arrived meanwhile. One
 * shared instance comes from getInstance.
 */
package cn.brivovia.im.biz.monitor;

import android.os.Environment;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.crypto.AesCrypto;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * IM CoreDump文件Writer，异步写入队列消息到指定文件
 */
class CoreDumpWriter implements Runnable {
    /**
     * Entries are taken from index 0, so dumps are written in insertion order.
     */
    List<String> pendingDumps = new ArrayList<>();
    private boolean running = false;
    private boolean queueDrained = false;
    /**
     * volatile lets the double-checked lazy creation in getInstance publish a fully built
     * instance.
     */
    private static volatile CoreDumpWriter instance;

    private CoreDumpWriter() {
    }

    public static CoreDumpWriter getInstance() {
        if (instance == null) {
            synchronized (CoreDumpWriter.class) {
                if (instance == null) {
                    instance = new CoreDumpWriter();
                }
            }
        }
        return instance;
    }

    /**
     * Starts at most one writer thread. A request is ignored while a thread runs, and also after a
     * thread has drained the queue but not yet reset its flags; that thread looks at the queue
     * again after the reset, so a dump queued meanwhile is still written.
     */
    final synchronized void startWriting() {
        if (!this.running && !this.queueDrained) {
            this.running = true;
            new Thread(this).start();
        }
    }

    @Override
    public void run() {
        try {
            while (this.running) {
                String dump;
                synchronized (this.pendingDumps) {
                    if (this.pendingDumps.isEmpty()) {
                        // Marks the end of the queue; the loop exits after this pass.
                        this.queueDrained = true;
                        dump = null;
                    } else {
                        dump = this.pendingDumps.get(0);
                        this.pendingDumps.remove(0);
                    }
                }
                // Null and empty entries are dropped without creating a file.
                if (!(dump == null || dump == null || dump.equals(""))) {
                    try {
                        // A millisecond timestamp in the name, so sorting names orders these files
                        // by creation time.
                        DateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                        String fileName = new String("BrivoviaIMCoreDump_" + simpleDateFormat.format(new Date()) + ".dmp");
                        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BrivoviaIMCoreDump/";
                        File file = new File(dirPath);
                        // mkdir creates only the last directory; if that fails, the stream below
                        // throws and the error is logged.
                        if (!file.exists()) {
                            file.mkdir();
                        } else if (!StatLogger.isDebug()) {
                            // keep only the newest dump files
                            String[] list = file.list(new DumpFileFilter(this));
                            // With 25 files, length is 5 and indices 0 to 5 are deleted, leaving
                            // 19 so the new file makes 20. Pruning is skipped when the directory
                            // was just created or debug logging is on.
                            if (list != null && list.length >= 20) {
                                Arrays.sort(list);
                                int length = list.length - 20;
                                int i = 0;
                                while (i <= length) {
                                    new File(dirPath + list[i]).delete();
                                    i++;
                                }
                            }
                        }
                        FileOutputStream fileOutputStream = new FileOutputStream(dirPath + fileName);
                        try {
                            fileOutputStream.write(AesCrypto.encrypt(dump.getBytes(), AesCrypto.defaultKey));
                        } finally {
                            fileOutputStream.close();
                        }
                    } catch (Exception e) {
                        // A failure for one dump is logged and the loop moves on to the next
                        // entry.
                        StatLogger.error(e);
                    }
                }
                if (this.queueDrained) {
                    break;
                }
            }
        } catch (Exception e2) {
            StatLogger.error(e2);
        }
        // The flags are reset even after an exception, so later startWriting calls can start a new
        // thread.
        synchronized (this) {
            this.running = false;
            this.queueDrained = false;
        }
        boolean hasPending;
        // Catches dumps queued after the drain mark, which startWriting ignored until the reset
        // above.
        synchronized (this.pendingDumps) {
            hasPending = !this.pendingDumps.isEmpty();
        }
        if (hasPending) {
            startWriting();
        }
    }
}
