/*
 * Shows the guild's star-binding page: a list of stars under a header that holds either a search
 * box or the bound star. Loading goes from loadGuildStar through GuildManager to StarLoadCallback,
 * which installs a pager for the guild id and starts the list load. The result bundle then reaches
 * onDataLoaded, which decides whether a star is bound. BindStarPresenter keeps that state in
 * hasBindStar and is shared with the click listeners, which also read searchHeader, so initView
 * must set both fields before any callback fires. showBound and showUnbound simply reload the
 * page.
 */
package cn.brivovia.guild.biz.management.bindstar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.guild.biz.management.bindstar.adapter.BindStarAdapter;
import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarInfo;
import cn.brivovia.guild.biz.management.bindstar.presenter.BindStarPresenter;
import cn.brivovia.guild.biz.management.bindstar.presenter.BindStarView;
import cn.brivovia.guild.biz.management.bindstar.widget.BindStarItemView;
import cn.brivovia.guild.biz.management.bindstar.widget.BindStarWidget;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.base.template.ListDataFragment;

import java.util.List;

import jiuyou.lt.R;

/**
 * 公会绑定明星页
 */
@StatTag(value = "公会绑定明星页")
public class BindStarFragment extends ListDataFragment implements BindStarView {
    /**
     * 顶部搜索区域
     * <ul>
     *    <li>1.未绑定明星的显示搜索框</li>
     *    <li>2.已绑定明星的显示明星信息</li>
     * </ul>
     */
    BindStarWidget searchHeader;
    /**
     * presenter
     */
    BindStarPresenter bindStarPresenter;

    /**
     * Pages opened from here are hosted by BrivoviaBizActivity.
     */
    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public final void initView(LayoutInflater inflater, ViewGroup container) {
        Context context = container.getContext();
        final SubToolBar toolBar = new SubToolBar(context);
        setHeaderView(toolBar);
        toolBar.setTitleText(mApp.getString(R.string.bind_star));
        // The toolbar listener scrolls the list to the top on a title tap, handles back, and shows
        // the popup menu anchored on this toolbar.
        toolBar.listener = new ToolbarListener(this, toolBar);
        toolBar.setMoreButtonVisible(true);

        // Loading is shown first because the list load only starts from the guild-id callback that
        // loadGuildStar sets up.
        setViewState(NGStateView.ViewState.LOADING);

        searchHeader = new BindStarWidget(getActivity());
        // On the bound-star row, the action button starts the release check and a tap on the row
        // opens the star's home page. Both read the BindStarInfo that showStarInfo stores as the
        // row's tag.
        searchHeader.starItemView.setActionClickListener(new UnbindClickListener(this));
        searchHeader.starItemView.setOnClickListener(new ReleaseStarClickListener(this));
        SearchBarHolder searchBar = searchHeader.searchBar;
        SearchClickListener searchListener = new SearchClickListener(this);
        searchBar.searchBox.setOnClickListener(searchListener);
        getListView().addHeaderView(searchHeader);

        // RefreshHandler refuses every pull-to-refresh gesture, so reloads come from loadGuildStar
        // rather than from the pull gesture.
        presenter.setRefreshHandler(new RefreshHandler(this));
        presenter.setAutoRefresh(true);
        getListView().setDivider(mApp.getResources().getDrawable(R.drawable.padding_divider));
        getListView().setDividerHeight(1);
        BindStarAdapter adapter = new BindStarAdapter(getActivity());
        // Bind and unbind taps on rows go to BindStarActionHandler. The adapter's manageMode is
        // set later, from the loaded bind state.
        adapter.listener = new BindStarActionHandler(this);
        presenter.setAdapter(adapter);
        // One footer view is passed as both load-more arguments, and its no-more text is set to
        // star_not_more.
        in.srain.cube.views.ptr.loadmore.LoadMoreDefaultFooterView loadMoreView = new in.srain.cube.views.ptr.loadmore.LoadMoreDefaultFooterView(getActivity());
        loadMoreView.setNoMoreText(R.string.star_not_more);
        presenter.setLoadMoreView(loadMoreView, loadMoreView);
        // bindStarPresenter needs searchHeader, so it is created after the header. onViewCreated and
        // onDestroyView rely on it being set here.
        bindStarPresenter = new BindStarPresenter(searchHeader, this);
        // The load starts before super.initView runs, and the guild id comes back through
        // StarLoadCallback.
        loadGuildStar();
        super.initView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 开启顶部明星图像的绘图缓存
        bindStarPresenter.bindStarWidget.starItemView.buildDrawingCache();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 在列表销毁的时候回收掉列表缓存的明星图像
        bindStarPresenter.bindStarWidget.starItemView.destroyDrawingCache();
    }

