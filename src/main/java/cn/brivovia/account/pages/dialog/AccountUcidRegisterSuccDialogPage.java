/*
 * Shows the ucid and password passed to the page as JSON text in the "args" FragmentArgs, filling
 * two edit fields, and logs in with them when the login button is tapped. The values read in
 * onViewCreated are kept in the two fields below and reused by onClick, and a login starts only
 * when both are non-empty.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.account.common.AuthSubmitter;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

import jiuyou.lt.R;

/**
 * The new account's ucid and password, as a dialog; its button logs the account in.
 */
@StatTag(value = "账号UCID注册成功框")
public class AccountUcidRegisterSuccDialogPage extends BaseAccountDialogFragment {
    private String ucid;
    private String password;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mRootView, so a recreated view reuses it instead of
        // inflating again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.account_ucid_registersucc_dialog_page, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) findViewById(R.id.account_dialog_title)).setText(R.string.account_register_success);
        findViewById(R.id.account_ucidregistersucc_login_button).setOnClickListener(this);
        Bundle bundle = getBundleArguments();
        FragmentArgs args = bundle != null ? (FragmentArgs) bundle.getParcelable("args") : null;
        if (args != null && args.data != null) {
            try {
                JSONObject argsJson = new JSONObject(args.data);
                // getString throws when a key is missing, so with no "password" the ucid is kept
                // but password stays null, the edit fields stay empty and the login button does
                // nothing.
                ucid = argsJson.getString("ucid");
                password = argsJson.getString("password");
                ((EditText) findViewById(R.id.account_ucidregistersucc_account_edittext)).setText(ucid);
                ((EditText) findViewById(R.id.account_ucidregistersucc_password_edittext)).setText(password);
            } catch (JSONException e) {
                StatLogger.error(e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class closes the page when the close button is the view tapped.
        super.onClick(v);
        if (v.getId() == R.id.account_ucidregistersucc_login_button && !TextUtils.isEmpty(ucid) && !TextUtils.isEmpty(password)) {
            AccountInfo info = new AccountInfo();
            info.account = ucid;
            info.password = password;
            // The login is sent as type 0 with rememberPassword true, and the loading dialog goes
            // to the callback along with this page.
            info.loginType = 0;
            info.rememberPassword = true;
            AuthSubmitter.login(info, new RegisterSuccessCallback(this,
                    LoadingDialogs.create(getActivity(), getString(R.string.login_loading_tips))));
        }
    }

    /** The new account is the one the login pages offer first. */
    static void onLoginSucceeded(AccountUcidRegisterSuccDialogPage page) {
        AccountContext.pendingAccount = page.ucid;
    }
}
