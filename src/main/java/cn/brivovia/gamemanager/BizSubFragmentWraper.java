package cn.brivovia.gamemanager;

import android.os.Bundle;

import cn.brivovia.library.uilib.adapter.template.subfragment.SubFragmentWrapper;

/**
 * A business page built on the sub-page template (tool bar, state view, pull to refresh, content
 * layout), hosted by BrivoviaBizActivity.
 */
public abstract class BizSubFragmentWraper extends SubFragmentWrapper {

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
