package cn.brivovia.library.util.archive;

import java.io.InputStream;

/**
 * 读取压缩包中一个条目的内容
 */
public interface EntryReadCallback {
    /**
     * @param input  条目内容，最多读length字节
     * @param length 条目长度
     */
    void readVersion(InputStream input, int length);
}
