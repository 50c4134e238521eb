package cn.brivovia.library.component.adapter.model;

import android.util.SparseArray;

import cn.brivovia.library.component.adapter.viewholder.ItemViewHolderBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * The items of a list and the row kinds that show them. Adapters observe it: a change made
 * through the setters, or announced with notifyObservers(), redraws the list.
 */
public class ListDataModel<T> extends Observable {
    private List<T> dataList = new ArrayList<T>();
    private final SparseArray<ItemViewHolderBean> holderBeans = new SparseArray<ItemViewHolderBean>();

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> list) {
        setDataListNoNotify(list);
        notifyObservers();
    }

    /** Replaces the items without telling the observers. */
    public void setDataListNoNotify(List<T> list) {
        dataList = list != null ? list : new ArrayList<T>();
    }

    public int getCount() {
        return dataList.size();
    }

    public T getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public void insertItem(int position, T item) {
        dataList.add(Math.max(0, Math.min(position, dataList.size())), item);
        notifyObservers();
    }

    /** Appends the items (the next page) at the end. */
    public void addItems(List<T> items) {
        if (items != null) {
            dataList.addAll(items);
        }
        notifyObservers();
    }

    public void clearData() {
        dataList.clear();
        notifyObservers();
    }

    /** Tells every observer, changed or not. */
    @Override
    public void notifyObservers() {
        setChanged();
        super.notifyObservers();
    }

    /** Registers the row kind shown for items of the given view type. */
    public void addItemViewHolderBean(int itemType, ItemViewHolderBean itemViewHolderBean) {
        holderBeans.put(itemType, itemViewHolderBean);
    }

    public ItemViewHolderBean getItemViewHolderBean(int itemType) {
        return holderBeans.get(itemType);
    }

    /**
     * The view type of a row. With several row kinds, a row whose position is a registered type
     * takes that type; every other row takes the first registered type.
     */
    public int getItemViewType(int position) {
        if (holderBeans.size() > 1 && holderBeans.get(position) != null) {
            return position;
        }
        return holderBeans.size() > 0 ? holderBeans.keyAt(0) : 0;
    }
}
