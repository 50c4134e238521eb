/*
 * On click, opens SearchGroupWithZoneResultFragment through the owning TestPage with an empty
 * Bundle, so no arguments are set.
 */
package cn.brivovia.gamemanager.settings.test;

import android.os.Bundle;
import android.view.View;
import cn.brivovia.im.biz.group.fragment.SearchGroupWithZoneResultFragment;

/**
 * Opens the group search.
 */
final class SearchGroupClickListener implements View.OnClickListener {
    final TestPage page;

    SearchGroupClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.startFragment(SearchGroupWithZoneResultFragment.class, new Bundle());
    }
}
