package cn.brivovia.gamemanager;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;

/**
 * A business page hosted by BrivoviaBizActivity.
 */
public abstract class BrivoviaBizFragment extends BaseFragmentWrapper {

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    /**
     * Opens a page (a fragment class) through the navigator.
     */
    public void startFragment(Class fragmentClass, Bundle bundle) {
        getEnvironment().startFragment(fragmentClass.getName(), bundle);
    }

    public void startFragment(Class fragmentClass) {
        startFragment(fragmentClass, null);
    }
}
