/*
 * On click, opens MainGroupFragment through the owning TestPage with a bundle whose args_tab_index
 * is 1. MainGroupClickListener opens the same fragment with an empty bundle.
 */
package cn.brivovia.gamemanager.settings.test;

import android.os.Bundle;
import android.view.View;
import cn.brivovia.im.biz.group.fragment.MainGroupFragment;

/**
 * Opens the main group page on its member list.
 */
final class GroupMemberClickListener implements View.OnClickListener {
    final TestPage page;

    GroupMemberClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("args_tab_index", 1);
        page.startFragment(MainGroupFragment.class, bundle);
    }
}