    /**
     * 加载公会数据
     */
    final void loadGuildStar() {
        // GuildManager hands the guild id to StarLoadCallback, which replaces the list loader and
        // loads again, so calling this again refreshes the whole page.
        GuildManager.getInstance().loadGuildId(new StarLoadCallback(this));
    }

    @Override
    public final void onRequestFailed(int ret, String errorMsg) {
        super.onRequestFailed(ret, errorMsg);
    }

    @Override
    public final void showError(int errorCode, String error) {
        super.showError(errorCode, error);
        // Tapping the error view runs loadGuildStar again through RetryClickListener.
        getNGStateView().setErrorClickListener(new RetryClickListener(this));
    }

    @Override
    public final void onDataLoaded(List data, Bundle bundle, boolean isCache) {
        BindStarPresenter presenter = this.bindStarPresenter;
        // Only the bundle is read, and the header state and notice text depend on it, so a null
        // bundle leaves the header unchanged.
        if (bundle != null) {
            //明星信息
            List<BindStarInfo> bindList = bundle.getParcelableArrayList("key_bind_list_result");
            // A null or empty bind list counts as unbound, and if the list has several entries
            // only the first is shown. Example: a list with one star sets hasBindStar to true,
            // shows that star in the header and calls showBindState(false), which turns the
            // adapter's manageMode on.
            if (bindList != null && bindList.size() != 0) {
                // 已绑定明星
                presenter.hasBindStar = true;
                presenter.view.showStarInfo(bindList.get(0));
                presenter.bindStarWidget.starItemView.setVisibility(View.VISIBLE);
                presenter.view.showBindState(false);
            } else {
                // 未绑定明星
                presenter.hasBindStar = false;
                presenter.view.showBindState(true);
                presenter.bindStarWidget.starItemView.setVisibility(View.GONE);
            }

            //提示消息
            String notice = bundle.getString("key_notice_msg_list_result");
            // The notice is written on every load that has a bundle, replacing any earlier notice.
            presenter.view.showError(notice);
        }
    }

    @Override
    public final void showBound() {
        // After a bind, the page reloads so that the header and manageMode come from fresh data.
        this.loadGuildStar();
    }

    @Override
    public final void showUnbound() {
        // After a release, the same reload brings back the search box and turns manageMode off.
        this.loadGuildStar();
    }

    @Override
    public final void showBindState(boolean bindState) {
        // bindState true means unbound, and the adapter stores the inverse as manageMode.
        BindStarAdapter adapter = (BindStarAdapter) this.presenter.adapter;
        // Example: showBindState(true) for an unbound guild sets manageMode to false, and
        // showBindState(false) after a star loads sets it to true. This matches the search page,
        // where manageMode equals has_bind_star.
        adapter.manageMode = !bindState;
    }

    @Override
    public final void showStarInfo(BindStarInfo starInfo) {
        BindStarItemView starView = searchHeader.starItemView;
        // UnbindClickListener and ReleaseStarClickListener read this tag to find the star's ucid
        // and name.
        starView.setTag(starInfo);
        starView.setPhotoUrl(starInfo.photoUrl);
        starView.setUserName(starInfo.userName);
        starView.setGuildTotal(starInfo.guildTotal);
        starView.setBound(true);
        starView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showError(String error) {
        // This overload only sets the header notice text. The list's error state goes through
        // showError(int, String).
        searchHeader.noticeText.setText(error);
    }
}
