package cn.brivovia.search.suggestion.history;

import android.view.View;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.search.widget.SearchResultCallback;
import cn.brivovia.sns.feed.detail.callback.ValueListener;

/**
 * History section contract; onPositionChanged, inherited from SearchResultCallback, receives
 * View.VISIBLE or View.GONE from HistoryObserver, and the clear listener fires only after
 * confirmation.
 */
public interface HistoryView extends SearchResultCallback {

    /**
     * show HistoryWords
     * @param records List
     */
    void showHistoryWords(ListDataModel<String> records);

    /**
     * add history record
     * @param record String
     */
    void addHistoryRecord(String record);

    /**
     * set tag click listener
     * @param listener ValueListener
     */
    void setTagClickListener(ValueListener<String> listener);

    /**
     * set clear click listener
     * @param listener ClickListener
     */
    void setClearClickListener(View.OnClickListener listener);
}
