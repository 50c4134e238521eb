/*
 * Handles actions from the saved-account list on the ticket login page, chosen by an integer
 * action code. Code 0 asks for confirmation before deleting the account at a position. Code 1
 * copies the chosen account into the account field and collapses the list. The records list
 * supplies the name shown in the delete prompt, and accountList supplies the account value on
 * selection; both lists go on to the delete path.
 */
package cn.brivovia.account.pages.dialog;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.brivovia.account.common.AccountSelectListener;
import cn.brivovia.account.core.model.AccountItem;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

import jiuyou.lt.R;

final class AccountSelectCallback implements AccountSelectListener {
    final AccountTicketLoginDialogPage page;
    final ArrayList records;
    final List accountList;

    AccountSelectCallback(AccountTicketLoginDialogPage page, ArrayList records, List accountList) {
        this.page = page;
        this.records = records;
        this.accountList = accountList;
    }

    @Override
    public final void onItemAction(Object actionCode, Object param) {
        switch (((Integer) actionCode).intValue()) {
            case 0:
                int position = ((Integer) param).intValue();
                // The prompt takes the value stored under Integer key 1 in the record map at that
                // position, so each record must be a HashMap with that key.
                String format = String.format("确定要删除账号%s?", new Object[]{(String) ((HashMap) this.records.get(position)).get(Integer.valueOf(1))});
                // The message dialog is created lazily and reused, so its title, button texts,
                // message and callback are set again on every delete.
                if (this.page.messageDialog == null) {
                    this.page.messageDialog = new MessageBoxDialog(this.page.getActivity());
                }
                this.page.messageDialog.setTitleText("温馨提示");
                this.page.messageDialog.setPositiveText("取消");
                this.page.messageDialog.setNegativeText("确认");
                this.page.messageDialog.setMessageWithColor(format, format.length(), this.page.mApp.getResources().getColor(R.color.light_gray6));
                // A new listener is made on each delete so that it holds this tap's position.
                this.page.messageDialog.callback = new AccountDeleteConfirmListener(this, position);
                this.page.messageDialog.showWithOptions(true, false);
                return;
            case 1:
                this.page.accountEdit.setText(((AccountItem) this.accountList.get(((Integer) param).intValue())).account);
                // The static flag is the page-wide record of whether the list is open. Here it is
                // toggled while the list view is hidden and the arrow is reset to point down.
                AccountTicketLoginDialogPage.accountListShown = !AccountTicketLoginDialogPage.accountListShown;
                this.page.accountListView.setVisibility(View.GONE);
                this.page.onAccountChosen();
                this.page.arrowImage.setImageDrawable(this.page.mApp.getResources().getDrawable(R.drawable.account_img_arrow_down));
                return;
            default:
                return;
        }
    }
}
