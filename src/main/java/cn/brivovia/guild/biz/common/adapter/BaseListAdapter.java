/*
 * A minimal ListView adapter over a mutable items list. setItems replaces the list reference,
 * addItems appends to it, and clear empties it in place; a change notifies observers. items can
 * stay null until first set, so getCount, getItem and isEnabled treat null as no rows. Subclasses
 * supply getView.
 */
package cn.brivovia.guild.biz.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 对于ListView用的Adapter，最简单的抽象化,只对items、context进行基本操作。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * 保存的item的数据列表
     */
    public List<T> items = null;

    /**
     * 保存的Context
     */
    public Context context = null;

    public LayoutInflater inflater;// 给子类用。

    public BaseListAdapter(Context context) {
        initContext(context);
    }

    public BaseListAdapter(List<T> data, Context context) {
        setItems(data);
        initContext(context);
    }

    /**
     * 设置列表数据项集合，原来的数据将被完全替换。适合不需要保存历史数据的列表，不会引起局部更新
     */
    public void setItems(List<T> data) {
        // The caller's list is stored as is, so later changes to that list show up in the adapter.
        // null becomes a new empty ArrayList.
        this.items = (data == null) ? new ArrayList<T>() : data;
        // 触发条目被修改，从而刷新列表
        this.notifyDataSetChanged();
    }

    /**
     * 清空items中的列表。
     */
    public void clear() {
        // Notifies observers only when rows were actually removed.
        if (items != null && items.size() != 0) {
            items.clear();
            this.notifyDataSetChanged();
        }
    }

    /**
     * 将集合item追加到列表末尾，并引起列表局部更新，适合列表保存历史数据的情况。
     *
     * @param data 新的条目数据
     */
    public void addItems(List<T> data) {
        // A null argument changes nothing and sends no notification.
        if (data != null) {
            if (items == null) {
                items = new ArrayList<T>();
            }
            items.addAll(data);
            // 触发条目被修改，从而刷新列表
            this.notifyDataSetChanged();
        }
    }

    private void initContext(Context ctx) {
        inflater = LayoutInflater.from(ctx);
        this.context = ctx;
    }

    @Override
    public boolean isEnabled(int position) {
        // Positions at or past the end are disabled.
        return items != null && position < items.size();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return (items ==null || position >= items.size() || position < 0) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when rows are inserted or removed.
        return position;
    }
}
