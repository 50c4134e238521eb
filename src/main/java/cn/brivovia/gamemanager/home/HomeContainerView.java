/*
 * Shows one of four home tab pages inside a child container of a host fragment. Each page is
 * created once and then cached under the hash of its class name. showFragment first checks the
 * cache, and on a miss creates the page through the host's module entry and stores it. It then
 * swaps the page into flContentContainer and records its tag, which getCurrentFragment uses to
 * read the cached page back. hostFragment must be assigned before any of this can happen.
 */
package cn.brivovia.gamemanager.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.LinearLayout;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.discovery.DiscoveryFragment;
import cn.brivovia.gamemanager.home.main.IndexFragment;
import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.library.stat.log.StatLogger;

import jiuyou.lt.R;

public abstract class HomeContainerView extends LinearLayout {

    /**
     * Assigned from outside this class; while it is null, showFragment does nothing and returns
     * null.
     */
    BaseFragment hostFragment;
    /**
     * Changes only after a commit succeeds, so a failed swap keeps the previous tag.
     */
    String currentTag;

    /**
     * Nothing shown here removes entries, so each page object is reused for the life of this view.
     */
    private SparseArray<BaseFragmentWrapper> fragmentCache = new SparseArray();

    public HomeContainerView(Context context) {
        super(context, null);
    }

    public final Fragment showFragment(String fragmentName, Bundle args) {
        Fragment fragment = null;
        // If the activity is finishing, the method returns null without creating or attaching
        // anything.
        if (!((Activity) getContext()).isFinishing() && hostFragment != null) {
            fragment = fragmentCache.get(fragmentName.hashCode());
            if (fragment != null) {
                StatLogger.log("Hit the Fragment Cache, Fragment: " + fragmentName, new Object[0]);
            } else {
                StatLogger.log("FragmentFactory create fragment, fragmentName: " + fragmentName
                        + " useCache: true", new Object[0]);
                // Only these four class names are accepted; any other name throws before anything
                // is cached.
                if (IndexFragment.class.getName().equals(fragmentName)) {
                    fragment = (BaseFragmentWrapper) loadFragment(IndexFragment.class.getName());
                } else if (CategoryRankFragment.class.getName().equals(fragmentName)) {
                    fragment = (BaseFragmentWrapper) loadFragment(CategoryRankFragment.class.getName());
                } else if (UserCenterFragment.class.getName().equals(fragmentName)) {
                    fragment = (BaseFragmentWrapper) loadFragment(UserCenterFragment.class.getName());
                } else if (DiscoveryFragment.class.getName().equals(fragmentName)) {
                    fragment = (BaseFragmentWrapper) loadFragment(DiscoveryFragment.class.getName());
                } else {
                    throw new RuntimeException(String.format("Can not find fragment with " + fragmentName));
                }

                StatLogger.log("Set the Fragment Cache, Fragment: " + fragmentName, new Object[0]);
                // The page is cached before the transaction, so a commit that later fails still
                // leaves it cached.
                fragmentCache.put(fragmentName.hashCode(), (BaseFragmentWrapper) fragment);
            }

            FragmentManager childFragmentManager = hostFragment.getChildFragmentManager();
            // Flushing pending transactions lets the tag lookup see a replace queued by an earlier
            // call.
            childFragmentManager.executePendingTransactions();
            // If a page is already attached under this tag, nothing is committed and the new args
            // are not applied.
            if (childFragmentManager.findFragmentByTag(fragmentName) == null) {
                FragmentTransaction ft = childFragmentManager.beginTransaction();
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).setBundleArguments(args);
                } else {
                    fragment.setArguments(args);
                }

                // Replace removes whatever page the container held before.
                ft.replace(R.id.flContentContainer, fragment, fragmentName);
                try {
                    ft.commitAllowingStateLoss();
                    currentTag = fragmentName;
                } catch (IllegalStateException ignored) {
                    // A failed commit makes the method return null and leaves currentTag
                    // unchanged.
                    fragment = null;
                }
            }
        }
        return fragment;
    }

    protected final BaseFragmentWrapper getCachedFragment(String s) {
        // A null or empty tag, such as before the first successful show, yields null.
        return TextUtils.isEmpty(s) ? null : (BaseFragmentWrapper) fragmentCache.get(s.hashCode());
    }

    public final BaseFragmentWrapper getCurrentFragment() {
        return getCachedFragment(currentTag);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Makes the tab page through its module, with the host fragment's navigator.
     */
    private BaseFragment loadFragment(String fragmentName) {
        BaseFragment fragment = hostFragment.getModuleEntry().createFragment(fragmentName);
        // The new page inherits the host's environment.
        fragment.setEnvironment(hostFragment.getEnvironment());
        return fragment;
    }
}
