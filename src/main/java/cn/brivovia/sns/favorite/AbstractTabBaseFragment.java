/*
 * Base for the favorite list tabs: subclasses supply the adapter, the page loader, the empty-state
 * setup and the item handling. initView runs these in order (list setup, state view, loader, then
 * a first load), so the loader is set before loadData runs.
 */
package cn.brivovia.sns.favorite;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.guild.biz.common.adapter.BaseListAdapter;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.base.loader.PageLoader;
import cn.brivovia.sns.base.template.ListDataFragment;

/**
 * 收藏列表父fragment
 * 
 */
public abstract class AbstractTabBaseFragment<T, E extends BaseListAdapter<T>> extends ListDataFragment {

    protected abstract E createAdapter();

    protected abstract PageLoader createModel();

    @Override
    public final void initView(LayoutInflater inflater, ViewGroup container) {
        super.initView(inflater, container);
        setupListView();
        configureStateView(getNGStateView());
        presenter.setLoader(createModel());
        presenter.loadData(true, true);
    }

    protected void setupListView() {
        // Pull to refresh is turned off, and taps on items go through FragmentItemClickListener,
        // which calls onItemClick.
        presenter.setRefreshHandler(new DisabledRefreshHandler(this));
        presenter.setAdapter(createAdapter());
        getListView().setOnItemClickListener(new FragmentItemClickListener(this));
    }

    protected abstract void configureStateView(NGStateView view);

    public abstract void onItemClick(T data);

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }
}
