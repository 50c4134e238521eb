/*
 * Shows a page for logging in with an account name and password, filling in the name and a
 * remembered password from a stored login history. The history rows are loaded once into three
 * parallel lists. Those lists back a drop-down list that the arrow opens and closes, and deleting
 * a row removes it from all three and marks it deleted in the table. Text reaches the fields
 * through posted tasks. Login builds an AccountInfo that sends either the stored cipher (encrypt
 * type 1) or the typed password (type 0).
 */
package cn.brivovia.account.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.brivovia.account.BaseAccountFragment;
import cn.brivovia.account.common.AccountListAdapter;
import cn.brivovia.account.common.AuthSubmitter;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.core.db.AccountDb;
import cn.brivovia.account.core.model.AccountRecord;
import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jiuyou.lt.R;

/**
 * Login with an account name (or ucid) and password, as a full page. The accounts logged in
 * before are offered in a list under the name field; a remembered password is sent as the stored
 * cipher and shown masked.
 */
@StatTag(value = "账号UCID登录页面")
public class AccountUcidLoginFragment extends BaseAccountFragment implements View.OnClickListener {
    EditText accountEdit;
    EditText passwordEdit;
    ListView accountListView;
    LinearLayout captchaLayout;
    MessageBoxDialog deleteDialog;
    boolean isAccountListShown;
    /** the password field holds the remembered password of the account */
    boolean isSavedPassword;
    /** the password as typed */
    String passwordText = "";
    UcidMaskTextWatcher passwordWatcher;
    /**
     * The p2 value of the remembered record, or empty when there is none; login sends it only
     * while it still equals that record's p2.
     */
    private String savedPassword = "";
    private ImageView arrowView;
    private EditText captchaEdit;
    /**
     * accountMaps, records and names are parallel: index i of each describes the same history row,
     * and key 1 of the map holds its account name. Every add and remove must therefore touch all
     * three at the same position.
     */
    private final ArrayList<HashMap<Integer, Object>> accountMaps = new ArrayList<>();
    private final List<AccountRecord> records = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private AccountListAdapter adapter;

