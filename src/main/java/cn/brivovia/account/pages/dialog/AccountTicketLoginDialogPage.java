/*
 * Phone login dialog that uses a stored ticket. The phone history in AccountDb fills a drop-down
 * list under the phone field, and login looks up the ticket kept for the typed number. With a
 * ticket it submits a type 3 login with that ticket and, when the captcha is shown, the captcha.
 * Without one it opens AccountSMSCodeSendDialogPage with the number as its data.
 * refreshAccountList rebuilds three parallel lists together, and the static accountListShown flag
 * decides whether the list is open.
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
import android.widget.TextView;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jiuyou.lt.R;

/**
 * Login with a phone that logged in before, as a dialog: the ticket of its last login is sent. A
 * phone without a ticket goes to the SMS code dialog.
 */
@StatTag(value = "账号手机号登录框")
public class AccountTicketLoginDialogPage extends BaseAccountDialogFragment {
    /**
     * Static, so every instance shares it; onViewCreated resets it to false so each new view
     * starts with the list closed.
     */
    static boolean accountListShown;
    EditText accountEdit;
    ListView accountListView;
    ImageView arrowImage;
    MessageBoxDialog messageDialog;
    LinearLayout captchaLayout;
    /** the captcha text field */
    EditText captchaEdit;
    /**
     * Parallel to items and names: index i in all three lists is the same history entry, and each
     * map holds the account under key 1.
     */
    private final ArrayList<HashMap<Integer, Object>> accountMaps = new ArrayList<>();
    private final List<AccountItem> items = new ArrayList<>();
    /**
     * This list is passed to the adapter's constructor, so refreshAccountList clears and refills
     * it in place and then notifies the adapter.
     */
    private final List<String> names = new ArrayList<>();
    private AccountListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.account_ticket_login_dialog_page, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) findViewById(R.id.account_dialog_title)).setText(R.string.account_phone_login);
        accountEdit = (EditText) findViewById(R.id.account_ticketlogin_account_edittext);
        accountListView = (ListView) findViewById(R.id.account_ticketlogin_account_listview);
        arrowImage = (ImageView) findViewById(R.id.account_ticketlogin_arrow_imageview);
        captchaLayout = (LinearLayout) findViewById(R.id.account_section_captcha_linearlayout);
        captchaEdit = (EditText) findViewById(R.id.account_captcha_edittext);
        captchaLayout.setVisibility(View.GONE);
        arrowImage.setOnClickListener(this);
        findViewById(R.id.account_ticketlogin_login_button).setOnClickListener(this);
        // The adapter must exist before refreshAccountList runs, because that method notifies it.
        adapter = new AccountListAdapter(names, new AccountSelectCallback(this, accountMaps, items));
        accountListView.setAdapter(adapter);
        accountListShown = false;
        refreshAccountList(this);
        // The first history entry fills the field; with no history the field stays empty and
        // refreshAccountList has already hidden the arrow.
        if (!items.isEmpty()) {
            accountEdit.setText(items.get(0).account);
        }
        ((AccountBottomLayout) findViewById(R.id.account_bottom_layout)).updateButtons(2, 1, false);
        TaskExecutor.post(new TicketFocusCheckTask(this, "AccountTicketLoginDialogPage[initView]", TaskPriority.DEFAULT));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.account_ticketlogin_arrow_imageview) {
            // Each tap flips the shared flag, and the rebuild then applies the new value.
            accountListShown = !accountListShown;
            refreshAccountList(this);
        } else if (id == R.id.account_ticketlogin_login_button) {
            String phone = accountEdit.getText().toString().trim();
            // The lookup uses the trimmed text, so an empty field or a number with no stored login
            // gets no ticket.
            String ticket = AccountDb.accountHistory().getTicket(phone);
            if (TextUtils.isEmpty(ticket)) {
                // no login of this phone is kept: it logs in by SMS code
                FragmentArgs args = new FragmentArgs();
                args.data = phone;
                Bundle bundle = new Bundle();
                bundle.putParcelable("args", args);
                cn.brivovia.genericframework.basic.Framework.getInstance().getNavigator()
                        .startFragment(AccountSMSCodeSendDialogPage.class.getName(), bundle, false, 2);
                return;
            }
            AccountInfo info = new AccountInfo();
            info.account = phone;
            info.phoneNumber = phone;
            info.ticket = ticket;
            info.loginType = 3;
            // The captcha is sent only while its section is visible; otherwise it is null.
            info.captcha = captchaLayout.isShown() ? captchaEdit.getText().toString() : null;
            AuthSubmitter.login(info, new TicketLoginCallback(this, LoadingDialogs.create(getActivity(), getString(R.string.login_loading_tips))));
        }
    }

    /** Reloads the phone history and shows or hides the list. */
    static void refreshAccountList(AccountTicketLoginDialogPage fragment) {
        // All three lists are cleared and then refilled in one loop, so their indices stay
        // aligned; for example, two history entries give three lists of size 2.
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
        fragment.adapter.notifyDataSetChanged();
        boolean empty = fragment.items.isEmpty();
        fragment.arrowImage.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The list opens only when the flag is set and history exists; with no history it stays
        // hidden even if the flag is true, while the arrow icon still follows the flag.
        fragment.accountListView.setVisibility(accountListShown && !empty ? View.VISIBLE : View.GONE);
        fragment.arrowImage.setImageResource(accountListShown ? R.drawable.account_img_arrow_up : R.drawable.account_img_arrow_down);
    }

    /**
     * Removes the entry at position from the stored history and ignores out-of-range positions
     * such as -1. The lists passed in are only read here, because the rebuild reloads the page's
     * own lists from the database.
     */
    final void deleteAccount(ArrayList accountMaps, int position, List items) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        AccountItem item = (AccountItem) items.get(position);
        AccountDb.accountHistory().remove(item.account);
        // The field is cleared only when its untrimmed text equals the deleted account exactly.
        if (item.account != null && item.account.equals(accountEdit.getText().toString())) {
            accountEdit.setText("");
        }
        // The rebuild reads the database again, so the removed entry disappears from all three
        // lists.
        refreshAccountList(this);
    }

    /** A phone was picked from the list: the list closes. */
    final void onAccountChosen() {
        refreshAccountList(this);
    }

    /** Shows the captcha step (true) or the phone step (false). */
    final void switchCaptchaMode(boolean captcha) {
        // The switch is posted as a UI-priority task instead of being applied here.
        TaskExecutor.post(new TicketViewSwitchTask(this, "AccountTicketLoginDialogPage[switchCaptchaMode]", TaskPriority.UI, captcha));
    }
}
