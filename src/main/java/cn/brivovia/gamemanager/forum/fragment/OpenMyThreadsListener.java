/*
 * Once a login check reports success, opens MyThreadsFragment with an empty Bundle, started from
 * OtherForumFragment.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;

final class OpenMyThreadsListener implements BaseFragmentWrapper.LoginCallback {
    final OtherForumFragment fragment;

    OpenMyThreadsListener(OtherForumFragment otherForumFragment) {
        fragment = otherForumFragment;
    }

    @Override
    public final void onLoginSuccess() {
        fragment.startFragment(MyThreadsFragment.class.getName(), new Bundle());
    }
}
