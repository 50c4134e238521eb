package cn.brivovia.gamemanager.download.fragment;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Consumes every group click on an ExpandableListView by returning true. As a result, taps on a
 * group header never trigger the list's default expand or collapse.
 */
final class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final MyGamesUpgradeFragment fragment;

    GroupClickBlocker(MyGamesUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        return true;
    }
}
