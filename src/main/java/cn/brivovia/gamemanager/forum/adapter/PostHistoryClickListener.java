/*
 * Click handler for the add button of one post-history row; it forwards that row's keyword to the
 * owning adapter's listener.
 */
package cn.brivovia.gamemanager.forum.adapter;

import android.view.View;

final class PostHistoryClickListener implements View.OnClickListener {

    final PostSearchHistoryAdapter owner;
    
    final int position;
    
    PostHistoryClickListener(PostSearchHistoryAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after binding still receives clicks. With
        // no listener set, the click does nothing.
        if (owner.listener != null) {
            // Looks up the keyword by position at click time, so a reload between binding and the
            // click yields whatever now sits at that position.
            owner.listener.onKeywordSelected((String) owner.getItem(position));
        }
    }

}
