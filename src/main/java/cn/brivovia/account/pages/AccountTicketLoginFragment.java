/*
 * Logs a phone in with the ticket saved from its last login, and lets the user pick or delete
 * phones from the saved history. The history is mirrored into three parallel lists that
 * refreshAccountList rebuilds in one pass, feeding both the adapter and the list's listener; a
 * static flag decides whether the drop-down is open. A phone with no saved ticket is sent to the
 * SMS code send page instead of logging in.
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
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.core.db.AccountDb;
import cn.brivovia.account.core.model.AccountItem;
import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jiuyou.lt.R;

/**
 * Login with a phone that logged in before: the ticket of its last login is sent. A phone without
 * a ticket goes to the SMS code page.
 */
@StatTag(value = "账号手机号登录页面")
public class AccountTicketLoginFragment extends BaseAccountFragment implements View.OnClickListener {
    /**
     * Static, so every instance shares it; onViewCreated resets it so that a new page opens with
     * the list closed.
     */
    static boolean isAccountListShown;
    EditText accountEdit;
    ListView accountListView;
    ImageView arrowView;
    MessageBoxDialog deleteDialog;
    /** the captcha section */
    LinearLayout smsLayout;
    private EditText captchaEdit;
    /**
     * accountMaps, items and names are filled together, so one index means the same history entry
     * in all three; each map holds the account under key 1.
     */
    private final ArrayList<HashMap<Integer, Object>> accountMaps = new ArrayList<>();
    private final List<AccountItem> items = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private AccountListAdapter adapter;

    @Override
    protected final void initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(R.layout.account_ticket_login_page);
    }

    @Override
    protected final void initToolBar(ToolBarController toolBarController) {
        toolBarController.setTitle(getString(R.string.account_phone_login));
        toolBarController.setClickListener(new TicketLoginTopBarListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accountEdit = (EditText) findViewById(R.id.account_ticketlogin_account_edittext);
        accountListView = (ListView) findViewById(R.id.account_ticketlogin_account_listview);
        arrowView = (ImageView) findViewById(R.id.account_ticketlogin_arrow_imageview);
        smsLayout = (LinearLayout) findViewById(R.id.account_section_captcha_linearlayout);
        captchaEdit = (EditText) findViewById(R.id.account_captcha_edittext);
        smsLayout.setVisibility(View.GONE);
        arrowView.setOnClickListener(this);
        findViewById(R.id.account_ticketlogin_login_button).setOnClickListener(this);
        // The adapter gets names and the listener gets accountMaps and items; these final lists
        // are only cleared and refilled, never replaced.
        adapter = new AccountListAdapter(names, new TicketAccountListListener(this, accountMaps, items));
        accountListView.setAdapter(adapter);
        isAccountListShown = false;
        refreshAccountList(this);
        // The first history entry, in the order getAll returns, prefills the field.
        if (!items.isEmpty()) {
            accountEdit.setText(items.get(0).account);
        }
        ((AccountBottomLayout) findViewById(R.id.account_bottom_layout)).updateButtons(2, 1, false);
        TaskExecutor.post(new TicketLoginFocusTask(this, "AccountTicketLoginFragment[initView]", TaskPriority.DEFAULT));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.account_ticketlogin_arrow_imageview) {
            isAccountListShown = !isAccountListShown;
            refreshAccountList(this);
        } else if (id == R.id.account_ticketlogin_login_button) {
            String phone = accountEdit.getText().toString().trim();
            // Looked up by the trimmed text.
            String ticket = AccountDb.accountHistory().getTicket(phone);
            // A null or empty ticket both lead to the SMS page.
            if (TextUtils.isEmpty(ticket)) {
                // no login of this phone is kept: it logs in by SMS code
                FragmentArgs args = new FragmentArgs();
                args.data = phone;
                Bundle bundle = new Bundle();
                bundle.putParcelable("fragment_args", args);
                // The number is not checked here; the SMS page's send button validates it before
                // sending.
                startFragment(AccountSMSCodeSendFragment.class, bundle);
                return;
            }
            AccountInfo info = new AccountInfo();
            info.account = phone;
            info.phoneNumber = phone;
            info.ticket = ticket;
            info.loginType = 3;
            // Null unless the captcha section is visible on screen.
            info.captcha = smsLayout.isShown() ? captchaEdit.getText().toString() : null;
            // The dialog is created before the request and handed to the callback.
            AuthSubmitter.login(info, new TicketLoginCallback(this, LoadingDialogs.create(getActivity(), getString(R.string.login_loading_tips))));
        }
    }

    /** Reloads the phone history and shows or hides the list. */
    static void refreshAccountList(AccountTicketLoginFragment fragment) {
        // All three lists are emptied first, so entries from an earlier load never linger.
        fragment.accountMaps.clear();
        fragment.items.clear();
        fragment.names.clear();
        for (AccountItem item : AccountDb.accountHistory().getAll()) {
            HashMap<Integer, Object> map = new HashMap<>();
            map.put(1, item.account);
            fragment.accountMaps.add(map);
            fragment.items.add(item);
            fragment.names.add(item.account);
        }
        // Notified after the refill, so the adapter sees the new names in one change.
        fragment.adapter.notifyDataSetChanged();
        boolean empty = fragment.items.isEmpty();
        // With no history both the arrow and the list are hidden, whatever the flag says.
        fragment.arrowView.setVisibility(empty ? View.GONE : View.VISIBLE);
        fragment.accountListView.setVisibility(isAccountListShown && !empty ? View.VISIBLE : View.GONE);
        // The arrow icon follows the flag even while the arrow itself is hidden.
        fragment.arrowView.setImageResource(isAccountListShown ? R.drawable.account_img_arrow_up : R.drawable.account_img_arrow_down);
    }

    static void deleteTicketAccount(AccountTicketLoginFragment fragment, ArrayList accountMaps, int position, List items) {
        // An index outside the current items does nothing.
        if (position < 0 || position >= items.size()) {
            return;
        }
        AccountItem item = (AccountItem) items.get(position);
        AccountDb.accountHistory().remove(item.account);
        // Compared with the untrimmed field text; only an exact match clears the field.
        if (item.account != null && item.account.equals(fragment.accountEdit.getText().toString())) {
            fragment.accountEdit.setText("");
        }
        // Reloads from the database, so the removed phone drops out of all three lists.
        refreshAccountList(fragment);
    }
}
