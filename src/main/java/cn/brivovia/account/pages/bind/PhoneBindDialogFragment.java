/*
 * Collects the phone number for a bind by SMS code, typed or picked from a drop-down of the
 * accounts in the login history, and asks for a code for it. The history is held in three parallel
 * lists that refreshAccountList clears and refills from the table together, so a delete does not
 * edit them one by one. A shown captcha must be filled in before sending. The send result comes
 * back through SmsSendCallback together with a loading dialog.
 */
package cn.brivovia.account.pages.bind;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.account.common.AccountListAdapter;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.common.PhoneValidator;
import cn.brivovia.account.common.SmsSender;
import cn.brivovia.account.core.db.AccountDb;
import cn.brivovia.account.core.model.AccountItem;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.phonebind.PhoneBindHelper;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jiuyou.lt.R;

/**
 * Bind a phone by SMS code, first step: the number (typed or picked from the phones that logged
 * in here) gets a code, then the code dialog opens.
 */
@StatTag(value = "账号下行绑定手机号输入界面")
public class PhoneBindDialogFragment extends PhoneBindBaseDialogFragment {
    EditText phoneEdit;
    View accountListLayout;
    ImageView arrowImage;
    LinearLayout captchaLayout;
    /** token of the captcha shown, sent with the next request */
    String captchaToken;
    MessageBoxDialog deleteDialog;
    boolean isAccountListShown;
    private EditText captchaEdit;
    private final ArrayList<HashMap<Integer, Object>> accountMaps = new ArrayList<>();
    private final List<AccountItem> accountItems = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private AccountListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first creation inflates the root and remembers its layout params; a later creation
        // reuses the root and puts those params back on it.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.account_phone_bind_dialog_page, container, false);
            layoutParams = mRootView.getLayoutParams();
        } else if (layoutParams != null) {
            mRootView.setLayoutParams(layoutParams);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Records step 6 of the bind stat path each time this view is created.
        BindStatManager.getInstance().recordStat("where", 6);
        ((TextView) findViewById(R.id.account_dialog_title)).setText(R.string.bind_phone);
        phoneEdit = (EditText) findViewById(R.id.account_phonebind_phone_edittext);
        accountListLayout = findViewById(R.id.account_phonebind_account_listview);
        arrowImage = (ImageView) findViewById(R.id.account_phonebind_arrow_imageview);
        captchaLayout = (LinearLayout) findViewById(R.id.account_section_captcha_linearlayout);
        captchaEdit = (EditText) findViewById(R.id.account_captcha_edittext);
        // The captcha row stays hidden until something shows it, and sendSmsCode reads it only
        // while it is shown.
        captchaLayout.setVisibility(View.GONE);
        phoneEdit.setOnKeyListener(new PhoneBindKeyListener(this));
        arrowImage.setOnClickListener(this);
        findViewById(R.id.account_phonebind_send_button).setOnClickListener(this);
        adapter = new AccountListAdapter(names, new AccountListClickListener(this, accountMaps, accountItems));
        ((ListView) accountListLayout).setAdapter(adapter);
        // Fills the lists and sets the arrow and list visibility before the first draw; the flag
        // starts false, so the list starts closed.
        refreshAccountList();
        TaskExecutor.post(new ShowInputRunnable(this, "PhoneBindDialogFragment[initView]", TaskPriority.DEFAULT));
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then this page's own buttons.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.account_phonebind_send_button) {
            sendSmsCode();
        } else if (id == R.id.account_phonebind_arrow_imageview) {
            isAccountListShown = !isAccountListShown;
            refreshAccountList();
        }
    }

    /** Asks for an SMS code for the number (with the captcha when it is shown). */
    final void sendSmsCode() {
        String phone = phoneEdit.getText().toString().trim();
        if (!PhoneValidator.isValid(phone)) {
            AccountUtils.showToast(mApp.getString(R.string.phone_number_error), AccountUtils.ToastType.SIGH);
            return;
        }
        String captcha = captchaLayout.isShown() ? captchaEdit.getText().toString() : "";
        // A shown but empty captcha stops the send with a toast, while a hidden one sends an empty
        // string.
        if (captchaLayout.isShown() && captcha.length() == 0) {
            AccountUtils.showToast(mApp.getString(R.string.input_graphical_verification_code), AccountUtils.ToastType.SIGH);
            return;
        }
        LoadingDialogs.hideKeyboard(phoneEdit);
        // captchaToken holds whatever the last captcha set and is null before any; the security
        // token comes from PhoneBindHelper.
        SmsSender.sendSmsCode(PhoneBindHelper.getSecurityToken(), phone, false, captchaToken, captcha,
                new SmsSendCallback(this, LoadingDialogs.create(getActivity(), mApp.getString(R.string.send_verification_code_messages))));
    }

    /** The server's answer to a bind check of the number. */
    final void handleVerifyResult(ApiResult result, String phone) {
        // A null result and a refused one both end in a toast, showing the server's message when
        // there is a result and a generic send failure otherwise. Only success moves on to the
        // code step.
        if (result != null && result.success) {
            new PhoneBindCallback(this, phone).onSmsCodeSent();
        } else {
            AccountUtils.showToast(result != null ? result.message : mApp.getString(R.string.send_fail), AccountUtils.ToastType.SIGH);
        }
    }

    /** Reloads the phones that logged in here and shows or hides their list. */
    final void refreshAccountList() {
        // All three lists are cleared and refilled from the history table in one pass, so an index
        // keeps pointing at the same row in each.
        accountMaps.clear();
        accountItems.clear();
        names.clear();
        for (AccountItem item : AccountDb.accountHistory().getAll()) {
            HashMap<Integer, Object> map = new HashMap<>();
            map.put(1, item.account);
            accountMaps.add(map);
            accountItems.add(item);
            names.add(item.account);
        }
        adapter.notifyDataSetChanged();
        boolean empty = accountItems.isEmpty();
        arrowImage.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The list shows only when toggled open and non-empty. The arrow image follows the flag
        // even while both are hidden, for example after the last row is deleted with the list
        // open.
        accountListLayout.setVisibility(isAccountListShown && !empty ? View.VISIBLE : View.GONE);
        arrowImage.setImageResource(isAccountListShown ? R.drawable.account_img_arrow_up : R.drawable.account_img_arrow_down);
    }

    final void deleteAccount(ArrayList maps, int index, List items) {
        // Out-of-range indexes are ignored.
        if (index < 0 || index >= items.size()) {
            return;
        }
        // The row is removed from the table by its account name, and the lists are then rebuilt
        // from what remains instead of being edited by index.
        AccountDb.accountHistory().remove(((AccountItem) items.get(index)).account);
        refreshAccountList();
    }
}
