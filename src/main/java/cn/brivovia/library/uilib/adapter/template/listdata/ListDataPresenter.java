/*
 * Connects a data source to a list view. Pull-to-refresh and load-more trigger asynchronous loads
 * whose callbacks update the model. They then call onDataLoaded or onRequestError, which choose
 * between content, empty and error states. The loading flags are shared with the callbacks, so a
 * page that arrives during a refresh is not appended.
 */
package cn.brivovia.library.uilib.adapter.template.listdata;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.uilib.adapter.template.TemplateController;
import cn.brivovia.library.uilib.adapter.template.TemplateDataSource;

import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;

public final class ListDataPresenter<AdapterView extends ListDataView, Model extends TemplateDataSource> extends BaseListDataPresenter {

    /**
     * Index 0 is true while a refresh is in flight, index 1 while a load-more is in flight; the
     * callbacks clear them.
     */
    boolean[] loading = {false, false};

    /**
     * Starts at 2 and refresh sets 0. Only the value 1 changes behaviour: empty and error results
     * are then passed to the template as callbacks instead of being shown directly.
     */
    private int state = 2;

    private TemplateController.RefreshCallback refreshListener = new PullRefreshListener(this);
    private LoadMoreHandler loadMoreListener = new LoadMoreListener(this);

    public ListDataPresenter(AdapterView listDataView) {
        super(listDataView);
        listDataView.setRefreshCallback(refreshListener);
        listDataView.setLoadMoreHandler(loadMoreListener);
    }

    public final void refresh() {
        state = 0;
        // Worked case: offline with items already listed gives onRequestError(true, -1, null),
        // which keeps the content and clears the empty callback. With no items, the error view is
        // shown.
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            // 没有网络时按刷新失败处理
            onRequestError(true, -1, null);
        } else {
            fetchData();
        }
    }

    public final void loadMore() {
        // When the source reports no more pages, the request is ignored and no flag is set.
        if (dataSource.hasMore()) {
            loading[1] = true;
            dataSource.loadMoreData(new LoadMoreDataCallback(this));
        }
    }

    /**
     * Unlike refresh, this skips the network check and does not touch state; pull-to-refresh calls
     * it directly.
     */
    final <T> void fetchData() {
        loading[0] = true;
        dataSource.refreshData(new RefreshDataCallback(this));
    }

    private void setEmptyState(TemplateController.ActionCallback emptyListener) {
        listDataView.setEmptyCallback(emptyListener);
    }

    /**
     * isReset is true only from a refresh; only then is the deferred empty callback cleared.
     */
    public final void onDataLoaded(boolean isReset) {
        if (isEmpty()) {
            if (state == 1) {
                setEmptyState(new EmptyStateCallback(this));
            } else {
                listDataView.showEmptyView();
            }
        } else {
            if (isReset) {
                setEmptyState(null);
            }
            listDataView.showContent();
            // isEmpty just found items, so when getDataModel returns the same model the first
            // argument is false.
            listDataView.loadMoreFinish(dataSource.getDataModel().getCount() == 0, dataSource.hasMore());
        }
    }

    /**
     * hasData is true for refresh failures and false for load-more failures. With items listed, a
     * load-more failure shows the footer error, while a refresh failure keeps the list.
     */
    final void onRequestError(boolean hasData, int errorCode, String errorMsg) {
        if (isEmpty()) {
            if (state == 1) {
                setEmptyState(new ErrorStateCallback(this));
            } else {
                listDataView.showErrorView();
            }
        } else {
            listDataView.showContent();
            if (!hasData) {
                listDataView.loadMoreError(errorCode, errorMsg);
            } else {
                setEmptyState(null);
            }
        }
    }

    private boolean isEmpty() {
        ListDataModel listDataModel = dataSource.getDataModel();
        // A null model counts as empty.
        return (listDataModel != null ? listDataModel.getCount() : 0) == 0;
    }

}
