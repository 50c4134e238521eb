package cn.brivovia.search.widget;

import android.view.View;

/**
 * 项目长按点击
 * 
 */
public interface ItemLongClickListener<D> {

    /**
     * 指定位置被长按点击
     * 
     * @param view
     *            视图
     * @param data
     *            数据
     * @param position
     *            位置
     */
    void onItemLongClick(View view, D data, int position);
}
