package cn.brivovia.search.widget;

/**
 * 值提供
 * 
 */
public interface ValueProvider<T> {

    /**
     * 取值
     */
    T get();
}
