/*
 * Holds an exclusive operating-system lock on the file at path so that one process at a time works
 * on a module. lock() opens the file and blocks for the lock; unlock() releases it and closes the
 * file, and the two fields carry them between the calls.
 */
package cn.brivovia.genericframework.util;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * 进程间的模块锁：锁住模块的锁文件
 */
public final class ModuleLock {
    private final String path;
    private RandomAccessFile file;
    private FileLock lock;

    public ModuleLock(String path) {
        this.path = path;
    }

    /**
     * Blocks until no other process holds the module.
     */
    public void lock() throws IOException {
        file = new RandomAccessFile(path, "rw");
        FileChannel channel = file.getChannel();
        // Mode "rw" creates the file when it is missing; channel.lock() takes the whole file and
        // waits while another process holds it.
        lock = channel.lock();
    }

    public void unlock() {
        try {
            if (lock != null) {
                lock.release();
            }
        } catch (IOException e) {
            // released with the file below
        }
        IoUtils.closeQuietly(file);
        // Clearing both fields makes a second unlock() skip release().
        lock = null;
        file = null;
    }
}
