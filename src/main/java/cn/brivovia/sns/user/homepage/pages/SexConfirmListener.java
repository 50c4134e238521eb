/*
 * Handles the confirm dialog for changing sex in the edit fragment. Both buttons log btn_cfmsex
 * with y or n. Confirm shows the chosen text and saves it; cancel only logs.
 */
package cn.brivovia.sns.user.homepage.pages;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class SexConfirmListener implements MessageBoxDialog.ConfirmListener {
    final UserInfoEditFragment fragment;
    final String text;

    SexConfirmListener(UserInfoEditFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void onConfirm(boolean checked) {
        StatAggregator.getInstance().addStatWithExtras("btn_cfmsex", "bjzl_jbzl", "y", "");
        // The text is set before saveSexChange runs, and cancel leaves the displayed sex
        // unchanged.
        fragment.sexText.setText(this.text);
        UserInfoEditFragment.saveSexChange(this.fragment);
    }

    @Override
    public final void onCancel(boolean checked) {
        StatAggregator.getInstance().addStatWithExtras("btn_cfmsex", "bjzl_jbzl", "n", "");
    }
}
