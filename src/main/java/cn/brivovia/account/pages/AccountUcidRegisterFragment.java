/*
 * Registration page that validates a password, and a captcha when one is showing, before
 * submitting an AuthRequest through AuthSubmitter.register. onViewCreated wires the register
 * button and password key listener, hides the captcha section, posts UcidRegisterEmptyCheckTask
 * and sets up the bottom buttons. A click on the register button records a stat and calls
 * register(). The submission result goes to a UcidRegisterCallback that receives this fragment,
 * the loading dialog and the typed password.
 */
package cn.brivovia.account.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.brivovia.account.BaseAccountFragment;
import cn.brivovia.account.common.AuthSubmitter;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login.model.AuthRequest;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

@StatTag(value = "\u8d26\u53f7UCID\u6ce8\u518c\u9875\u9762")
public class AccountUcidRegisterFragment extends BaseAccountFragment implements
        View.OnClickListener {
    /**
     * Stays null until onViewCreated assigns it; register() reads it, so register() relies on the
     * view having been created.
     */
    EditText passwordEdit = null;
    /**
     * Package-visible and hidden when the view is created; captchaEdit inside it counts as shown
     * only once this layout becomes visible again.
     */
    LinearLayout captchaLayout;

    private EditText captchaEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records the stat before the base class builds the view, so it is logged each time the
        // view is created.
        StatAggregator.getInstance().addStatWithExtra(  "btn_accountdlg", "all_all", "zc");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected final void initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(R.layout.account_ucid_register_page);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findViewById(R.id.account_ucidregister_register_button).setOnClickListener(this);
        passwordEdit = (EditText) findViewById(R.id.account_ucidregister_password_edittext);
        passwordEdit.setOnKeyListener(new PasswordKeyListener(this));

        captchaLayout = (LinearLayout) findViewById(R.id.account_section_captcha_linearlayout);
        // Starting hidden makes captchaEdit.isShown() false, so the first register() attempt does
        // not require a captcha.
        captchaLayout.setVisibility(View.GONE);
        captchaEdit = (EditText) findViewById(R.id.account_captcha_edittext);

        // The task receives this fragment and runs later on TaskExecutor at default priority, not
        // inline during view setup.
        TaskExecutor.post(new UcidRegisterEmptyCheckTask(this, "AccountUcidRegisterFragment[initView]", TaskPriority.DEFAULT));
        AccountBottomLayout bottomLayout = (AccountBottomLayout) findViewById(R.id.account_bottom_layout);
        bottomLayout.updateButtons(2, 1, false);
    }


    @Override
    protected final void initToolBar(ToolBarController toolBarController) {
        toolBarController.setTitle("\u6ce8\u518cUC\u53f7");
    }

    @Override
    public void onClick( View v) {
        switch (v.getId()) { // 注册
            case R.id.account_ucidregister_register_button: {
                // Logged before register(), so it is counted even when local validation then
                // rejects the input.
                StatAggregator.getInstance().addStatWithExtra("btn_signup", "all_all", "zh");
                register();
                break;
            }
            default:
                break;
        }

    }

    /**
     * Reads both fields, rejects a blank or invalid password and a required but empty captcha with
     * a toast, and otherwise shows a loading dialog and submits the request.
     */
    final void register() {
        String password = passwordEdit.getText().toString();
        String captcha = captchaEdit.getText().toString();

        // A blank password fails the first test before isPasswordValid is called; either failure
        // returns without sending anything.
        if (StringUtils.isBlank(password) || !LoadingDialogs.isPasswordValid(password)) {
            ToastUtil.showIconToast("\u5bc6\u7801\u8981\u6c426~20\u4f4d\u4e4b\u95f4", R.drawable.toast_icon_sigh);
            return;
        }

        // isShown() is true only when the edit and all its ancestors are visible, so with
        // captchaLayout GONE an empty captcha is accepted.
        if (captchaEdit.isShown()) {
            if (captcha.length() == 0) {
                ToastUtil.showIconToast("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", R.drawable.toast_icon_sigh);
                return;
            }
        }

        LoadingDialog loadingDialog = LoadingDialogs
                .showSingleLoading(getActivity(), "\u6b63\u5728\u8f7b\u677e\u6ce8\u518c...");

        AuthRequest request = new AuthRequest();
        request.password = password;
        // The captcha text is sent as the token even when the captcha row is hidden, in which case
        // it is whatever the edit holds, usually empty.
        request.token = captcha;

        // The password is handed to the callback as well as placed in the request.
        UcidRegisterCallback callback = new UcidRegisterCallback(this, loadingDialog, password);
        AuthSubmitter.register(request, callback);
    }

}
