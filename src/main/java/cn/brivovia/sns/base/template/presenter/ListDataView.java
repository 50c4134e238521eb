package cn.brivovia.sns.base.template.presenter;

import android.os.Bundle;
import android.widget.ListView;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.base.template.presenter2.PresenterProvider;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.List;

/**
 * The contract a list screen gives ListPresenter: load callbacks, empty and error pages, and the
 * widgets the presenter drives. attachView requires getListView to return a view. It tolerates
 * null from getLoadMoreContainer and getPtrFrameLayout, and StateController skips a null state
 * view.
 */
public interface ListDataView<T> extends PresenterProvider {

    void onRequestFailed(int errorCode, String errorMsg);

    /**
     * 获取到数据的回调
     */
    void onDataLoaded(List<T> newData, Bundle extra, boolean isRefresh);


    void showError(int code, String msg);

    void showEmpty();

    /**
     * 获取加载更多控件，可以设置 加载更多量UI
     */
    LoadMoreListViewContainer getLoadMoreContainer();

    /**
     * 获取列表
     */
    ListView getListView();

    /**
     * 获取上拉刷新
     */
    PtrFrameLayout getPtrFrameLayout();

    /**
     * 获取状态控制
     */
    NGStateView getStateView();

}
