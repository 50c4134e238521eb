package cn.brivovia.search.suggestion.autocomplete;

import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.component.adapter.RecyclerViewAdapter;
import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.search.viewholder.SearchGameItemView;
import cn.brivovia.search.widget.ItemClickListener;
import cn.brivovia.search.widget.SearchResultCallback;

/**
 * MVP Contract for AutoCompleteSuggestion
 *
 */
public interface AutoCompleteContract<D> extends SearchResultCallback {

    /**
     * get RecyclerViewAdapter
     * @return  RecyclerViewAdapter
     */
    RecyclerViewAdapter getAdapter();

    /**
     * @return  whether the view is shown
     */
    @Override
    boolean canLoadMore();

    /**
     * fill with autoCompleteWords and show
     * @param autoCompleteWords List
     */
    void showAutoCompleteWords(ListDataModel<D> autoCompleteWords);

    /**
     * get SearchGameItemView
     * @return SearchGameItemView
     */
    SearchGameItemView getGameItemView();

    /**
     * show GameItem
     * @param wrapper DataWrapper
     */
    void showGameItem(DownLoadItemDataWrapper wrapper);

    /**
     * remove GameItemView
     */
    void removeGameItem();

    /**
     * cancel a pending suggestion request
     */
    void cancelSuggestions();

    /**
     * set item click listener
     * @param listener item listener
     */
    void setItemListener(ItemClickListener<D> listener);

    /**
     * pass a notification on to the presenter
     * @param message notification
     */
    void dispatchNotify(Notification2 message);

    /**
     * request suggestions
     * @param keyword search word
     */
    void requestSuggestions(String keyword);
}
