/*
 * Handles the two actions on the UCID login page's account list, as chosen by the Integer action
 * code. Action 0 asks, through the page's shared message box, whether to delete the account in a
 * row; DeleteAccountConfirmListener does the deletion if the user confirms. Action 1 fills the
 * login form from the chosen AccountRecord. For action 0 the value is a row index into
 * accountItems, and for action 1 it is a row index into accounts.
 */
package cn.brivovia.account.pages.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.brivovia.account.common.AccountSelectListener;
import cn.brivovia.account.core.model.AccountRecord;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

import jiuyou.lt.R;

final class AccountListListener implements AccountSelectListener {
    final ArrayList accountItems;
    final List accounts;
    final ImageView arrowView;
    final AccountUcidLoginDialogPage page;

    AccountListListener(AccountUcidLoginDialogPage accountUcidLoginDialogPage, ArrayList accountItems, List accounts, ImageView arrowView) {
        this.page = accountUcidLoginDialogPage;
        this.accountItems = accountItems;
        this.accounts = accounts;
        this.arrowView = arrowView;
    }

    @Override
    public final void onItemAction(Object action, Object value) {
        switch (((Integer) action).intValue()) {
            case 0:
                int position = ((Integer) value).intValue();
                // Key 1 of the row map holds the text named in the prompt. A position outside
                // accountItems throws before any dialog is built.
                String text = (String) ((HashMap) this.accountItems.get(position)).get(Integer.valueOf(1));
                // The page creates the message box once and then reuses it. That is why the title,
                // buttons, message and callback are all set again on every delete request.
                if (this.page.messageBox == null) {
                    this.page.messageBox = new MessageBoxDialog(this.page.getActivity());
                }
                this.page.messageBox.setTitleText("温馨提示");
                // The positive button is labelled cancel and the negative button confirm.
                this.page.messageBox.setPositiveText("取消");
                this.page.messageBox.setNegativeText("确认");
                String tmp = String.format("确定要删除账号%s?", text);
                this.page.messageBox.setMessageWithColor(tmp, tmp.length(), this.page.mApp.getResources().getColor(R.color.light_gray6));
                // The listener keeps this row position, so a confirmed delete acts on the row that
                // was tapped here.
                this.page.messageBox.callback = new DeleteAccountConfirmListener(this, position);
                this.page.messageBox.showWithOptions(true, false);
                return;
            case 1:
                AccountRecord record = (AccountRecord) this.accounts.get(((Integer) value).intValue());
                // A non-empty stored password marks the form as holding a saved password.
                // PasswordKeyListener and UcidLoginKeyListener check this flag.
                this.page.hasSavedPassword = !TextUtils.isEmpty(record.p2);
                this.page.setAccountName(record.account);
                this.page.setPassword(record.p2);
                // The page's name and password are set in every case. The edit text, the expand
                // flag, the list button and the arrow are changed only while the page is resumed,
                // which flips the flag, hides the button and shows the down arrow.
                if (this.page.isResumed()) {
                    this.page.accountEdit.setText(record.account);
                    this.page.accountListExpanded = !this.page.accountListExpanded;
                    this.page.accountListButton.setVisibility(View.GONE);
                    this.arrowView.setImageDrawable(this.page.mApp.getResources().getDrawable(R.drawable.account_img_arrow_down));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
