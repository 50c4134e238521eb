/*
 * Hosts framework pages in one FrameLayout container. On create and on each new intent, it reads
 * page names from the "ftag" extra, takes each page from FragmentNavigator's cache and pushes it
 * with the matching "launcherMode" entry. The activity calls pushActivity on the Navigator in
 * onCreate, bringToFront in onResume and removeActivity in onDestroy. The first page goes into the
 * container without a back stack entry, so backing out from it finishes the activity.
 */
package cn.brivovia.genericframework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Navigator;

import jiuyou.lt.R;

/**
 * 页面宿主：按 intent 里的 "ftag"/"launcherMode" 显示 FragmentNavigator 缓存的页面
 */
public class BaseActivity extends FragmentActivity {

    /** launcherMode 2：清空已有页面后显示 */
    static final int LAUNCH_CLEAR_TOP = 2;

    public Navigator environment;
    public boolean isFragmentHostReady;
    /**
     * True between onResume and onPause.
     */
    public boolean isActive;
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The environment is set before anything else, because onResume and onDestroy dereference
        // it without a check.
        environment = Framework.getInstance().getNavigator();
        environment.pushActivity(this);
        container = new FrameLayout(this);
        // pushFragment, getCurrentFragment and the replace transaction all find the current page
        // through this fixed id.
        container.setId(R.id.fragment_container);
        setContentView(container);
        isFragmentHostReady = true;
        // Runs after setContentView because pushing a page needs the container to exist.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Shows the pages that FragmentNavigator cached under the intent's "ftag" names.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String[] names = intent.getStringArrayExtra("ftag");
        int[] modes = intent.getIntArrayExtra("launcherMode");
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.length; i++) {
            BaseFragment fragment = FragmentNavigator.removeCachedFragment(names[i]);
            // A name with no cached page is skipped.
            if (fragment != null) {
                // A missing or shorter modes array gives mode 0, a plain push. For example, two
                // names with modes {2} are pushed with modes 2 and then 0.
                pushFragment(fragment, modes != null && i < modes.length ? modes[i] : 0);
            }
        }
        // Once the names are removed, a repeat call with this intent object finds no "ftag" and
        // returns early.
        intent.removeExtra("ftag");
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        environment.bringToFront(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onDestroy() {
        environment.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Shows the page on top of the current one; mode 2 drops the pages below it first, and when
     * the page left at the bottom is the same page, it stays and gets the new arguments. A call
     * from another thread (a login's answer) is posted to the main thread.
     */
    public void pushFragment(final BaseFragment fragment, final int launcherMode) {
        // Fragment transactions need the main thread, so a call from another thread runs this
        // method again there with the same arguments.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pushFragment(fragment, launcherMode);
                }
            });
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // Clear-top pops every back stack entry at once. Only the bottom page, which was added
        // without an entry, stays.
        if (launcherMode == LAUNCH_CLEAR_TOP && fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Only clear-top checks the page left at the bottom; other modes skip the reuse check.
        Fragment bottom = launcherMode == LAUNCH_CLEAR_TOP ? fm.findFragmentById(container.getId()) : null;
        // Names default to class names, so this matches the same page class. The existing page
        // takes the new arguments, and the new instance is never attached.
        if (bottom instanceof BaseFragment && ((BaseFragment) bottom).getName().equals(fragment.getName())) {
            ((BaseFragment) bottom).beforePopBackStackTo(fragment.getBundleArguments());
            return;
        }
        // The first page is added with no animation and no back stack entry. popFragment then
        // finishes the activity instead of leaving an empty container.
        boolean first = fm.findFragmentById(container.getId()) == null;
        FragmentTransaction ft = fm.beginTransaction();
        if (fragment.isUseAnim() && !first) {
            ft.setCustomAnimations(fragment.mEnterAnimRes, fragment.mExitAnimRes,
                    fragment.mPopEnterAnimRes, fragment.mPopExitAnimRes);
        }
        ft.replace(container.getId(), fragment, fragment.getName());
        if (!first) {
            ft.addToBackStack(fragment.getName());
        }
        // This lets a push that arrives after the state is saved go through instead of throwing,
        // but that transaction can be lost on restore.
        ft.commitAllowingStateLoss();
    }

    public Fragment getCurrentFragment() {
        return container == null ? null : getSupportFragmentManager().findFragmentById(container.getId());
    }

    /**
     * Closes the top page; the last page closes the activity.
     */
    public void popFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            // popBackStack is asynchronous, so the page below shows only once the pending pop
            // runs.
            fm.popBackStack();
        } else {
            finish();
        }
    }

    public void showDialog(BaseDialogFragment dialogFragment) {
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getClass().getName());
    }

    /**
     * 关闭当前页面，回到首页
     */
    public void finishToHome() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // A BaseFragment gets goBack first. Only when that returns false does its onBackPressed
        // pop the page or finish the activity.
        Fragment current = getCurrentFragment();
        if (current instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment) current;
            if (!fragment.goBack()) {
                fragment.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
