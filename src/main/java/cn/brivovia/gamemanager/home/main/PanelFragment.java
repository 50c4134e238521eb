package cn.brivovia.gamemanager.home.main;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;

/**
 * A page shown as one tab panel of the home screen; it keeps its root view between tab switches
 * (BaseFragmentWrapper reuses mRootView).
 */
public class PanelFragment extends BaseFragmentWrapper {
}
