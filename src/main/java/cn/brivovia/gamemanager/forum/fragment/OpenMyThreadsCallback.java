/*
 * Login callback for the forum index page. Once login succeeds, it starts MyThreadsFragment by
 * class name with an empty Bundle.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;

final class OpenMyThreadsCallback implements BaseFragmentWrapper.LoginCallback {
    final ForumIndexWebPageFragment fragment;

    OpenMyThreadsCallback(ForumIndexWebPageFragment forumIndexWebPageFragment) {
        this.fragment = forumIndexWebPageFragment;
    }

    @Override // cn.brivovia.framework.adapter.BaseFragmentWrapper.LoginCallback
    public final void onLoginSuccess() {
        this.fragment.startFragment(MyThreadsFragment.class.getName(), new Bundle());
    }
}
