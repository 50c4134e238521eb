/*
 * Account pages build their screens through two hooks: onCreateContent hands off to
 * initContentView and bindToolBar to initToolBar, so each page only fills those in. The start
 * helpers turn a page class into its name for SubFragmentWrapper's name-based start.
 */
package cn.brivovia.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.brivovia.library.uilib.adapter.template.subfragment.SubFragmentWrapper;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;

/**
 * Full page of the account component: the sub toolbar with the page's title and the page's own
 * layout below it.
 */
public abstract class BaseAccountFragment extends SubFragmentWrapper {

    /** Puts the page's layout in with setContentLayout. */
    protected abstract void initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Receives the toolbar that bindToolBar is given, where the page sets its title.
     */
    protected abstract void initToolBar(ToolBarController toolBarController);

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void bindToolBar(ToolBarController toolBar) {
        initToolBar(toolBar);
    }

    /**
     * Every subclass opens inside AccountActivity, so a page that finishes its host ends the whole
     * account flow.
     */
    @Override
    public Class getHostActivity() {
        return cn.brivovia.account.AccountActivity.class;
    }

    protected final void setContentLayout(int layoutId) {
        setContentLayoutId(layoutId);
    }

    /**
     * Passes null arguments, so the new page gets none.
     */
    public final void startFragment(Class<?> fragmentClass) {
        startFragment(fragmentClass.getName(), null);
    }

    public final void startFragment(Class<?> fragmentClass, Bundle args) {
        startFragment(fragmentClass.getName(), args);
    }
}
