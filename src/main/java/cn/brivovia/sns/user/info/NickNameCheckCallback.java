/*
 * Handles the reply to a combined server request that includes a nickname check. It reads the list
 * of sub-results from the notice bundle and looks for the nickname entry. If that entry's code
 * passes, control moves to the fragment's saveProfile. Otherwise, and also when the list is empty
 * or the request errors, it dismisses the loading dialog, shows a toast and reports a save failure
 * with the fragment's type.
 */
package cn.brivovia.sns.user.info;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.widget.CombineRequestResult;
import cn.brivovia.library.network.net.dispatcher.CombineRequestFactory;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

import jiuyou.lt.R;

/**
 * 处理昵称检查的结果
 */
final class NickNameCheckCallback implements RequestManager.RequestFinishListener {
    final UserProfileFillFragment fragment;

    NickNameCheckCallback(UserProfileFillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle notice) {
        // The class loader must be set before reading the parcelables, or unmarshalling
        // CombineRequestResult from the bundle can fail with a class-not-found error.
        notice.setClassLoader(CombineRequestResult.class.getClassLoader());
        ArrayList<CombineRequestResult> requestResultList = notice.getParcelableArrayList("result");
        if (requestResultList == null || requestResultList.size() == 0) {
            LoadingDialogs.dismiss(fragment.loadingDialog);
            ToastUtil.showToastRes(R.string.check_nickname_unknow_error);
            // A fixed code marks the empty-reply case in the stats.
            ProfileStat.reportSaveFail(fragment.type, 5500003);
            return;
        }

        for (CombineRequestResult crr : requestResultList) {
            // Entries are matched by ordinal string, which is the nickname request type minus one:
            // a type value of 3 matches an entry whose combineEnumOrdinal is "2". Entries of other
            // types are skipped.
            if (crr.combineEnumOrdinal.equals(String.valueOf(CombineRequestFactory.RequestType.NICK_NAME - 1))) {
                if (Result.checkResultByCode(crr.requestResult.code)) {
                    UserProfileFillFragment.saveProfile(fragment);
                } else {
                    LoadingDialogs.dismiss(fragment.loadingDialog);
                    // Prefers a locally mapped message for the code and falls back to the server's
                    // own message when the mapping is empty.
                    String errorStr = Result.getMsg(fragment.mApp, crr.requestResult.code);
                    if (TextUtils.isEmpty(errorStr)) {
                        ToastUtil.showToast(crr.requestResult.msg);

                    } else {
                        ToastUtil.showToast(errorStr);
                    }
                    ProfileStat.reportSaveFail(fragment.type, crr.requestResult.code);
                }
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle notice, int stateCode, int errorCode, String errorMsg) {
        LoadingDialogs.dismiss(fragment.loadingDialog);
        // Any transport error gets the same generic network toast; its error code still goes to
        // the stats.
        ToastUtil.showToastRes(R.string.txt_net_work_fail_2);
        ProfileStat.reportSaveFail(fragment.type, errorCode);
    }
}
