package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

/**
 * OnClickListener for {@link ThemeListFragment}
 */
final class ThemeListReloadClickListener implements View.OnClickListener {
    final ThemeListFragment fragment;

    ThemeListReloadClickListener(ThemeListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Calls reload() without first switching the state view to loading.
     */
    @Override
    public final void onClick(View v) {
        fragment.reload();
    }
}
