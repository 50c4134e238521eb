/*
 * Shows the account agreement page: one fixed layout and a titled tool bar, with no listeners or
 * state of its own.
 */
package cn.brivovia.account.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.brivovia.account.BaseAccountFragment;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;

import jiuyou.lt.R;

/**
 * The user agreement of the account service, shown from the register success page.
 */
public class AccountLicenceFragment extends BaseAccountFragment {

    @Override
    protected final void initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the layout resource is set; no views are bound afterwards.
        setContentLayout(R.layout.account_licence_page);
    }

    @Override
    protected final void initToolBar(ToolBarController toolBarController) {
        // The title comes from a string resource.
        toolBarController.setTitle(getString(R.string.account_licence));
    }
}
