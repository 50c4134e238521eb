package cn.brivovia.star.tribe;

/**
 * 滑动检查接口
 */
public interface ScrollCheckable {

    /**
     * 可向上滑动
     */
    boolean canScrollUp();
}
