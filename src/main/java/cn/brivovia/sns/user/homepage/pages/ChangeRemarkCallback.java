/*
 * Handles the response of a remark-change request for ChangeRemarkFragment, and each callback
 * first closes the fragment's loading dialog. When Result.checkResultByCode accepts the code, it
 * logs a success stat, hands the remark, targetUcid and nick name back through the fragment's
 * result bundle, and dismisses the fragment. Otherwise it logs the failure code and toasts the
 * server message or a server-busy fallback. A transport error toasts a network-unavailable or
 * server-busy notice, depending on the current network type.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class ChangeRemarkCallback implements RequestManager.RequestListener {
    final ChangeRemarkFragment fragment;
    /**
     * The remark as submitted. It is used as the success stat's extra and may be empty.
     */
    final String remark;

    ChangeRemarkCallback(ChangeRemarkFragment paramChangeRemarkFragment, String paramString) {
        this.fragment = paramChangeRemarkFragment;
        this.remark = paramString;
    }

    @Override
    public final void onRequestFinished(Request paramRequest, Bundle paramBundle) {
        LoadingDialogs.dismiss(this.fragment.loadingDialog);
        // If the code key is missing, getInt reads 0, and Result.checkResultByCode judges that 0
        // like any other code.
        int code = paramBundle.getInt("code");
        if (Result.checkResultByCode(code)) {
            StatAggregator.getInstance().addStatWithExtra("remarksuccess", "grzy_all", this.remark);
            Bundle localBundle = new Bundle();
            // An empty remark falls back to the nick name
            if (TextUtils.isEmpty(this.remark))
                localBundle.putString("remark", this.fragment.nickName);
            else
                localBundle.putString("remark", this.remark);
            localBundle.putLong("targetUcid", this.fragment.targetUcid);
            localBundle.putString("nick_name", this.fragment.nickName);
            // The result is set before dismiss, so the caller gets remark, targetUcid and
            // nick_name when the dialog closes.
            this.fragment.setResultBundle(localBundle);
            this.fragment.dismiss();
            return;
        }
        // The failure stat stores the numeric code as its text extra, so a code of 5 is logged as
        // "5".
        StatAggregator.getInstance().addStatWithExtra("remarkfail", "grzy_all", String.valueOf(code));
        String msg = paramBundle.getString("msg");
        // A missing or empty server message falls back to the generic server-busy text.
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(R.string.text_server_busy);
            return;
        }
        ToastUtil.showToastText(msg);
    }

    @Override
    public final void onRequestError(Request paramRequest, Bundle paramBundle, int paramInt1, int paramInt2, String paramString) {
        LoadingDialogs.dismiss(this.fragment.loadingDialog);
        // The toast is chosen from the device's network state when the error arrives. The error
        // arguments passed to this method are not read.
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE)
            ToastUtil.showToast(R.string.more_packet_network_unavailable_notice);
        else
            ToastUtil.showToast(R.string.text_server_busy);
    }
}
