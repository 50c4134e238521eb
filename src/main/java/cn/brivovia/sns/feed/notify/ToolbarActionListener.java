/*
 * Handles the notification list's toolbar. The back action goes to the fragment. The right option
 * records a statistic and opens a confirmation dialog, whose buttons go to ClearDialogListener.
 * That listener dismisses the dialog and leaves it to ClearConfirmListener to send the clear
 * request when the right button was chosen. The right option is made visible by the fragment only
 * while the list has items.
 */
package cn.brivovia.sns.feed.notify;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.guild.biz.common.ui.dialog.base.CommonDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.library.stat.behavior.StatAggregator;

import jiuyou.lt.R;

final class ToolbarActionListener extends ToolBarClickAdapter {
    final SnsNotifyListFragment fragment;

    ToolbarActionListener(SnsNotifyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onOptionTextRightClick() {
        // Recorded when clear is tapped, before the user confirms; ClearConfirmListener records
        // the confirmation separately.
        StatAggregator.getInstance().addStat("btn_deletemovingtips", "all_xdttx");
        ClearDialogListener listener = new ClearDialogListener(fragment);

        CommonDialog.Builder builder = new CommonDialog.Builder(fragment.getActivity());
        // The right button carries the same clear text as the toolbar option, and only that button
        // leads to the clear request.
        builder.setTitle(fragment.mApp.getString(R.string.friendly_tips))
                .setMessage(fragment.mApp.getString(R.string.clear_notify_content))
                .setLeftButtonVisible(true)
                .setLeftButtonText(fragment.mApp.getString(R.string.guild_trumpet_left_title))
                .setRightButtonVisible(true)
                .setRightButtonText(fragment.mApp.getString(R.string.clear_text));

        // The CommonDialog is only built as a content view. ContentDialog shows it as cancelable
        // and routes button clicks to ClearDialogListener.
        ContentDialog.Builder builder2 = new ContentDialog.Builder<>(fragment.getActivity());
        builder2.contentView = builder.build();
        builder2.cancelable = true;
        builder2.buttonCallback = listener;
        builder2.build().show();
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }
}
