/*
 * Handles the server result of the follow request sent by DownloadButtonHelper.subscribeGame,
 * updating the stored button and wrapper.
 */
package cn.brivovia.gamemanager.home.main.home;

import android.content.Context;

import cn.brivovia.account.context.AccountContext;
import cn.brivovia.gamemanager.game.netgame.NetGameCallback;
import cn.brivovia.library.uilib.adapter.progressbutton.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.util.FollowDialogHelper;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class SubscribeResultCallback implements NetGameCallback {
    final CircularProgressButton cpb;
    final DownLoadItemDataWrapper wrapper;
    final DownloadButtonListener listener;
    final String pageName;
    final Context context;

    SubscribeResultCallback(CircularProgressButton cpb, DownLoadItemDataWrapper wrapper, DownloadButtonListener listener, String pageName, Context context) {
        this.cpb = cpb;
        this.wrapper = wrapper;
        this.listener = listener;
        this.pageName = pageName;
        this.context = context;
    }

    @Override
    public final void onSuccess(int gameId) {
        // On success the button stays disabled with the subscribed label, a follow dialog is
        // shown, the wrapper is marked followed and the success stat is sent.
        cpb.setEnabled(false);
        cpb.setText(R.string.text_subscribed);
        FollowDialogHelper.showFollowSuccessDialog(cpb.getContext());
        wrapper.setFollow(true);
        listener.reportBookSuccess(wrapper);
    }

    @Override
    public final void onFailure(int errorCode) {
        // For 5000014 the session flag is set before handleSubscribe runs again, so that call
        // takes the login path and subscribes anew after login; any other code re-enables the
        // button and shows a failure toast.
        if (errorCode == 5000014) {
            // 需要重新登录后再订阅
            AccountContext.sessionInvalid = true;
            DownloadButtonHelper.handleSubscribe(wrapper, cpb, pageName, context, listener);
        } else {
            cpb.setEnabled(true);
            ToastUtil.showToast(R.string.text_subscribe_fail);
            cpb.setText(R.string.text_subscribe);
        }
    }
}
