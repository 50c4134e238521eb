package cn.brivovia.library.uilib.adapter.downloadbtn;

import cn.brivovia.account.context.AccountContext;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.game.netgame.NetGameCallback;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.progressbutton.CircularProgressButton;
import cn.brivovia.library.util.FollowDialogHelper;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

/**
 * Receives the server's answer to the follow request that DownloadButtonAdapter.subscribe sends.
 * On success it locks the button as subscribed, shows the follow dialog, marks the wrapper as
 * followed, records a stat and refreshes the adapter. On failure it either flags the session as
 * invalid and lets the adapter rebind the button, or enables the button again with a toast.
 */
final class SubscribeCallback implements NetGameCallback {
    final DownLoadItemDataWrapper mWrapper;
    final DownloadButtonAdapter mAdapter;
    final CircularProgressButton mButton;

    SubscribeCallback(DownloadButtonAdapter adapter, CircularProgressButton progressButton, DownLoadItemDataWrapper downLoadItemDataWrapper) {
        mAdapter = adapter;
        mButton = progressButton;
        mWrapper = downLoadItemDataWrapper;
    }

    @Override
    public final void onSuccess(int i) {
        // The button stays disabled so a game that is already subscribed cannot be subscribed
        // again.
        mButton.setEnabled(false);
        mButton.setText(R.string.text_subscribed);
        FollowDialogHelper.showFollowSuccessDialog(mButton.getContext());
        // The follow flag is set before notifyDataSetChanged so that rebinding rows reads the
        // followed state.
        mWrapper.setFollow(true);

        Stat gameStat = mWrapper.getGameStat();
        // The stat is recorded only when the wrapper has one, using its a1 and a2 values.
        if (gameStat != null) {
            StatAggregator.getInstance().addStatWithExtras("bookonlinegamesuccess", gameStat.a1, gameStat.a2, "");
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onFailure(int i) {
        // For failure code 5000014, the session flag is set and the adapter redraws the button
        // from the wrapper. The retry label and toast are skipped.
        if (i == 5000014) {
            AccountContext.sessionInvalid = true;
            mAdapter.bindButton(mWrapper, mButton);
            return;
        }
        // For every other code the button is enabled again with the subscribe label, so the user
        // can try again.
        mButton.setEnabled(true);
        ToastUtil.showToast(R.string.text_subscribe_fail);
        mButton.setText(R.string.text_subscribe);
    }
}
