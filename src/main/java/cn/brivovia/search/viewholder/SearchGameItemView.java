/*
 * View holder for one game in the search results, drawn by a HorizontalGameItemView that is the
 * item view itself. Binding passes the holder's data to that view as a download item, and two
 * click handlers send taps on the row and on its action button to the holder's ItemClickListener.
 * As a DownloadStateCallback it redraws the download state when a download, upgrade or follow
 * notification finishes.
 */
package cn.brivovia.search.viewholder;

import android.view.View;

import cn.brivovia.gamemanager.home.main.common.downloadstate.DownloadStateCallback;
import cn.brivovia.gamemanager.home.main.home.view.HorizontalGameItemView;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.search.model.pojo.AutoCompleteWord;

import java.util.List;

/**
 * 搜索游戏项目
 * 
 */
public class SearchGameItemView extends ItemViewHolder<ListDataModel<AutoCompleteWord>> implements DownloadStateCallback {

    HorizontalGameItemView gameView;

    public SearchGameItemView(View itemView) {
        super(itemView);
        // The cast means the item layout's root view must be a HorizontalGameItemView.
        gameView = (HorizontalGameItemView) itemView;
        // A white background is set once, when the holder is created.
        itemView.setBackgroundColor(getContext().getResources().getColor(android.R.color.white));
    }

    public void onBindData(ListDataModel<AutoCompleteWord> data, int position) {
        // getData() is used instead of the passed model, and it must be a DownLoadItemDataWrapper
        // for the cast to succeed.
        gameView.bindCompactItem((DownLoadItemDataWrapper) getData());
    }

    @Override
    public void onBindViewEvent(ListDataModel<AutoCompleteWord> data, int position) {
        // The whole row reports onItemLongClick, while the action button on the next line reports
        // onItemClick.
        gameView.setOnClickListener(new SearchGameActionClickListener(this, position));
        gameView.actionButton.setOnClickListener(new SearchGameItemClickListener(this, position));
    }

    /**
     * Notifications that were not carried out leave the row unchanged.
     */
    @Override
    public void onNotifyNotExec(Notification2 notification) {
    }

    @Override
    public void onFishedNotifyDownload(Notification2 notification, List<? extends DownLoadItemDataWrapper> data) {
        // Only the download state is redrawn from the holder's current data; the list passed in is
        // not read.
        gameView.bindDownloadState((DownLoadItemDataWrapper) getData(), false);
    }

    @Override
    public void onFishedNotifyUpgrade(Notification2 notification, List<? extends DownLoadItemDataWrapper> data) {
        gameView.bindDownloadState((DownLoadItemDataWrapper) getData(), false);

    }

    @Override
    public void onFishedNotifyFollow(Notification2 notification, List<? extends DownLoadItemDataWrapper> data) {
        gameView.bindDownloadState((DownLoadItemDataWrapper) getData(), false);
    }

}
