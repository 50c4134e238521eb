/*
 * Merges fresh user-center data from a finished request into the account's stored copy. Each of
 * the four sections (level, coin, point, task) replaces the stored one only when the reply carries
 * it, so missing sections keep their old values. The merged object is then saved back. Errors are
 * ignored.
 */
package cn.brivovia.hybird.api.bridge.request;

import android.os.Bundle;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class UserCenterInfoCallback implements RequestManager.RequestFinishListener {
    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestFinishListener
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestFinishListener
    public void onRequestFinished(Request request, Bundle bundle) {
        // The class loader is set first so the UserCenterInfo parcelable can be read; a null
        // bundle throws here.
        bundle.setClassLoader(UserCenterInfo.class.getClassLoader());
        UserCenterInfo userCenterInfo = (UserCenterInfo) bundle.getParcelable("user_center_info");
        AccountUtils accountUtils = AccountInitTask.getInstance().getAccount();
        UserCenterInfo currentInfo = accountUtils.getUserCenterInfo();
        // Nothing is saved when either the reply or the stored info is missing, so this callback
        // only updates stored info and never creates it.
        if (userCenterInfo != null && currentInfo != null) {
            if (userCenterInfo.userLevelInfo != null) {
                currentInfo.userLevelInfo = userCenterInfo.userLevelInfo;
            }
            if (userCenterInfo.userCoinInfo != null) {
                currentInfo.userCoinInfo = userCenterInfo.userCoinInfo;
            }
            if (userCenterInfo.userUPointInfo != null) {
                currentInfo.userUPointInfo = userCenterInfo.userUPointInfo;
            }
            if (userCenterInfo.userTaskInfo != null) {
                currentInfo.userTaskInfo = userCenterInfo.userTaskInfo;
            }
            // currentInfo, now holding the newer sections, is saved with setUserCenterInfo.
            accountUtils.setUserCenterInfo(currentInfo);
        }
    }
}
