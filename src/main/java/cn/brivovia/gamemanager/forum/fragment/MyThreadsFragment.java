package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.gamemanager.forum.ForumBaseFragment;

public class MyThreadsFragment extends ForumBaseFragment {
}
