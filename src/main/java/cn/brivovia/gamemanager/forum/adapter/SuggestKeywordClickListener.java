/*
 * Click handler for a suggestion row's add button; it sends the captured suggestion's board name
 * to the adapter's listener.
 */
package cn.brivovia.gamemanager.forum.adapter;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.SearchBoardResult;

final class SuggestKeywordClickListener implements View.OnClickListener {

    final SearchBoardResult result;

    final SearchSuggestAdapter owner;

    SuggestKeywordClickListener(SearchSuggestAdapter owner, SearchBoardResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        // Checked at click time, so a listener set after the row was bound still works; without
        // one, the click is dropped.
        if (owner.listener != null) {
            owner.listener.onKeywordSelected(result.name);
        }
    }

}
