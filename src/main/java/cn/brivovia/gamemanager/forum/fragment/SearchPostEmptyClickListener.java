/*
 * Click listener with an empty onClick, so a view it is attached to takes clicks and nothing
 * follows from them.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

/**
 * {@link View.OnClickListener} for {@link SearchPostFragment} that does nothing
 */
final class SearchPostEmptyClickListener implements View.OnClickListener {
    final SearchPostFragment fragment;

    SearchPostEmptyClickListener(SearchPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
    }
}
