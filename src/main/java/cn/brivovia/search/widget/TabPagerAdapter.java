/*
 * PagerAdapter that turns each item of a list model into a page view made by a ViewFactory. It
 * observes the model and calls notifyDataSetChanged whenever the model notifies. Views are cached
 * by position and reused on later instantiateItem calls, so a page keeps its view and state after
 * it leaves the pager. Two optional listeners are told when a page is added.
 */
package cn.brivovia.search.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.search.model.pojo.PageTitleProvider;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * 搜索TAB页适配器
 * 
 */
public final class TabPagerAdapter<D extends PageTitleProvider, M extends ListDataModel<D>> extends PagerAdapter implements Observer {

    private M dataModel;
    private ViewFactory viewFactory;

    /**
     * Called every time a page is added, whether its view is new or from the cache.
     */
    public PageInstantiatedListener pageListener;

    /**
     * One-shot listener: after its onTabClick returns true, it is cleared and not called again.
     */
    public TabClickListener instantiatedListener;

    /**
     * Holds one view per position and is never cleared here, so every view created stays in
     * memory.
     */
    public HashMap<Integer, View> viewCache;

    public TabPagerAdapter(M dataModel, ViewFactory viewFactory) {
        this.dataModel = dataModel;
        // Registering here means each model change calls update and refreshes the pager.
        this.dataModel.addObserver(this);
        viewCache = new HashMap<Integer, View>();
        this.viewFactory = viewFactory;
    }

    @Override
    public final int getCount() {
        return dataModel.getCount();
    }

    /**
     * 获取TAB在列表中的位置
     */
    @Override
    public final int getItemPosition(Object object) {
        // Returns the index of the given object in the data list, or -1 when the list is null. -1
        // is also the index for an object that is not in the list, and PagerAdapter reads -1 as
        // POSITION_UNCHANGED.
        return dataModel.getDataList() == null ? -1 : dataModel.getDataList().indexOf(object);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return dataModel.getItem(position).getPageTitle();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 创建TAB视图
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // A cached view is reused as is, so the LOADING state below is set only when the view is
        // first created.
        View view = viewCache.get(position);
        if (view == null) {
            view = viewFactory.createView(container.getContext(), position);
            // 缓存tab
            viewCache.put(position, view);
            // Only new NGStateView pages start in the LOADING state.
            if (view instanceof NGStateView) {
                ((NGStateView) view).applyState(NGStateView.ViewState.LOADING);
            }
        }
        // 触发实例化回调
        if (pageListener != null) {
            // The listener runs before the view is added to the container.
            pageListener.onPageInstantiated(position, view);
        }
        container.addView(view);

        // 通知创建监听
        if (instantiatedListener != null && instantiatedListener.onTabClick(position)) {
            // Dropping the reference makes later instantiations skip it.
            instantiatedListener = null;
        }
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // The view leaves the container but stays in viewCache for later reuse. Any exception
            // from removeView is logged and not thrown.
            container.removeView((View) object);
        } catch (Exception e) {
            StatLogger.logError(e);
        }
    }

    @Override
    public final void update(Observable observable, Object data) {
        // Makes the pager read getCount and getItemPosition again after the model changes.
        notifyDataSetChanged();
    }

    public interface PageInstantiatedListener {

        void onPageInstantiated(int position, View view);
    }
}
