/*
 * Click handler that calls the theme list fragment's refresh method, without changing the state
 * view or the model itself.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

/**
 * OnClickListener for {@link cn.brivovia.gamemanager.forum.fragment.ThemeListFragment}
 */
final class ThemeListRefreshClickListener implements View.OnClickListener {
    final ThemeListFragment fragment;

    ThemeListRefreshClickListener(ThemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // 刷新
        fragment.refresh();
    }
}
