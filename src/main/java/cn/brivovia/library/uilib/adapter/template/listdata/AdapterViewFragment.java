/*
 * Base for a sub-fragment that shows a list with pull-to-refresh and load-more. It sets the
 * content layout, then looks up an optional pull-to-refresh frame and an optional load-more
 * container. Those two, with the state view, are wrapped in a ListDataViewWrapper. The subclass's
 * model is then handed to that wrapper's presenter as its data source.
 */
package cn.brivovia.library.uilib.adapter.template.listdata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.brivovia.library.uilib.adapter.template.TemplateDataSource;
import cn.brivovia.library.uilib.adapter.template.subfragment.RefreshController;
import cn.brivovia.library.uilib.adapter.template.subfragment.SubFragmentWrapper;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;

import jiuyou.lt.R;

public abstract class AdapterViewFragment<V extends ViewGroup, Model extends TemplateDataSource> extends SubFragmentWrapper {

    public ListDataView<ListDataPresenter> listDataView;

    private V listView;

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come first: the findViewById lookups below search this layout.
        setContentLayoutId(getLayoutId());

        PtrFrameLayout ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.layout_frame_ptr);
        RefreshController refreshController = null;
        // A layout without this frame gives a null controller, and the wrapper then drops the
        // refresh calls.
        if (ptrFrameLayout != null) {
            refreshController = new RefreshController(ptrFrameLayout);
        }

        LoadMoreContainer loadMoreView = (LoadMoreContainer) findViewById(R.id.layout_list_load_more);

        // The wrapper creates the presenter, which registers its refresh and load-more listeners
        // during construction.
        listDataView = new ListDataViewWrapper(refreshController, loadMoreView, stateView);
        ListDataPresenter dataPresenter = listDataView.getPresenter();
        dataPresenter.setDataSource(getModel());
    }

    public final V getListView() {
        // Looked up once and cached; the unchecked cast requires that the view with id list_view
        // is of type V.
        if (listView == null) {
            listView = (V) findViewById(R.id.list_view);
        }
        return listView;
    }

    public int getLayoutId() {
        return R.layout.template_ptr_data_list;
    }

    // 子类必须提供具体的Model
    public abstract Model getModel();

}
