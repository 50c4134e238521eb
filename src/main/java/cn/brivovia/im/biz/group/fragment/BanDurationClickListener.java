/*
 * Handles a pick from the ban-duration list dialog on a group member page. It dismisses the
 * dialog, maps the picked row to a duration in seconds and a display label, then sends a ban
 * request through the fragment. When the reply reports success, the fragment's level text and ban
 * button are updated and a ban-success notification is broadcast. The label is computed before the
 * request and captured for use in the asynchronous result.
 */
package cn.brivovia.im.biz.group.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import jiuyou.lt.R;

final class BanDurationClickListener implements AdapterView.OnItemClickListener {
    final BaseGroupMemberInfoFragment fragment;
    /**
     * The list dialog; it is dismissed first on every click, whatever row was picked.
     */
    final Dialog mDialog;

    BanDurationClickListener(BaseGroupMemberInfoFragment baseGroupMemberInfoFragment, Dialog dialog) {
        this.fragment = baseGroupMemberInfoFragment;
        this.mDialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        String timespan;
        int seconds;
        this.mDialog.dismiss();
        // List position selects the ban duration in seconds
        switch (i) {
            // Rows map as: 0 gives 300 s (5 minutes), 1 gives 1800 s (30 minutes), 2 gives 10800 s
            // (3 hours).
            case 0:
                seconds = 300;
                timespan = this.fragment.getString(R.string.group_ban_member_timespan_miniute, new Object[]{Integer.valueOf(5)});
                break;
            case 1:
                seconds = 1800;
                timespan = this.fragment.getString(R.string.group_ban_member_timespan_miniute, new Object[]{Integer.valueOf(30)});
                break;
            case 2:
                seconds = 10800;
                timespan = this.fragment.getString(R.string.group_ban_member_timespan_hour, new Object[]{Integer.valueOf(3)});
                break;
            // Any other position falls back to 0 seconds and an empty label, and the request is
            // still sent with timeInSeconds 0.
            default:
                timespan = "";
                seconds = 0;
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putString("generic_url", "/api/group.member.setGaged");
        bundle.putLong("group_id", this.fragment.groupId);
        bundle.putLong("ucid", this.fragment.memberUcid);
        bundle.putBoolean("show_toast_success", false);
        // The seconds are widened to long; for example, row 2 sends 10800.
        bundle.putLong("timeInSeconds", (long) seconds);
        // Copied to an effectively final local so the anonymous result callback can read it.
        final String timespanText = timespan;
        this.fragment.sendMessageForResult("im_group_ban_group_member", bundle, new MessageBoxResult() {
            public final void onResult(Bundle bundle) {
                if (MessageResultUtil.isSuccess(bundle)) {
                    // Only a manager's cached memberInfo gets its levelName replaced; the visible
                    // level text below is set in every success case.
                    if (BanDurationClickListener.this.fragment.memberInfo != null && BanDurationClickListener.this.fragment.memberInfo.isManager()) {
                        BanDurationClickListener.this.fragment.memberInfo.levelName = BanDurationClickListener.this.fragment.getString(R.string.group_member_level_banned);
                    }
                    BanDurationClickListener.this.fragment.levelTextView.setText(BanDurationClickListener.this.fragment.getString(R.string.group_member_level_banned));
                    // The ban button is disabled and relabeled with the chosen span, for example
                    // the 30-minute text for row 1.
                    BanDurationClickListener.this.fragment.banButton.setEnabled(false);
                    BanDurationClickListener.this.fragment.banButton.setText(timespanText);
                    BanDurationClickListener.this.fragment.sendNotification("im_group_member_ban_operation_success", new Bundle());
                }
            }
        });
    }
}
