package cn.brivovia.search.widget;

/**
 * 搜索结果回调
 * 
 */
public interface SearchResultCallback {

    /**
     * 位置切换
     */
    void onPositionChanged(int position);

    /**
     * 选中分组
     */
    void setVisibilityListener(OnVisibilityChangedListener listener);

    /**
     * 是否可以加载更多
     */
    boolean canLoadMore();
}
