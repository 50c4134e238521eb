package cn.brivovia.im.biz.model;

/**
 * Callback for load requests. The observers also send model pushes to onDataUpdated.
 */
public interface DataListener<T> {

    /**
     * 数据被加载
     * @param data 被加载的数据
     */
    void onDataLoaded(T data);

    /**
     * 数据被更新
     * @param data 被更新的数据
     */
    void onDataUpdated(T data);
}
