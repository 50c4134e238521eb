package cn.brivovia.gamemanager.home.main;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;

/**
 * A page shown as one tab panel of the home screen; it keeps its root view between tab switches
 * (BaseFragmentWrapper reuses mRootView).
 */
public abstract class PanelFragment extends BaseFragmentWrapper {

    /**
     * Opens a page (a fragment class) through the navigator.
     */
    public void startFragment(Class fragmentClass, Bundle bundle) {
        getEnvironment().startFragment(fragmentClass.getName(), bundle);
    }
}
