/*
 * On click, opens MainGroupFragment through TestPage with an empty bundle, so no tab index is
 * given. GroupMemberClickListener opens it with args_tab_index 1.
 */
package cn.brivovia.gamemanager.settings.test;

import android.os.Bundle;
import android.view.View;
import cn.brivovia.im.biz.group.fragment.MainGroupFragment;

/**
 * Opens the main group page.
 */
final class MainGroupClickListener implements View.OnClickListener {
    final TestPage page;

    MainGroupClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.startFragment(MainGroupFragment.class, new Bundle());
    }
}
