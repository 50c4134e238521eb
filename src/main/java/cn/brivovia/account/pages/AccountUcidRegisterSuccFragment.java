/*
 * Success page shown after registration, filling two read-only fields with the new account id and
 * password read from a JSON string in the fragment arguments. The login button builds an
 * AccountInfo from those values and submits it through AuthSubmitter.login, with a
 * UcidRegisterSuccCallback owning the loading dialog. The licence text opens
 * AccountLicenceFragment, and back handling depends on backAllowed. onLoginSucceeded copies the
 * stored id into AccountContext.pendingAccount.
 */
package cn.brivovia.account.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.brivovia.account.BaseAccountFragment;
import cn.brivovia.account.common.AuthSubmitter;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

@StatTag(value ="\u8d26\u53f7\u6ce8\u518c\u6210\u529f\u9875")
public class AccountUcidRegisterSuccFragment extends BaseAccountFragment implements
        View.OnClickListener {

    /**
     * Package-visible and true by default; when false, back finishes the whole current activity
     * instead of leaving only this page.
     */
    boolean backAllowed = true;

    /**
     * Set from the fragment arguments in onViewCreated; stays null if the arguments are missing or
     * unparsable.
     */
    private String ucid;

    private String password;

    @Override
    protected final void initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(R.layout.account_ucid_registersucc_page);
    }

    @Override
    protected final void initToolBar(ToolBarController toolBarController) {
        toolBarController.setTitle("\u6ce8\u518c\u6210\u529f");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findViewById(R.id.account_ucidregistersucc_login_button).setOnClickListener(this);
        findViewById(R.id.account_ucidregistersucc_licence_textview).setOnClickListener(this);
        Bundle bundle = getBundleArguments();
        // Without a "fragment_args" entry, ucid and password stay null and the login button does
        // nothing.
        if (bundle != null && bundle.containsKey("fragment_args")) {
            FragmentArgs args = (FragmentArgs) bundle
                    .getParcelable("fragment_args");

            try {
                // getString throws on a missing key, so with data {"ucid":"u1"} ucid becomes "u1",
                // password stays null, neither field is filled, and the error is logged.
                JSONObject argsJson = new JSONObject(args.data);
                ucid = argsJson.getString("ucid");
                password = argsJson.getString("password");

                ((EditText) findViewById(R.id.account_ucidregistersucc_account_edittext))
                        .setText(ucid);
                ((EditText) findViewById(R.id.account_ucidregistersucc_password_edittext))
                        .setText(password);
            } catch (JSONException e) {
                StatLogger.error(e);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_ucidregistersucc_login_button :
                // Both values must be non-empty; otherwise the click is ignored with no message.
                if (!TextUtils.isEmpty(ucid) && !TextUtils.isEmpty(password)) {
                    LoadingDialog loadingDialog = LoadingDialogs
                            .showSingleLoading(getActivity(), "\u6b63\u5728\u8f7b\u677e\u767b\u5f55...");
                    UcidRegisterSuccCallback callback = new UcidRegisterSuccCallback(this, loadingDialog);

                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.account = ucid;
                    accountInfo.accountType = 0;
                    accountInfo.password = password;
                    // The new credentials are submitted with password saving and auto login turned
                    // on.
                    accountInfo.savePassword = true;
                    accountInfo.autoLogin = true;
                    accountInfo.extra = null;
                    accountInfo.optType = 0;

                    accountInfo.loginType = 0;
                    accountInfo.captchaFlag = 1;

                    AuthSubmitter.login(accountInfo, callback);
                }
                break;
            case R.id.account_ucidregistersucc_licence_textview :
                // The licence link works even when the credentials failed to load.
                startFragment(AccountLicenceFragment.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (backAllowed) {
            super.onBackPressed();
        } else {
            // Finishing the activity closes every page it hosts, not just this fragment.
            getEnvironment().getCurrentActivity().finish();
        }
    }


    /** The new account is the one the login pages offer first. */
    static void onLoginSucceeded(AccountUcidRegisterSuccFragment fragment) {
        // Stores whatever ucid holds, which is null if the arguments never loaded.
        cn.brivovia.account.context.AccountContext.pendingAccount = fragment.ucid;
    }
}
