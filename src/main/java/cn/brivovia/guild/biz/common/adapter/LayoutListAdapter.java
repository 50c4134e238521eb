/*
 * Adds a single-layout getView to BaseListAdapter. Each new row inflates layoutRes through a
 * ViewHolder, and each recycled row gets its holder back from the view tag. The row's item and
 * position are passed to the abstract bindView. ListItemLayout names a set of shared row layouts
 * by their resource id.
 */
package cn.brivovia.guild.biz.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jiuyou.lt.R;

/**
 * 为ListView写的Adapter，构造的时候传入一个resourceId，对每个item的处理者可以直接根据position取它的View。<br>
 * 你的Adapter可以继承这个类，以免每次都要写成员变量保存这个Adapter的context和resource。另外items的初始化、数据集的查询、修改，DataSetObserver的管理等等
 */
public abstract class LayoutListAdapter<T> extends BaseListAdapter<T> {

    /**
     * 要inflate的视图的resource id。
     */
    private int layoutRes;

    /**
     * 构造函数，参数中传入listView的item要使用的layout资源的ID
     */
    public LayoutListAdapter(Context context, int resource) {
        // A null data list becomes an empty list through setItems.
        this(context, null, resource);
    }

    /**
     * 构造函数，需要把数据集、视图的resource传入。
     */
    public LayoutListAdapter(Context context, List<T> data, int layoutRes) {
        super(data, context);
        this.layoutRes = layoutRes;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            // The holder records the position only when it is created, so after recycling, the
            // position argument passed to bindView is the one to use.
            holder = new ViewHolder(context, layoutRes, position);
        } else {
            // Relies on ViewHolder having set itself as the tag of its itemView.
            holder = (ViewHolder) view.getTag();
        }
        // May be null when position is outside items.
        T object = getItem(position);
        // 纯抽象的处理
        bindView(holder, object, position);
        return holder.itemView;
    }

    /**
     * Maps each shared row style to the layout resource that a subclass can pass as layoutRes.
     */
    public static enum ListItemLayout {

        /**
         * 图文，多行文字
         */
        LIST_ITEM_IMAGE_WITH_MULTI_TEXT(R.layout.commom_simple_list_item_1),

        /**
         * 单行文字
         */
        LIST_ITEM_SINGLE_TEXT(R.layout.commom_simple_list_item_2),

        /**
         * 单小行文字
         */
        LIST_ITEM_SMALL_SINGLE_TEXT(R.layout.commom_simple_list_item_4),

        /**
         * 图文，单行文字
         */
        LIST_ITEM_IMAGE_WITH_SINGLE_TEXT(R.layout.commom_simple_list_item_3),

        /**
         * 勾选框，图文，多行文字
         */
        LIST_ITEM_IMAGE_WITH_MULTI_TEXT_CHECK(R.layout.commom_simple_list_item_checked_1),

        /**
         * 勾选框，图文，单行文字
         */
        LIST_ITEM_IMAGE_WITH_SINGLE_TEXT_CHECK(R.layout.commom_simple_list_item_checked_2);


        ListItemLayout(int resId) {
            this.layoutId = resId;
        }

        /**
         * 对应的ListItem的layout ID
         */
        public int layoutId;
    }

    /**
     * 将position处的数据绑定到视图
     */
    public abstract void bindView(ViewHolder holder, T t, int position);
}
