/*
 * Handles actions from the UCID login account drop-down, given an Integer action code and an
 * Integer position. Code 0 opens the fragment's shared delete dialog for the named account, and
 * UcidDeleteConfirmListener does the deletion. Code 1 fills both fields from the saved record,
 * closes the list and records whether the record came with a saved password. Other codes are
 * ignored. The drop-down arrow view is passed in instead of being read from the fragment.
 */
package cn.brivovia.account.pages;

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

final class UcidAccountListListener implements AccountSelectListener {

    final ImageView arrowView;
    final AccountUcidLoginFragment fragment;
    /**
     * Row maps, with the account name stored under the Integer key 1.
     */
    final ArrayList accountMaps;
    final List accountRecords;

    UcidAccountListListener(AccountUcidLoginFragment accountUcidLoginFragment, ArrayList accountMaps, List accountRecords, ImageView arrowView) {
        this.fragment = accountUcidLoginFragment;
        this.accountMaps = accountMaps;
        this.accountRecords = accountRecords;
        this.arrowView = arrowView;
    }

    @Override
    public final void onItemAction(Object action, Object value) {
        switch (((Integer) action).intValue()) {
            case 0:
                int position = ((Integer) value).intValue();
                String accountName = (String) ((HashMap) this.accountMaps.get(position)).get(1);
                // The dialog is created lazily once and then reused, so the title, texts and
                // callback are reset for each request.
                if (this.fragment.deleteDialog == null) {
                    this.fragment.deleteDialog = new MessageBoxDialog(this.fragment.getActivity());
                }
                this.fragment.deleteDialog.setTitleText("温馨提示");
                this.fragment.deleteDialog.setPositiveText("取消");
                this.fragment.deleteDialog.setNegativeText("确认");
                String format = String.format("确定要删除账号%s?", accountName);
                this.fragment.deleteDialog.setMessageWithColor(format, format.length(), this.fragment.mApp.getResources().getColor(R.color.light_gray6));
                this.fragment.deleteDialog.callback = new UcidDeleteConfirmListener(this, position);
                this.fragment.deleteDialog.showWithOptions(true, false);
                return;
            case 1:
                AccountRecord accountRecord = (AccountRecord) this.accountRecords.get(((Integer) value).intValue());
                this.fragment.accountEdit.setText(accountRecord.account);
                // Unlike on the ticket page, this shown flag belongs to the fragment instance.
                this.fragment.isAccountListShown = !this.fragment.isAccountListShown;
                // The list closes after a pick.
                this.fragment.accountListView.setVisibility(View.GONE);
                this.arrowView.setImageDrawable(this.fragment.mApp.getResources().getDrawable(R.drawable.account_img_arrow_down));
                // An empty or null p2 clears the saved-password flag and any other value sets it.
                // The key listener and the text watcher read this flag afterwards.
                if (TextUtils.isEmpty(accountRecord.p2)) {
                    this.fragment.isSavedPassword = false;
                } else {
                    this.fragment.isSavedPassword = true;
                }
                this.fragment.setAccount(accountRecord.account);
                this.fragment.setPassword(accountRecord.p2);
                return;
            default:
                return;
        }
    }
}
