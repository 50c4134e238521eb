/*
 * Handles actions from the ticket-login account drop-down list, keyed by an Integer action code
 * with an Integer position as the value. Code 0 uses a dialog shared with the fragment to ask
 * whether to delete the account at that position, and TicketDeleteConfirmListener does the
 * deletion. Code 1 fills the account field from the chosen item and closes the list. Any other
 * code is ignored.
 */
package cn.brivovia.account.pages;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.brivovia.account.common.AccountSelectListener;
import cn.brivovia.account.core.model.AccountItem;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

import jiuyou.lt.R;

final class TicketAccountListListener implements AccountSelectListener {

    final AccountTicketLoginFragment fragment;
    /**
     * Rows as maps, with each row's account name stored under the Integer key 1.
     */
    final ArrayList accountMaps;
    final List accountItems;

    TicketAccountListListener(AccountTicketLoginFragment accountTicketLoginFragment, ArrayList accountMaps, List accountItems) {
        this.fragment = accountTicketLoginFragment;
        this.accountMaps = accountMaps;
        this.accountItems = accountItems;
    }

    @Override
    public final void onItemAction(Object action, Object value) {
        switch (((Integer) action).intValue()) {
            case 0:
                int position = ((Integer) value).intValue();
                String accountName = (String) ((HashMap) this.accountMaps.get(position)).get(1);
                String format = String.format("确定要删除账号%s?", accountName);
                // The dialog is built once per fragment and then reused, so every text and the
                // callback are set again on each delete request.
                if (this.fragment.deleteDialog == null) {
                    this.fragment.deleteDialog = new MessageBoxDialog(this.fragment.getActivity());
                }
                this.fragment.deleteDialog.setTitleText("温馨提示");
                this.fragment.deleteDialog.setPositiveText("取消");
                this.fragment.deleteDialog.setNegativeText("确认");
                this.fragment.deleteDialog.setMessageWithColor(format, format.length(), this.fragment.mApp.getResources().getColor(R.color.light_gray6));
                // The position is bound now, so confirming later deletes the row that was tapped.
                this.fragment.deleteDialog.callback = new TicketDeleteConfirmListener(this, position);
                this.fragment.deleteDialog.showWithOptions(true, false);
                return;
            case 1:
                AccountItem accountItem = (AccountItem) this.accountItems.get(((Integer) value).intValue());
                this.fragment.accountEdit.setText(accountItem.account);
                // isAccountListShown is static, so this toggle is shared by every instance of the
                // fragment.
                AccountTicketLoginFragment.isAccountListShown = !AccountTicketLoginFragment.isAccountListShown;
                // The list closes after a pick.
                this.fragment.accountListView.setVisibility(View.GONE);
                AccountTicketLoginFragment.refreshAccountList(this.fragment);
                this.fragment.arrowView.setImageDrawable(this.fragment.mApp.getResources().getDrawable(R.drawable.account_img_arrow_down));
                return;
            default:
                return;
        }
    }
}
