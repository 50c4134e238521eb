/*
 * Handles the server reply to saving the user profile. The loading dialog is dismissed first on
 * every path. A result state with code 2000000 counts as success. On success, any returned
 * nickname is copied into the cached account's user center info, a success stat is sent, and the
 * fragment refreshes the user center and goes back. Other codes show the server's message, while a
 * missing state or a network error shows a fixed toast.
 */
package cn.brivovia.sns.user.info;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.info.model.pojo.NickNameResult;

import jiuyou.lt.R;

/**
 * 保存用户资料的回调
 */
final class ProfileSaveCallback implements RequestManager.RequestFinishListener {
    final UserProfileFillFragment fragment;

    ProfileSaveCallback(UserProfileFillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle notice) {
        ResultState resultState;

        LoadingDialogs.dismiss(fragment.loadingDialog);

        // The class loader must be set before reading the parcelable, so that ResultState can be
        // unmarshalled from the bundle.
        notice.setClassLoader(ResultState.class.getClassLoader());
        resultState = notice.getParcelable("result_state_info");

        if (resultState != null) {
            // Only this exact code is success. Any other code shows resultState.msg in a
            // sigh-style toast and reports that code as a save failure.
            if (resultState.code == 2000000) {

                Parcelable parcelable2 = notice.getParcelable("result_nick_name");
                // The nickname part of the reply is optional. When it is present, the local
                // account copy is made to match the name the server saved.
                if (parcelable2 != null) {
                    NickNameResult result2 = (NickNameResult) parcelable2;
                    //更新本地的nick
                    UserCenterInfo userCenterInfo = AccountInitTask.getInstance().getAccount().getUserCenterInfo();
                    userCenterInfo.userInfo.userName = result2.userName;
                    // The user center info is changed in place and then written back through the
                    // setter.
                    AccountInitTask.getInstance().getAccount().setUserCenterInfo(userCenterInfo);
                }

                ProfileStat.reportStat("savesuccess", fragment.type);
                // The refresh is requested before the screen is left.
                fragment.refreshUserCenter();
                fragment.onBackPressed();
            } else {
                AccountUtils.showToast(resultState.msg, AccountUtils.ToastType.SIGH);
                ProfileStat.reportSaveFail(fragment.type, resultState.code);
            }
        } else {
            ToastUtil.showToastRes(R.string.txt_update_user_profile);
            if (resultState != null) {
                ProfileStat.reportSaveFail(fragment.type, resultState.code);
            }
        }

    }

    @Override
    public final void onRequestError(Request request, Bundle notice, int stateCode, int errorCode, String errorMsg) {
        LoadingDialogs.dismiss(fragment.loadingDialog);
        ToastUtil.showToastRes(R.string.txt_net_work_fail_2);

        ProfileStat.reportSaveFail(fragment.type, errorCode);
    }
}
