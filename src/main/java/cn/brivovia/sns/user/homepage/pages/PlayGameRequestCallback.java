/*
 * Handles the reply to saving the played-game list from the edit fragment. On success it copies
 * the adapter's items into the user info and saves it. A null result or an error shows a toast and
 * redraws the games through refreshPlayGames. Both callbacks close the loading dialog first,
 * whether or not the fragment is still attached.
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

import java.util.ArrayList;

import jiuyou.lt.R;

final class PlayGameRequestCallback implements RequestManager.RequestListener {
    final UserInfoEditFragment fragment;

    PlayGameRequestCallback(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle result) {
        LoadingDialogs.dismiss(this.fragment.loadingDialog);
        if (this.fragment.getActivity() != null && this.fragment.isAdded()) {
            if (result != null) {
                // A new ArrayList is built, so later additions to or removals from the adapter's
                // list leave the saved list unchanged. The game objects themselves are shared
                // between the two lists.
                this.fragment.userInfo.userPlayGameInfo.userPlayGameList = new ArrayList<>(this.fragment.gameAdapter.getItems());
                UserInfoEditFragment.saveUserInfo(this.fragment);
            } else {
                ToastUtil.showToastText(this.fragment.getString(R.string.friend_accept_failed_server_error));
                this.fragment.refreshPlayGames();
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle arg1, int arg2, int arg3, String hint) {
        LoadingDialogs.dismiss(this.fragment.loadingDialog);
        if (this.fragment.getActivity() != null && this.fragment.isAdded()) {
            // With no network, the network-unavailable notice is shown. Any other error reuses the
            // nickname failure message.
            if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
                ToastUtil.showToast(R.string.more_packet_network_unavailable_notice);
            } else {
                ToastUtil.showToastText(this.fragment.getString(R.string.response_msg_update_nickname_fail));
            }
            this.fragment.refreshPlayGames();
        }
    }
}
