/*
 * Handles the reply to a do-not-disturb update for the chat detail screen. On success it stores
 * the sent receive type on the fragment's friend and counts a stat event whose key is built from
 * the toggle direction and the friend's id. On failure it sets the toggle back from the stored
 * receive type, with the fragment's suppressCheckEvent raised around the change. The fields are
 * fixed at construction to the values that were sent with the request.
 */
package cn.brivovia.im.biz.friend.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.LoadingDialog;

class ReceiveTypeResultListener extends IResultListener {
    final ChatFriendDetailFragment fragment;

    /**
     * May be null; setNoDisturb passes null.
     */
    final LoadingDialog spinningDialog;

    final int receiveType;

    /**
     * The toggle state the user asked for, used only to choose "on" or "off" in the stat key.
     */
    final boolean isChecked;

    ReceiveTypeResultListener(ChatFriendDetailFragment fragment, LoadingDialog spinningChecking, int receiveType, boolean isChecked) {
        this.fragment = fragment;
        this.spinningDialog = spinningChecking;
        this.receiveType = receiveType;
        this.isChecked = isChecked;
    }

    @Override
    public void onResult(Bundle resultData) {

        if (null != spinningDialog) {
            spinningDialog.stopLoading();
        }

        // A missing "result" key counts as failure.
        boolean success = resultData.getBoolean("result", false);
        if (success) {
            if (null != fragment.friendInfo) {
                // Storing the sent type here is what a later failure rolls back to.
                fragment.friendInfo.receiveType = receiveType;
                // the stat key depends on the target account
                if (fragment.friendInfo.ucid == 826502706L) {
                    StatAggregator.getInstance().incrementCount(new StringBuilder().append("btn_turn").append(this.isChecked ? "on" : "off").append("`imltszy_xxmdr`jytd`").toString());
                } else if (fragment.friendInfo.ucid == 826469356L) {
                    StatAggregator.getInstance().incrementCount(new StringBuilder().append("btn_turn").append(this.isChecked ? "on" : "off").append("`imltszy_xxmdr`jygh`").toString());
                } else {
                    // For example, turning the toggle on for any other id counts "btn_turnon"
                    // followed by this suffix.
                    StatAggregator.getInstance().incrementCount(new StringBuilder().append("btn_turn").append(this.isChecked ? "on" : "off").append("`imltszy_xxmdr`ptyh`").toString());
                }

            }

        } else {
            // restore the toggle to the stored receive type
            if (null != fragment.friendInfo) {
                // Checked means receive type 2, the blocking type, so a failed turn-on reverts to
                // unchecked unless 2 was already stored.
                fragment.suppressCheckEvent = true;
                fragment.noDisturbToggle.setChecked(fragment.friendInfo.receiveType == 2);
                fragment.suppressCheckEvent = false;
            }
        }

    }
}
