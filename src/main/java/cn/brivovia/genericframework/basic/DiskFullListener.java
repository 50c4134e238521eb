package cn.brivovia.genericframework.basic;

/**
 * 磁盘空间不足事件的标记
 */
public interface DiskFullListener {
}