    @Override
    protected final void initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(R.layout.account_ucid_login_page);
    }

    @Override
    protected final void initToolBar(ToolBarController toolBarController) {
        toolBarController.setTitle(getString(R.string.account_ucid_login));
        // The register option is set only on a SubToolBar; any other toolbar view keeps just the
        // title.
        if (toolBarController.getView() instanceof SubToolBar) {
            SubToolBar bar = (SubToolBar) toolBarController.getView();
            bar.setOptionTextRight(getString(R.string.account_register));
            bar.setOptionTextRightVisible(true);
        }
        toolBarController.setClickListener(new UcidLoginTitleListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accountEdit = (EditText) findViewById(R.id.account_ucidlogin_account_edittext);
        passwordEdit = (EditText) findViewById(R.id.account_ucidlogin_password_edittext);
        accountListView = (ListView) findViewById(R.id.account_ucidlogin_account_listview);
        arrowView = (ImageView) findViewById(R.id.account_ucidlogin_arrow_imageview);
        captchaLayout = (LinearLayout) findViewById(R.id.account_section_captcha_linearlayout);
        captchaEdit = (EditText) findViewById(R.id.account_captcha_edittext);
        // The captcha row starts hidden, and login reads it only while it is shown.
        captchaLayout.setVisibility(View.GONE);
        passwordWatcher = new UcidMaskTextWatcher(this);
        passwordEdit.addTextChangedListener(passwordWatcher);
        passwordEdit.setOnKeyListener(new UcidKeyListener(this));
        arrowView.setOnClickListener(this);
        findViewById(R.id.account_ucidlogin_login_button).setOnClickListener(this);

        // Both query arguments are null, and rows are appended in the order returned. That order
        // decides the list order and which row becomes the default name below.
        for (AccountRecord record : AccountDb.ucidHistory().queryAccounts(null, null)) {
            HashMap<Integer, Object> map = new HashMap<>();
            map.put(1, record.account);
            accountMaps.add(map);
            records.add(record);
            names.add(record.account);
        }
        adapter = new AccountListAdapter(names, new UcidAccountListListener(this, accountMaps, records, arrowView));
        accountListView.setAdapter(adapter);
        accountListView.setVisibility(View.GONE);
        // The arrow is the only way to open the list, so it is hidden when there is no history.
        arrowView.setVisibility(records.isEmpty() ? View.GONE : View.VISIBLE);

        // the name offered by the caller, else the newest account of the history
        String name = AccountContext.loginName;
        if (TextUtils.isEmpty(name) && !records.isEmpty()) {
            name = records.get(0).account;
        }
        if (!TextUtils.isEmpty(name)) {
            setAccount(name);
            // Only a record with the same name and a non-empty p2 turns on saved-password mode;
            // otherwise the password field is left as it is.
            for (AccountRecord record : records) {
                if (name.equals(record.account) && !TextUtils.isEmpty(record.p2)) {
                    isSavedPassword = true;
                    setPassword(record.p2);
                    break;
                }
            }
        }
        AccountBottomLayout bottomLayout = (AccountBottomLayout) findViewById(R.id.account_bottom_layout);
        bottomLayout.updateButtons(2, 1, false);
        TaskExecutor.post(new UcidEmptyFieldCheckTask(this, "AccountUcidLoginFragment[initView]", TaskPriority.DEFAULT));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.account_ucidlogin_login_button) {
            login();
        } else if (id == R.id.account_ucidlogin_arrow_imageview) {
            isAccountListShown = !isAccountListShown;
            accountListView.setVisibility(isAccountListShown ? View.VISIBLE : View.GONE);
            arrowView.setImageResource(isAccountListShown ? R.drawable.account_img_arrow_up : R.drawable.account_img_arrow_down);
        }
    }

    final void setAccount(String account) {
        // The field is filled by a posted task, so the text may not be in accountEdit yet when
        // this returns.
        TaskExecutor.post(new UcidSetAccountTask(this, "AccountUcidLoginFragment[setAccount]", TaskPriority.DEFAULT, account));
    }

    /** Keeps the remembered password and shows it masked; "" empties the field. */
    final void setPassword(String password) {
        savedPassword = password == null ? "" : password;
        // Clearing the remembered password also drops the typed copy, so the field ends up fully
        // empty.
        if (TextUtils.isEmpty(savedPassword)) {
            passwordText = "";
        }
        TaskExecutor.post(new UcidMaskPasswordTask(this, "AccountUcidLoginFragment[setPassword]", TaskPriority.DEFAULT, savedPassword));
    }

    /** Sends the name and password (and the captcha when one is shown). */
    final void login() {
        String account = accountEdit.getText().toString().trim();
        boolean useSaved = false;
        // useSaved is true only while saved mode is on and some history row has this exact account
        // with the same p2. For example, with row ("a", "X") and savedPassword "X", field "a"
        // gives true but field "b" gives false.
        for (AccountRecord record : records) {
            useSaved |= isSavedPassword && account.equals(record.account) && savedPassword.equals(record.p2);
        }
        // With saved mode on but no matching row, the password is empty, so the check below asks
        // the user to type one rather than sending the masked text in the field.
        String password = useSaved ? savedPassword : isSavedPassword ? "" : passwordEdit.getText().toString();
        if (TextUtils.isEmpty(account)) {
            cn.brivovia.account.login2.AccountUtils.showToast(getString(R.string.account_input_account), cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            cn.brivovia.account.login2.AccountUtils.showToast(getString(R.string.account_input_password), cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
            return;
        }
        AccountInfo info = new AccountInfo();
        info.account = account;
        info.password = password;
        // 1 marks the value as the stored cipher from the history, 0 as plain typed text.
        info.passwordEncryptType = useSaved ? 1 : 0;
        info.loginType = 0;
        // A hidden captcha row sends null rather than its leftover text.
        info.captcha = captchaLayout.isShown() ? captchaEdit.getText().toString() : null;
        LoadingDialogs.hideKeyboard(passwordEdit);
        LoadingDialog loadingDialog = LoadingDialogs.create(getActivity(), getString(R.string.login_loading_tips));
        AuthSubmitter.login(info, new UcidLoginCallback(this, loadingDialog));
    }

    /** After a refused login the user types the password again. */
    final void onLoginFailed() {
        passwordEdit.requestFocus();
    }

    /** Deletes a history row (marked deleted in the table) and closes the list when empty. */
    static void deleteUcidAccount(AccountUcidLoginFragment fragment, ArrayList accountMaps, int position, List records) {
        // Out-of-range positions are ignored. The bound is taken from records, which must match
        // accountMaps and names in length.
        if (position < 0 || position >= records.size()) {
            return;
        }
        AccountRecord record = (AccountRecord) records.remove(position);
        accountMaps.remove(position);
        fragment.names.remove(position);
        AccountDb.ucidHistory().markDeleted(record);
        fragment.adapter.notifyDataSetChanged();
        // The field text is compared untrimmed. When it is the deleted name, the field, saved mode
        // and remembered password are cleared together.
        if (record.account != null && record.account.equals(fragment.accountEdit.getText().toString())) {
            fragment.accountEdit.setText("");
            fragment.isSavedPassword = false;
            fragment.setPassword("");
        }
        // With no rows left, the list and arrow are hidden and the flag is reset, so a later
        // toggle starts from closed.
        if (records.isEmpty()) {
            fragment.isAccountListShown = false;
            fragment.accountListView.setVisibility(View.GONE);
            fragment.arrowView.setVisibility(View.GONE);
        }
    }
}
