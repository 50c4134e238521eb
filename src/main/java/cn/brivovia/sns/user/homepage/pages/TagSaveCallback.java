/*
 * Handles the reply to saving the edited tags. The wait dialog is closed first. On success, the
 * page hands the homepage info back to its caller and closes; otherwise it stays open and shows a
 * toast. A network error only closes the dialog and shows the network message.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class TagSaveCallback implements RequestManager.RequestListener {
    final UserInfoEditTagFragment fragment;

    TagSaveCallback(UserInfoEditTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle result) {
        LoadingDialogs.dismiss(this.fragment.waitDialog);
        int resultCode = result.getInt("resultCode");
        // The codes 2000000, 200 and 2000001 all count as success. The homepage info is set as the
        // result bundle before popCurrentFragment runs.
        if (resultCode == 2000000 || resultCode == 200 || resultCode == 2000001) {
            Bundle msgResult = new Bundle();
            msgResult.putParcelable("user_homepage_info", this.fragment.homePageInfo);
            this.fragment.setResultBundle(msgResult);
            this.fragment.popCurrentFragment();
        } else if (resultCode == UserInfoEditTagFragment.pageId) {
            ToastUtil.showToast(R.string.text_tag_verify_fail);
        } else {
            ToastUtil.showToast(R.string.text_server_busy);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle arg1, int arg2, int arg3, String hint) {
        LoadingDialogs.dismiss(this.fragment.waitDialog);
        ToastUtil.showToast(R.string.text_network_error);
    }
}
