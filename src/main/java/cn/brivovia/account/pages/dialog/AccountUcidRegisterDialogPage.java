/*
 * Password-only register dialog. The password is typed into the field held as accountEdit, and a
 * captcha into the section held as submitContainer when that section is shown. The password must
 * be non-blank and pass LoadingDialogs.isPasswordValid, and a visible but empty captcha is
 * refused. The AuthRequest carries the password and uses the captcha as its token.
 * UcidRegisterCallback receives the loading dialog and the password.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.account.common.AuthSubmitter;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.account.login.model.AuthRequest;
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import jiuyou.lt.R;

/**
 * Register a UC account by password, as a dialog: the server gives the new ucid, which the
 * success dialog shows. A captcha step is shown when the server asks for one.
 */
@StatTag(value = "账号UCID注册框")
public class AccountUcidRegisterDialogPage extends BaseAccountDialogFragment {
    /** the password field */
    EditText accountEdit;
    /** the captcha section */
    LinearLayout submitContainer;
    private EditText captchaEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.account_ucid_register_dialog_page, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) findViewById(R.id.account_dialog_title)).setText(R.string.account_password_register);
        accountEdit = (EditText) findViewById(R.id.account_ucidregister_password_edittext);
        submitContainer = (LinearLayout) findViewById(R.id.account_section_captcha_linearlayout);
        captchaEdit = (EditText) findViewById(R.id.account_captcha_edittext);
        // Hidden at start, so a submit before the captcha step sends an empty token.
        submitContainer.setVisibility(View.GONE);
        findViewById(R.id.account_ucidregister_register_button).setOnClickListener(this);
        ((AccountBottomLayout) findViewById(R.id.account_bottom_layout)).updateButtons(2, 1, true);
        TaskExecutor.post(new FocusEmptyRegisterFieldTask(this, "AccountUcidRegisterDialogPage[initView]", TaskPriority.DEFAULT));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any other click only goes through the base handling.
        if (v.getId() != R.id.account_ucidregister_register_button) {
            return;
        }
        // Not trimmed: the password reaches the blank and validity checks exactly as typed.
        String password = accountEdit.getText().toString();
        // A blank password and an invalid one show the same rule toast.
        if (StringUtils.isBlank(password) || !LoadingDialogs.isPasswordValid(password)) {
            cn.brivovia.account.login2.AccountUtils.showToast(getString(R.string.account_password_rule), cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
            return;
        }
        // An empty string rather than null when hidden; either way the value is sent as the
        // request token.
        String captcha = submitContainer.isShown() ? captchaEdit.getText().toString() : "";
        // A shown captcha must not be empty; its text is not trimmed, so a single space passes
        // this check.
        if (submitContainer.isShown() && captcha.length() == 0) {
            cn.brivovia.account.login2.AccountUtils.showToast(getString(R.string.account_captcha_hint), cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
            return;
        }
        // The loading dialog is created only after every check has passed, then handed to the
        // callback with the password.
        LoadingDialog loadingDialog = LoadingDialogs.create(getActivity(), getString(R.string.account_registering));
        AuthRequest request = new AuthRequest();
        request.password = password;
        request.token = captcha;
        AuthSubmitter.register(request, new UcidRegisterCallback(this, loadingDialog, password));
    }
}
