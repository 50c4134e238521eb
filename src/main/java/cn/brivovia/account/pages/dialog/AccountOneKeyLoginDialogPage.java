/*
 * Shows one-key login as a dialog. It hooks a login callback into the OneKeyLoginView that marks
 * the account as logged in and closes the activity on success.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.common.AccountState;
import cn.brivovia.account.pages.action.LoginCallbacks;
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.account.pages.view.OneKeyLoginView;
import cn.brivovia.library.stat.StatTag;

import jiuyou.lt.R;

/**
 * One-key login as a dialog: the phone sends an SMS upward and the account server logs its number
 * in. A failure goes on to the phone register dialog.
 */
@StatTag(value = "账号一键登录框")
public class AccountOneKeyLoginDialogPage extends BaseAccountDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once; a later creation reuses the root view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.account_onekey_login_dialog_page, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) findViewById(R.id.account_dialog_title)).setText(R.string.account_onekey_login);
        OneKeyLoginView oneKeyView = (OneKeyLoginView) findViewById(R.id.account_onekey_login_view);
        // The callback is assigned straight to the view's field and reports the login as
        // cancelable.
        oneKeyView.loginCallback = new LoginCallbacks.LoginCallback() {
            @Override
            public boolean isCancelable() {
                return true;
            }

            @Override
            public void onSuccess() {
                AccountManager.setLoginState(AccountState.LoginState.LOGINED, 3, false);
                // The activity is finished only while the fragment is still attached, since
                // getActivity can be null after it is removed; the login state is set either way.
                if (isAdded()) {
                    getActivity().finish();
                }
            }
        };
        ((AccountBottomLayout) findViewById(R.id.account_bottom_layout)).updateButtons(2, 2, true);
    }
}
