/*
 * Applies a changed group card name for GameGroupInfoFragment once the server accepts it. The name
 * is captured at construction. On result_state_code 2000000 the reply handler writes it into
 * groupInfo and the name view, toasts the server message, posts group_card_changed carrying
 * groupInfo, and bumps a stat counter. Other codes and request errors only stop loading and show
 * the message.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;

final class GroupCardNameRequestCallback implements RequestManager.RequestFinishListener {

    final GameGroupInfoFragment fragment;
    final LoadingDialog dialog;
    final String cardName;


    GroupCardNameRequestCallback(GameGroupInfoFragment fragment, LoadingDialog dialog, String cardName) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.cardName = cardName;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The dialog is used here without a null check, so it must be non-null when this callback
        // is built, unlike the announcement and summary callbacks.
        dialog.stopLoading();
        int resultCode = bundle.getInt("result_state_code");
        String msg = bundle.getString("result_msg");

        if (resultCode == 2000000) {
            if (fragment.groupInfo != null) {
                ((GroupInfo) fragment.groupInfo).groupCardName = cardName;
            }
            if (fragment.groupCardNameView != null) {
                fragment.groupCardNameView.setText(cardName);
            }

            ToastUtil.showToast(msg);

            Bundle b = new Bundle();
            // The name is written into groupInfo before it is parcelled, so receivers of
            // group_card_changed see the new card name.
            b.putParcelable("baseGroupInfo", fragment.groupInfo);
            fragment.sendNotification("group_card_changed", b);

            StatAggregator.getInstance().incrementCount("editnicknamesuccess`imltszy_all``");
        } else {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int subErrorCode, String msg) {
        if (dialog.isShowing()) {
            dialog.stopLoading();
        }
        ToastUtil.showToast(msg);
    }

}
