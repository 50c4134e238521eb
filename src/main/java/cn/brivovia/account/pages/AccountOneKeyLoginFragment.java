package cn.brivovia.account.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.BaseAccountFragment;
import cn.brivovia.account.common.AccountState;
import cn.brivovia.account.pages.action.LoginCallbacks;
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.account.pages.view.OneKeyLoginView;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;

import jiuyou.lt.R;

/**
 * One-key login: the phone sends an SMS upward and the account server logs its number in (a new
 * number gets an account). A failure goes on to the phone register page.
 */
@StatTag(value = "账号一键登录页面")
public class AccountOneKeyLoginFragment extends BaseAccountFragment {

    @Override
    protected final void initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(R.layout.account_onekey_login_page);
    }

    @Override
    protected final void initToolBar(ToolBarController toolBarController) {
        toolBarController.setTitle(getString(R.string.account_onekey_login));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        OneKeyLoginView oneKeyView = (OneKeyLoginView) findViewById(R.id.account_onekey_login_view);
        oneKeyView.loginCallback = new OneKeyDone(false);
        ((AccountBottomLayout) findViewById(R.id.account_bottom_layout)).updateButtons(2, 2, false);
    }

    /** Ends the login flow once the number is logged in. */
    final class OneKeyDone implements LoginCallbacks.LoginCallback {
        private final boolean cancelable;

        OneKeyDone(boolean cancelable) {
            this.cancelable = cancelable;
        }

        @Override
        public boolean isCancelable() {
            return cancelable;
        }

        @Override
        public void onSuccess() {
            AccountManager.setLoginState(AccountState.LoginState.LOGINED, 3, false);
            if (isAdded()) {
                getActivity().finish();
            }
        }
    }
}
