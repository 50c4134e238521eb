package cn.brivovia.search.widget;

import android.view.View;

/**
 * 项目点击事件
 * 
 */
public interface ItemClickListener<D> extends ItemLongClickListener<D> {

    /**
     * 指定位置被点击
     * 
     * @param view
     *            视图
     * @param data
     *            数据
     * @param position
     *            位置
     */
    void onItemClick(View view, D data, int position);
}
