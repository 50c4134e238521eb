/*
 * Login dialog for an account name and password. The history from AccountDb.ucidHistory fills a
 * drop-down list and three parallel lists. The name shown is AccountContext.loginName, or else the
 * first history entry, and a stored p2 for that name becomes the remembered password. On submit, a
 * remembered password that still matches the typed account is sent with encrypt type 1; otherwise
 * the typed text is sent with type 0. Deleting a history entry updates the lists, the database
 * and, when the entry is shown, the fields.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.account.common.AccountListAdapter;
import cn.brivovia.account.common.AuthSubmitter;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.core.db.AccountDb;
import cn.brivovia.account.core.model.AccountRecord;
import cn.brivovia.account.login.LoginFacade;
import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jiuyou.lt.R;

/**
 * Login with an account name (or ucid) and password, as a dialog. The history of accounts is
 * offered in a list; a remembered password is sent as the stored cipher and shown masked.
 */
@StatTag(value = "账号UCID登录框")
public class AccountUcidLoginDialogPage extends BaseAccountDialogFragment {
    EditText accountEdit;
    EditText passwordEdit;
    /** the password field, as the masking watcher sees it */
    EditText ucidEdit;
    TextView forgetPasswordView;
    View accountListButton;
    /**
     * Whether the drop-down is open; the arrow toggles it, and it is forced to false once the
     * history is empty.
     */
    boolean accountListExpanded;
    LinearLayout captchaView;
    MessageBoxDialog messageBox;
    /**
     * True only when a stored p2 was found for the prefilled name; deleting that account sets it
     * back to false.
     */
    boolean hasSavedPassword;
    /** the next key replaces the masked remembered password */
    boolean replaceOnInput;
    /**
     * setPassword clears this whenever it receives an empty password.
     */
    String inputText = "";
    UcidInputWatcher passwordWatcher;
    /**
     * Never null: setPassword turns null into an empty string.
     */
    private String savedPassword = "";
    private ImageView arrowView;
    private EditText captchaEdit;
    private ListView listView;
    /**
     * Parallel to accounts and names, index by index, and each map holds the account under key 1.
     */
    private final ArrayList<HashMap<Integer, Object>> accountItems = new ArrayList<>();
    private final List<AccountRecord> accounts = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private AccountListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.account_ucid_login_dialog_page, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) findViewById(R.id.account_dialog_title)).setText(R.string.account_ucid_login);
        accountEdit = (EditText) findViewById(R.id.account_ucidlogin_account_edittext);
        passwordEdit = (EditText) findViewById(R.id.account_ucidlogin_password_edittext);
        // ucidEdit and passwordEdit are the same field.
        ucidEdit = passwordEdit;
        forgetPasswordView = (TextView) findViewById(R.id.account_ucidlogin_forgetpassword_textview);
        accountListButton = findViewById(R.id.account_ucidlogin_account_listview);
        // accountListButton and listView are the same ListView: one is used for visibility, the
        // other for the adapter.
        listView = (ListView) accountListButton;
        arrowView = (ImageView) findViewById(R.id.account_ucidlogin_arrow_imageview);
        captchaView = (LinearLayout) findViewById(R.id.account_section_captcha_linearlayout);
        captchaEdit = (EditText) findViewById(R.id.account_captcha_edittext);
        captchaView.setVisibility(View.GONE);
        passwordWatcher = new UcidInputWatcher(this);
        passwordEdit.addTextChangedListener(passwordWatcher);
        passwordEdit.setOnKeyListener(new PasswordKeyListener(this));
        captchaEdit.setOnKeyListener(new UcidLoginKeyListener(this));
        arrowView.setOnClickListener(this);
        findViewById(R.id.account_ucidlogin_login_button).setOnClickListener(this);

        // Each record fills the same index in all three lists, which keeps them aligned for
        // deleteAccount.
        for (AccountRecord record : AccountDb.ucidHistory().queryAccounts(null, null)) {
            HashMap<Integer, Object> map = new HashMap<>();
            map.put(1, record.account);
            accountItems.add(map);
            accounts.add(record);
            names.add(record.account);
        }
        adapter = new AccountListAdapter(names, new AccountListListener(this, accountItems, accounts, arrowView));
        listView.setAdapter(adapter);
        // The list starts closed, and the arrow appears only when there is history.
        accountListButton.setVisibility(View.GONE);
        arrowView.setVisibility(accounts.isEmpty() ? View.GONE : View.VISIBLE);

        String name = AccountContext.loginName;
        // A context name wins even when it is not in the history; in that case no remembered
        // password is found for it.
        if (TextUtils.isEmpty(name) && !accounts.isEmpty()) {
            name = accounts.get(0).account;
        }
        if (!TextUtils.isEmpty(name)) {
            accountEdit.setText(name);
            for (AccountRecord record : accounts) {
                // The first record with this exact account and a non-empty p2 supplies the
                // remembered password, and the search stops there.
                if (name.equals(record.account) && !TextUtils.isEmpty(record.p2)) {
                    hasSavedPassword = true;
                    setPassword(record.p2);
                    break;
                }
            }
        }
        ((AccountBottomLayout) findViewById(R.id.account_bottom_layout)).updateButtons(1, 1, false);
        TaskExecutor.post(new FocusEmptyLoginFieldTask(this, "AccountUcidLoginDialogPage[initView]", TaskPriority.DEFAULT));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.account_ucidlogin_login_button) {
            submitLogin();
        } else if (id == R.id.account_ucidlogin_arrow_imageview) {
            accountListExpanded = !accountListExpanded;
            accountListButton.setVisibility(accountListExpanded ? View.VISIBLE : View.GONE);
            arrowView.setImageResource(accountListExpanded ? R.drawable.account_img_arrow_up : R.drawable.account_img_arrow_down);
        }
    }

    final void setAccountName(String name) {
        TaskExecutor.post(new SetAccountNameTask(this, "AccountUcidLoginDialogPage[setAccountName]", TaskPriority.UI, name));
    }

    /** Keeps the remembered password and shows it masked; "" empties the field. */
    final void setPassword(String password) {
        // A non-empty value sets replaceOnInput; an empty one clears it and also drops inputText.
        savedPassword = password == null ? "" : password;
        replaceOnInput = !TextUtils.isEmpty(savedPassword);
        if (!replaceOnInput) {
            inputText = "";
        }
        // Only the field update is posted; savedPassword and replaceOnInput are already set when
        // this returns.
        TaskExecutor.post(new SetPasswordPlaceholderTask(this, "AccountUcidLoginDialogPage[setPassword]", TaskPriority.UI, savedPassword));
    }

    final void submitLogin() {
        String account = accountEdit.getText().toString().trim();
        // The remembered value is used only while the typed account still has a record with that
        // same p2.
        boolean useSaved = hasSavedPassword && savedPasswordMatches(account);
        // Traced: a saved password with a matching record gives the saved value. A saved password
        // with no match and replaceOnInput still set gives an empty string, which is refused
        // below. Every other case gives the typed text. For example, editing the prefilled name
        // without touching the password field leads to the password toast.
        String password = useSaved ? savedPassword : hasSavedPassword && replaceOnInput ? "" : passwordEdit.getText().toString();
        // The account is checked before the password, so an empty account shows its own toast
        // first.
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
        info.userName = account;
        info.password = password;
        // 1 marks the remembered value and 0 the text typed by the user.
        info.passwordEncryptType = useSaved ? 1 : 0;
        info.loginType = 0;
        // The captcha is null unless its section is visible.
        info.captcha = captchaView.isShown() ? captchaEdit.getText().toString() : null;
        LoadingDialogs.hideKeyboard(passwordEdit);
        LoadingDialog loadingDialog = LoadingDialogs.create(getActivity(), getString(R.string.login_loading_tips));
        AuthSubmitter.login(info, new UcidLoginCallback(this, loadingDialog));
    }

    private boolean savedPasswordMatches(String account) {
        for (AccountRecord record : accounts) {
            // A match needs both the account and the exact remembered value in the same record.
            if (account.equals(record.account) && savedPassword.equals(record.p2)) {
                return true;
            }
        }
        return false;
    }

    /** After a refused login: the switch between login pages is offered again. */
    final void refreshLoginState() {
        LoginFacade.setSwitchEnabled(true);
        passwordEdit.requestFocus();
    }

    /** Shows the captcha step (true) or the name and password step (false). */
    static void showCaptchaForm(AccountUcidLoginDialogPage page, boolean showCaptcha) {
        TaskExecutor.post(new ToggleLoginFormTask(page, "AccountUcidLoginDialogPage[showCaptchaForm]", TaskPriority.UI, showCaptcha));
    }

    static void deleteAccount(AccountUcidLoginDialogPage page, ArrayList accountItems, int position, List accounts) {
        // Out-of-range positions are ignored. The lists passed in must be the page's own accounts
        // and accountItems, because names is removed at the same index to keep all three aligned.
        if (position < 0 || position >= accounts.size()) {
            return;
        }
        AccountRecord record = (AccountRecord) accounts.remove(position);
        accountItems.remove(position);
        page.names.remove(position);
        // The removed record is passed to markDeleted in the history database.
        AccountDb.ucidHistory().markDeleted(record);
        page.adapter.notifyDataSetChanged();
        // When the deleted account is the one shown, the name, the flag and the remembered
        // password are all cleared, so submitLogin cannot send that value.
        if (record.account != null && record.account.equals(page.accountEdit.getText().toString())) {
            page.accountEdit.setText("");
            page.hasSavedPassword = false;
            page.setPassword("");
        }
        // With the last entry gone the list closes and the arrow is hidden, since there is nothing
        // left to open.
        if (accounts.isEmpty()) {
            page.accountListExpanded = false;
            page.accountListButton.setVisibility(View.GONE);
            page.arrowView.setVisibility(View.GONE);
        }
    }
}
