package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

/**
 * OnClickListener that focuses the content input of {@link ForumEditFragment}
 */
final class ForumEditFocusClickListener implements View.OnClickListener {
    final ForumEditFragment fragment;

    ForumEditFocusClickListener(ForumEditFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A tap moves focus to the content field.
     */
    @Override
    public final void onClick(View v) {
        fragment.contentEdit.requestFocus();
    }
}
