/*
 * Handles taps on rows of the saved-account list in the phone-bind page. The action code picks the
 * case: 0 asks before deleting the row at the given position, and 1 puts that account into the
 * phone field and collapses the list. Both cases read and write state that lives on the fragment,
 * such as its shared delete dialog and the list-shown flag.
 */
package cn.brivovia.account.pages.bind;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.brivovia.account.common.AccountSelectListener;
import cn.brivovia.account.core.model.AccountItem;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

import jiuyou.lt.R;

final class AccountListClickListener implements AccountSelectListener {
    /**
     * Owner of the phone field, the list views and the dialog that this listener reuses.
     */
    final PhoneBindDialogFragment fragment;
    /**
     * Rows as maps. The display text is stored under the Integer key 1.
     */
    final ArrayList accountMaps;
    /**
     * Account items, indexed by the same position value the list passes in.
     */
    final List accountItems;

    AccountListClickListener(PhoneBindDialogFragment phoneBindDialogFragment, ArrayList accountMaps, List accountItems) {
        this.fragment = phoneBindDialogFragment;
        this.accountMaps = accountMaps;
        this.accountItems = accountItems;
    }

    @Override // cn.brivovia.account.common.AccountSelectListener
    public final void onItemAction(Object action, Object value) {
        // The action arrives boxed as an Integer. Any code other than 0 or 1 is ignored.
        switch (((Integer) action).intValue()) {
            case 0:
                // ask before deleting the account at this position
                int position = ((Integer) value).intValue();
                // get(1) autoboxes to Integer 1 and so matches an Integer key, not a String key.
                String text = (String) ((HashMap) this.accountMaps.get(position)).get(1);
                String format = String.format(this.fragment.mApp.getString(R.string.confirm_del_account), text);
                // The dialog is created once and kept on the fragment. Later prompts only reset
                // its texts and callback.
                if (this.fragment.deleteDialog == null) {
                    this.fragment.deleteDialog = new MessageBoxDialog(this.fragment.getActivity());
                }
                this.fragment.deleteDialog.setTitleText(this.fragment.mApp.getString(R.string.friendly_tips));
                this.fragment.deleteDialog.setPositiveText(this.fragment.mApp.getString(R.string.crop_cancel));
                this.fragment.deleteDialog.setNegativeText(this.fragment.mApp.getString(R.string.confirms));
                // The colour is applied across the whole formatted message, from index 0 to its
                // length.
                this.fragment.deleteDialog.setMessageWithColor(format, format.length(), this.fragment.mApp.getResources().getColor(R.color.light_gray6));
                // The position is captured now, so confirming later deletes the row that was asked
                // about.
                this.fragment.deleteDialog.callback = new DeleteConfirmListener(this, position);
                this.fragment.deleteDialog.showWithOptions(true, false);
                return;
            case 1:
                // fill in the chosen account and close the list
                AccountItem accountItem = (AccountItem) this.accountItems.get(((Integer) value).intValue());
                this.fragment.phoneEdit.setText(accountItem.account);
                // Flips the shown flag to match the list being hidden on the next line.
                this.fragment.isAccountListShown = !this.fragment.isAccountListShown;
                this.fragment.accountListLayout.setVisibility(View.GONE);
                // Runs after the list is hidden, so the refresh sees the collapsed state.
                this.fragment.refreshAccountList();
                // The down arrow matches the collapsed list.
                this.fragment.arrowImage.setImageDrawable(this.fragment.mApp.getResources().getDrawable(R.drawable.account_img_arrow_down));
                return;
            default:
                return;
        }
    }
}
