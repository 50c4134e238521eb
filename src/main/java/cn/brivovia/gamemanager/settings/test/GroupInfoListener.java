/*
 * Opens the group info fragment on each click for a fixed group id placed under "group_id", using
 * the owning page's fragment navigation.
 */
package cn.brivovia.gamemanager.settings.test;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.im.biz.group.fragment.GroupInfoFragment;

final class GroupInfoListener implements View.OnClickListener {
    final TestPage page;
    GroupInfoListener(TestPage testPage) {
        this.page = testPage;
    }
    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", 123456L);
        this.page.startFragment(GroupInfoFragment.class, bundle);
    }
}
