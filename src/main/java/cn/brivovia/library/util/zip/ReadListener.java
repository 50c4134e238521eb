/*
 * Callbacks for a read: its start, its progress as a double, the entry count, and its end.
 */
package cn.brivovia.library.util.zip;

public interface ReadListener {
    /**
     * 开始读取
     */
    void onStart();
    /**
     * 读取过程
     */
    void onProgress(double progress);
    /**
     * 条目数量
     */
    void onCount(int count);
    /**
     * 读取结束
     */
    void onFinish();
}
