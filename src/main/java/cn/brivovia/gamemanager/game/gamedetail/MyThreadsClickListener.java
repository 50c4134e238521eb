/*
 * Login callback that, once login succeeds, opens the user's threads screen from the detail page
 * with an empty argument bundle.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;

final class MyThreadsClickListener implements BaseFragmentWrapper.LoginCallback {
    final GameDetailNativePage page;

    MyThreadsClickListener(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final void onLoginSuccess() {
        page.startFragment(MyThreadsFragment.class.getName(), new Bundle());
    }
}
