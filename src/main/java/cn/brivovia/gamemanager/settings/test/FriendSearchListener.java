/*
 * Opens the new-friend search fragment from the owning page on each click, handing it an empty
 * Bundle instead of no arguments.
 */
package cn.brivovia.gamemanager.settings.test;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.im.biz.friend.fragment.FriendSearchNewFriendFragment;

final class FriendSearchListener implements View.OnClickListener {
    final TestPage page;
    FriendSearchListener(TestPage testPage) {
        this.page = testPage;
    }
    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        this.page.startFragment(FriendSearchNewFriendFragment.class, bundle);
    }
}
