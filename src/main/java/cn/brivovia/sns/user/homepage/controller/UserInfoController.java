/*
 * Dispatches the four messages named in ControllerList: a combined profile fetch, a photo-list
 * update, a basic-info update, and opening a user's home page. The profile fetch runs two tasks in
 * parallel. Its progress lives in package-private fields that CsRequestCallback and
 * SnsRequestCallback update, so each new fetch resets them first. Each update message sends one
 * task through NetworkDispatcher with a callback that forwards to resultCb. Opening a home page
 * checks the id and then hands off to HomePageNavigator.
 */
package cn.brivovia.sns.user.homepage.controller;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.net.api.CombinedRequestBase;
import cn.brivovia.library.network.net.api.UpdatePhotoListTask;
import cn.brivovia.library.network.net.api.UpdateUserInfoTask;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.homepage.HomePageNavigator;
import cn.brivovia.sns.user.homepage.model.request.CsUserInfoTask;
import cn.brivovia.sns.user.homepage.model.request.SnsUserInfoTask;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;

import java.util.ArrayList;

import jiuyou.lt.R;

import org.json.JSONArray;

/**
 * 请求用户相关信息
 */
@ControllerList({"get_user_info_request", "update_user_photo_request", "update_user_basic_info_request", "view_user_home_page"})
public class UserInfoController extends BaseController {

    // Tasks of the current fetch still waiting for an answer. The callback that empties this list
    // reports the result.
    ArrayList<CombinedRequestBase> pendingRequests = new ArrayList<CombinedRequestBase>();
    // successCount goes up by one per success and down by one per failure in a fetch. errorCode
    // starts at -1 and then holds the latest failure's code.
    int successCount = 0, errorCode = -1;
    String errorMessage;
    UserHomePageInfo homePageInfo;

    /**
     * @param messageName 消息名称
     * @param bundle      消息数据
     * @param resultCb    消息回调处理接口
     */
    @Override
    public void handleMessage(String messageName, Bundle bundle, final IResultListener resultCb) {
        if ("get_user_info_request".equals(messageName)) {
            // 注意：等待所有请求完成
            final long targetUcid = bundle.getLong("targetUcid");
            final int needRecommendList = bundle.getInt("needRecommendList");

            // Reset so counts and partial info from a previous fetch do not leak into this one.
            successCount = 0;
            homePageInfo = null;
            pendingRequests = new ArrayList<CombinedRequestBase>();

            CombinedRequestBase csRequest = new CsUserInfoTask(targetUcid);
            // Both tasks are added before either one runs, so the first response cannot find the
            // list empty and report early.
            pendingRequests.add(csRequest);
            CombinedRequestBase snsRequest = new SnsUserInfoTask(targetUcid, needRecommendList);
            pendingRequests.add(snsRequest);

            csRequest.execute(new CsRequestCallback(this, csRequest, resultCb));
            snsRequest.execute(new SnsRequestCallback(this, snsRequest, resultCb));

        } else if ("update_user_photo_request".equals(messageName)) {
            JSONArray photoJA = ToastUtil.toJsonArray(bundle.getString("photo_list"));
            NetworkDispatcher.getInstance().sendRequest(new UpdatePhotoListTask(photoJA), new PhotoUpdateCallback(this, resultCb));

        } else if ("update_user_basic_info_request".equals(messageName)) {
            UserInfo userInfo = bundle.getParcelable("base_info");
            // Only gender, birthday, province and city from the parcelled UserInfo are sent. The
            // bundle must contain base_info, or dereferencing userInfo here fails.
            NetworkDispatcher.getInstance().sendRequest(new UpdateUserInfoTask(userInfo.gender, userInfo.birthday, userInfo.provinceId, userInfo.cityId), new BasicInfoRequestCallback(this, resultCb));

        } else if ("view_user_home_page".equals(messageName)) {
            int ucId = bundle.getInt("ucid");
            // The source defaults to 0 when the bundle has no "from" entry.
            int fromSource = bundle.getInt("from", 0);
            // A zero or negative id does not open the page; it shows a toast built by joining two
            // strings.
            if (ucId <= 0) {
                BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
                ToastUtil.showToast(app.getString(R.string.user) + app.getString(R.string.info_invalid));
            } else {
                // 打开用户个人空间
                HomePageNavigator.open(ucId, fromSource, null, null);
            }
        }
    }

}
