/*
 * Login callback that opens MyThreadsFragment with empty arguments, so through this path the
 * thread list opens only after a successful login.
 */
package cn.brivovia.star.tribe;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;

final class MyThreadsOpener
    implements BaseFragmentWrapper.LoginCallback
{

    final StarHomeFragmentEx fragment;

    MyThreadsOpener(StarHomeFragmentEx stairhomefragmentex)
    {
        fragment = stairhomefragmentex;
    }

    @Override
    public final void onLoginSuccess()
    {
        fragment.startFragment(MyThreadsFragment.class.getName(), new Bundle());
    }
}
