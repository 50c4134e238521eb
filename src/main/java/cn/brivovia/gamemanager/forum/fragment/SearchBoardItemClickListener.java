/*
 * Handles taps on the board search history list: a non-null item is searched by its text, and a
 * null item goes to the empty-item handler.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;
import android.widget.AdapterView;

final class SearchBoardItemClickListener implements AdapterView.OnItemClickListener {
    final ForumSearchBoardFragment fragment;

    SearchBoardItemClickListener(ForumSearchBoardFragment forumSearchBoardFragment) {
        this.fragment = forumSearchBoardFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Position i is looked up in historyAdapter, not in the clicked AdapterView's own adapter.
        Object item = this.fragment.historyAdapter.getItem(i);
        if (item != null) {
            ForumSearchBoardFragment.onKeywordSelected(this.fragment, item.toString());
        } else {
            ForumSearchBoardFragment.onEmptyItemClicked(this.fragment);
        }
    }
}
