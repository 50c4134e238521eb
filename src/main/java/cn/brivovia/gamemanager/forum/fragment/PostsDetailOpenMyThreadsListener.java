/*
 * Login callback: once login succeeds, it opens MyThreadsFragment through the posts detail
 * fragment with an empty argument Bundle.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;

final class PostsDetailOpenMyThreadsListener implements BaseFragmentWrapper.LoginCallback {

    final PostsDetailFragment fragment;

    PostsDetailOpenMyThreadsListener(PostsDetailFragment argFragment) {
        fragment = argFragment;
    }

    @Override
    public void onLoginSuccess() {
        fragment.startFragment(MyThreadsFragment.class.getName(), new Bundle());
    }
}
