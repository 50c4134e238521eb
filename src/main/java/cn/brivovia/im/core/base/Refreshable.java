package cn.brivovia.im.core.base;

/**
 * 能够被刷新类型
 */
public interface Refreshable {
    /**
     * 刷新当前数据，以保证数据更新
     */
    void flush();
}
