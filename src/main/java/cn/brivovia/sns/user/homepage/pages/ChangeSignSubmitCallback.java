/*
 * Receives the result of submitting a new sign for ChangeSignFragment. Both callbacks do nothing
 * once the fragment is detached, and otherwise they close its loading dialog first. A finished
 * request with code 5000420 shows the txt_homepage_content_valid message and stays on the page.
 * Any other code returns the current sign text as result_sign and pops the fragment. An error
 * toasts a network-unavailable notice or a generic submit-failure message.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class ChangeSignSubmitCallback implements RequestManager.RequestListener {
    final ChangeSignFragment fragment;

    ChangeSignSubmitCallback(ChangeSignFragment paramChangeSignFragment) {
        this.fragment = paramChangeSignFragment;
    }

    @Override
    public final void onRequestError(Request paramRequest, Bundle paramBundle, int paramInt1, int paramInt2, String paramString) {
        // The isAdded check stops a late response from dismissing dialogs, reading app strings or
        // popping a fragment that is no longer attached.
        if (this.fragment.isAdded()) {
            LoadingDialogs.dismiss(this.fragment.loadingDialog);
            if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
                ToastUtil.showToast(R.string.more_packet_network_unavailable_notice);
                return;
            }
            ToastUtil.showToastText(this.fragment.mApp.getString(R.string.txt_homepage_content_submit_fail));
        }
    }

    @Override
    public final void onRequestFinished(Request paramRequest, Bundle paramBundle) {
        if (this.fragment.isAdded()) {
            LoadingDialogs.dismiss(this.fragment.loadingDialog);
            if (paramBundle.getInt("code") == 5000420) {
                ToastUtil.showToastText(this.fragment.mApp.getString(R.string.txt_homepage_content_valid));
                return;
            }
            Bundle localBundle = new Bundle();
            // The sign text is read from the fragment when the response arrives, not captured when
            // the request was sent.
            localBundle.putString("result_sign", this.fragment.getSignText());
            this.fragment.setResultBundle(localBundle);
            this.fragment.popCurrentFragment();
        }
    }
}
