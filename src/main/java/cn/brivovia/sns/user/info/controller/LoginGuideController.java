/*
 * Controller registered for two commands. "user_profile_guide_check" requests guide info for the
 * given ucid and hands the reply to ProfileGuideCheckCallback. "login_guide" reads the login
 * account info from the bundle and requests guide info with a GuideCheckCallback, but only when
 * the guide flag is on, the current ucid is positive and the login type is positive. Otherwise, or
 * on any exception, the listener receives null.
 */
package cn.brivovia.sns.user.info.controller;

import android.os.Bundle;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.sns.user.info.ProfileGuideHelper;
import cn.brivovia.sns.user.info.model.UserProfileModel;

/**
 * 处理用户资料引导的检查
 */
@ControllerList(value = {"user_profile_guide_check", "login_guide"})
public class LoginGuideController extends BaseController {

    @Override
    public void handleMessage(String command, Bundle bundle, final IResultListener listener) {
        if ("user_profile_guide_check".equals(command)) {
            String ucid = bundle.getString("ucid");

            UserProfileModel.getInstance().requestGuideInfo(ucid, new ProfileGuideCheckCallback(this, listener));
        } else if ("login_guide".equals(command)) {
            try {
                // A bundle_data that is not an AccountInfo throws ClassCastException. A missing
                // one leaves accountInfo null, so reading loginType throws a NullPointerException.
                // Both are caught below.
                AccountInfo accountInfo = (AccountInfo) bundle.get("bundle_data");
                AccountInitTask.getInstance().getAccount();
                long ucid = AccountManager.getUcid();
                // A ucid of 0 or a loginType of 0 skips the request and answers null at once.
                if (ProfileGuideHelper.getShowGuide() && ucid > 0 && accountInfo.loginType > 0) {
                    UserProfileModel.getInstance().requestGuideInfo(String.valueOf(ucid),
                            new GuideCheckCallback(this, accountInfo.loginType, listener));
                }else if(listener != null) {
                    listener.onResult(null);
                }
            } catch (Exception e) {
                // The listener is still answered on failure so the caller is not left waiting, and
                // the exception is logged.
                if(listener != null) {
                    listener.onResult(null);
                }
                StatLogger.error(e);
            }

        }
    }
}
