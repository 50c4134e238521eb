/*
 * Opens the guild group info fragment for a fixed group id under "group_id" through the owning
 * page each time the view is clicked.
 */
package cn.brivovia.gamemanager.settings.test;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.im.biz.group.fragment.GuildGroupInfoFragment;

final class GuildGroupInfoListener implements View.OnClickListener {
    final TestPage page;
    GuildGroupInfoListener(TestPage testPage) {
        this.page = testPage;
    }
    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", 123456L);
        this.page.startFragment(GuildGroupInfoFragment.class, bundle);
    }
}
