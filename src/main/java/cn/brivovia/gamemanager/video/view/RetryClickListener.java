/*
 * Click handler for retry. When no network is available it shows a network failure toast instead
 * of retrying; otherwise it calls onRetry() on the owning VideoStateView's PlayerControl, if one
 * is set.
 */
package cn.brivovia.gamemanager.video.view;

import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

public final class RetryClickListener implements View.OnClickListener {
    final VideoStateView stateView;

    public RetryClickListener(VideoStateView videoStateView) {
        stateView = videoStateView;
    }

    @Override
    public final void onClick(View v) {
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.network_fail);
        } else {
            if (stateView.listener != null) {
                stateView.listener.onRetry();
            }
        }
    }
}
