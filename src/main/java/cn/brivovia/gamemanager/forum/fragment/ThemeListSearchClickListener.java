/*
 * Opens the post search page for the current forum and records a search stat. The page receives
 * the fid, the game id and a stat key built from the model mode.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.gamemanager.forum.helper.ForumStatHelper;

/**
 * {@link View.OnClickListener} that opens {@link SearchPostFragment} from {@link ThemeListFragment}
 */
final class ThemeListSearchClickListener implements View.OnClickListener {
    final ThemeListFragment fragment;

    ThemeListSearchClickListener(ThemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        // Without forum data the click does nothing: no page opens and no stat is recorded.
        if (fragment.model.forum != null) {
            bundle.putInt("fid", fragment.model.forum.fid);
            bundle.putInt("gameId", fragment.model.forum.gameId);
            bundle.putString("a1", ForumStatHelper.buildKey(fragment.model.mode, ""));
            Framework.getInstance().getNavigator().startFragment(SearchPostFragment.class.getName(), bundle);

            //统计跳转搜索行为
            ForumStatHelper.statSearch(fragment.model.mode, fragment.model.forum.gameId);
        }
    }
}
