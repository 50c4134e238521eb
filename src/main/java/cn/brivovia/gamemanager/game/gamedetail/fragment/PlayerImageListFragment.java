/*
 * Lists a game's player screenshots in a grid that loads more pages as the user scrolls.
 * onCreateView reads count, game id, URL list, orientation and forum flag from the arguments, then
 * sets up the tool bar, the state view, the load-more footer and a grid adapter built around
 * PlayerGameImgList. It then either requests page 1 or, when count is 0 or less, shows the empty
 * view. loadPlayerImages sends each page request through NetworkDispatcher, and
 * PlayerListRequestListener receives the reply together with whether it was the first load. The
 * state-view, tool-bar and load-more listeners all receive this fragment so they can call back
 * into it.
 */
package cn.brivovia.gamemanager.game.gamedetail.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.PlayerGameImgInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.PlayerGameImgList;
import cn.brivovia.gamemanager.game.gamedetail.PlayerImageListRequest;
import cn.brivovia.gamemanager.game.gamedetail.view.LoadMoreFooterView;
import cn.brivovia.gamemanager.game.gamedetail.viewholder.PlayerGameImageListViewHolder;
import cn.brivovia.library.component.adapter.RecyclerViewAdapter;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolderBean;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.decoration.DividerItemDecoration;

import in.srain.cube.views.ptr.loadmore.LoadMoreRecyclerViewContainer;

import java.util.ArrayList;

import jiuyou.lt.R;

@StatTag("游戏玩家截图列表页")
public class PlayerImageListFragment extends BaseFragmentWrapper {
    private int count;
    GridLayoutManager gridLayoutManager;
    int gameId;
    boolean hasForum = false;
    PlayerGameImgList imageAdapter;
    /**
     * Given to imageAdapter as its data list in onCreateView.
     */
    ArrayList<PlayerGameImgInfo> imageInfos = new ArrayList();
    private ArrayList<String> imageUrls = new ArrayList();
    boolean isVertical = false;
    LoadMoreRecyclerViewContainer loadMoreContainer;
    /**
     * Page number for the first request; starts at 1.
     */
    int pageIndex = 1;
    PageInfo pageInfo = new PageInfo();
    private RecyclerView recyclerView;
    SubToolBar toolBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, listeners and the first request are set up only when no root view exists, so
        // recreating the view does not reload the list.
        if (this.mRootView == null) {
            this.mRootView = inflater.inflate(R.layout.game_detail_player_img_list, null);
            this.mNGStateView = (NGStateView) findViewById(R.id.special_container);
            this.mNGStateView.setEmptyClickListener(new PlayerListForumClickListener(this));
            this.mNGStateView.setErrorClickListener(new PlayerListRetryClickListener(this));
            Bundle args = getBundleArguments();
            this.count = args.getInt("count");
            this.gameId = args.getInt("game_id");
            this.imageUrls = args.getStringArrayList("list");
            this.isVertical = args.getBoolean("bool");
            this.hasForum = args.getBoolean("has_forum");
            this.toolBar = (SubToolBar) findViewById(R.id.header_bar);
            // With a count of 0 the title is the text formatted with 0, cut to its first four
            // characters; any other count shows the full formatted text with the count.
            this.toolBar.setTitleText(this.count == 0 ? getString(R.string.text_player_pic_count, Integer.valueOf(0)).substring(0, 4) : getString(R.string.text_player_pic_count, Integer.valueOf(this.count)));
            this.toolBar.listener = new PlayerListTitleBarListener(this);
            this.toolBar.setImMessageVisible(true);
            this.toolBar.setMoreButtonVisible(true);
            this.loadMoreContainer = (LoadMoreRecyclerViewContainer) findViewById(R.id.layout_list_load_more);
            this.loadMoreContainer.loadMoreFinish(false, true);
            LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(getContext());
            // One LoadMoreFooterView serves as both the visible footer and the UI handler that the
            // container updates.
            this.loadMoreContainer.setLoadMoreView((View) loadMoreFooterView);
            this.loadMoreContainer.setLoadMoreUIHandler(loadMoreFooterView);
            this.loadMoreContainer.setLoadMoreHandler(new PlayerListLoadMoreListener(this));
            // Vertical screenshots use three columns and horizontal ones two;
            // PlayerListSpanSizeLookup decides how many columns each item spans.
            this.gridLayoutManager = new GridLayoutManager(getContext(), this.isVertical ? 3 : 2);
            this.gridLayoutManager.setSpanSizeLookup(new PlayerListSpanSizeLookup(this));
            this.imageAdapter = new PlayerGameImgList();
            this.imageAdapter.setDataList(this.imageInfos);
            this.imageAdapter.imageUrls = this.imageUrls;
            this.imageAdapter.totalCount = this.gameId;
            // The item layout follows the same orientation flag as the column count, so cells and
            // columns stay matched.
            if (this.isVertical) {
                this.imageAdapter.addItemViewHolderBean(PlayerGameImgList.sequence, new ItemViewHolderBean(R.layout.game_detail_player_image_item_vertical, PlayerGameImageListViewHolder.class, null));
            } else {
                this.imageAdapter.addItemViewHolderBean(PlayerGameImgList.sequence, new ItemViewHolderBean(R.layout.game_detail_player_image_item_horizontal, PlayerGameImageListViewHolder.class, null));
            }
            this.recyclerView = (RecyclerView) findViewById(R.id.list_view);
            this.recyclerView.setLayoutManager(this.gridLayoutManager);
            this.recyclerView.addItemDecoration(new DividerItemDecoration(20, true, true));
            this.recyclerView.setAdapter(new RecyclerViewAdapter(getContext(), this.imageAdapter));
            // A count of 0 or less skips the network request and shows the empty view at once.
            if (this.count > 0) {
                loadPlayerImages(true, this.pageIndex);
            } else {
                showEmptyView();
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * isLoadAfterInit marks the first load: only then is the loading state shown over the list,
     * and the flag travels to PlayerListRequestListener with the requested page number so the
     * reply can be handled as a first page or a further page.
     */
    final void loadPlayerImages(boolean isLoadAfterInit, int requestPageNO) {
        if (isLoadAfterInit) {
            setViewState(NGStateView.ViewState.LOADING);
        }
        NetworkDispatcher.getInstance().sendRequest(new PlayerImageListRequest(requestPageNO, this.gameId), new PlayerListRequestListener(this, isLoadAfterInit));
    }

    final void showEmptyView() {
        // The empty view uses the button-and-subtitle style, and the usually hidden title is
        // shown.
        this.mNGStateView.setEmptyStyle(NGStateView.EmptyStyle.BUTTON_AND_SUBTITLE);
        this.mNGStateView.setEmptySubtitle(getString(R.string.text_empty_player_pic_tip));
        // The title is looked up by id inside the empty view, so the empty layout must contain
        // empty_title.
        TextView title = (TextView) this.mNGStateView.getEmptyView().findViewById(R.id.empty_title);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.text_game_has_no_player_pic_shot);
    }

    @Override
    public Class getHostActivity() {
        return null;
    }
}
