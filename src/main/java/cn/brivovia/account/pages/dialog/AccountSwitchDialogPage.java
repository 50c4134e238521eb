/*
 * Dialog that asks whether to keep the current account or log in with another one. The name shown
 * comes from the "title" argument, or from AccountUtils.getAccountName when that is empty. The
 * optional "message" line is hidden when it is empty. Continue reports the current login state
 * through AccountManager and finishes the hosting activity; the other button opens a login page
 * through LoginFacade.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.common.AccountState;
import cn.brivovia.account.login.LoginFacade;
import cn.brivovia.library.stat.StatTag;

import jiuyou.lt.R;

/**
 * Asks whether to go on with the logged-in account ("title" of the arguments names it, "message"
 * says why) or to log in with another one.
 */
@StatTag(value = "账号切换框")
public class AccountSwitchDialogPage extends BaseAccountDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.account_switch_dialog_page, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getBundleArguments();
        // Without arguments both values stay null, which leads to the fallback name and a hidden
        // message.
        String account = args != null ? args.getString("title") : null;
        String message = args != null ? args.getString("message") : null;
        if (TextUtils.isEmpty(account)) {
            account = AccountUtils.getAccountName();
        }
        ((TextView) findViewById(R.id.account_dialog_title)).setText(R.string.account_switch_title);
        ((TextView) findViewById(R.id.account_switch_account_textview)).setText(getString(R.string.account_switch_current, account));
        TextView messageView = (TextView) findViewById(R.id.account_switch_message_textview);
        messageView.setText(message);
        // GONE rather than INVISIBLE, so an empty message takes up no space.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        findViewById(R.id.account_switch_continue_button).setOnClickListener(this);
        findViewById(R.id.account_switch_other_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.account_switch_continue_button) {
            // the caller hears the account that is logged in
            AccountManager.setLoginState(AccountUtils.isLoggedIn() ? AccountState.LoginState.LOGINED
                    : AccountState.LoginState.UNLOGINED, AccountUtils.getLoginType(), false);
            // isAdded guards getActivity, which returns null once the fragment is detached;
            // without it a late click could throw.
            if (isAdded()) {
                getActivity().finish();
            }
        } else if (id == R.id.account_switch_other_button) {
            // This branch does not finish the activity, unlike the continue button.
            LoginFacade.showLoginPage(6, true);
        }
    }
}
