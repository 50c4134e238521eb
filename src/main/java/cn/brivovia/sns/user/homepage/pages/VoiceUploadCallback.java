/*
 * Handles the reply to uploading the voice clip. When checkVoiceUpload accepts the reply, it
 * stores the voice info built by the fragment and resumes a pending back press. On error it shows
 * a toast and redraws the voice entry.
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

final class VoiceUploadCallback implements RequestManager.RequestListener {
    final UserInfoEditFragment fragment;

    VoiceUploadCallback(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle result) {
        // A reply that arrives after the fragment is detached is ignored entirely, including the
        // dialog dismissal.
        if (this.fragment.isAdded()) {
            LoadingDialogs.dismiss(this.fragment.loadingDialog);
            if (UserInfoEditFragment.checkVoiceUpload(this.fragment, result)) {
                this.fragment.userInfo.userVoiceInfo = this.fragment.buildVoiceInfo();
                // backPending is checked after the voice info has been stored, so the repeated
                // back press sees the new info.
                if (this.fragment.backPending) {
                    this.fragment.onBackPressed();
                }
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle arg1, int arg2, int arg3, String hint) {
        // Unlike the success path, the error path dismisses the dialog and calls refreshVoice
        // without checking whether the fragment is attached.
        LoadingDialogs.dismiss(this.fragment.loadingDialog);
        // With no network, the network-unavailable notice is shown; any other error shows the
        // voice upload failure message.
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.more_packet_network_unavailable_notice);
        } else {
            ToastUtil.showToast(R.string.text_upload_voice_fail);
        }
        this.fragment.refreshVoice();
    }
}
