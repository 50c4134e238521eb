/*
 * Shows a treasure-box page with the signed-in user's U-point balance and coupon count, plus four
 * entries: gifts, coupons, U-point recharge and prize lookup. Setup binds the views, subscribes to
 * the user-info-complete notification and fills the numbers from the cached account, then
 * refreshes each time that notification arrives. Each entry goes through runAfterLogin, which runs
 * its action object directly when the user is logged in and otherwise starts a login. The prize
 * lookup is asynchronous: requestPrizePage shows a waiting dialog and sends request type 50061.
 * The finish callback then opens the returned URL in a web page, and the error callback shows a
 * toast.
 */
package cn.brivovia.gamemanager.game.mygame;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.gamemanager.BizSubFragmentWraper;
import cn.brivovia.gamemanager.home.usercenter.fragment.UPointReChargePage;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserUPointInfo;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.PageRouter;

import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

import org.json.JSONObject;

/**
 * 我的宝物视图
 *
 */
@StatTag(value = "游戏我的宝物箱")
public class MyTreasureFragment extends BizSubFragmentWraper implements View.OnClickListener,
        NotificationListener,
        RequestManager.RequestFinishListener {
    private TextView uPointText;
    private View uPointContainer;
    private TextView couponText;
    private View couponContainer;
    /**
     * Package-private so the static requestPrizePage helper can show it; it is created in
     * onCreateContent, so that must run before any prize request.
     */
    LoadingDialog waitDialog;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        layoutMode = 2;
    }

    @Override
    public final void onCreateContent(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The content layout must be set before findViewById is used below.
        setContentLayoutId(R.layout.layout_my_treasure);
        waitDialog = LoadingDialogs.create(this.getActivity(), mApp.getResources().getString(R.string.wait_check_post));

        uPointText = (TextView) this.findViewById(R.id.user_u_point);
        couponText = (TextView) this.findViewById(R.id.user_coupon);
        uPointContainer = this.findViewById(R.id.user_u_point_container);
        couponContainer = this.findViewById(R.id.user_coupon_container);
        uPointContainer.setOnClickListener(this);
        couponContainer.setOnClickListener(this);

        this.findViewById(R.id.user_info_gift).setOnClickListener(this);
        this.findViewById(R.id.user_info_collect).setOnClickListener(this);

        // Subscribing here lets refreshUserInfo run again once user info arrives, because the
        // first refresh below clears the texts when no info is available yet.
        registerNotification("base_biz_get_user_info_complete", this);

        // 更新用户信息
        refreshUserInfo();
    }

    @Override
    public final void bindToolBar(ToolBarController adapter) {
        adapter.setTitle(mApp.getResources().getString(R.string.treasure_box));
    }

    private void refreshUserInfo() {
        AccountInitTask.getInstance().getAccount();
        // 未登录时清空显示
        if (!AccountUtils.hasEverLoggedIn()) {
            this.couponText.setText(null);
            uPointText.setText(null);
            return;
        }

        // Even when the user has logged in before, the cached info can be null; both texts are
        // then cleared as well.
        UserCenterInfo accountInfo = AccountInitTask.getInstance().getAccount().getUserCenterInfo();
        if (accountInfo == null) {
            this.couponText.setText(null);
            uPointText.setText(null);
            return;
        }

        UserUPointInfo userUPointInfo = accountInfo.userUPointInfo;
        // When userUPointInfo is null, the U-point text is left as it was.
        if (userUPointInfo != null) {
            // 当U点值不为0时，才显示U点
            if (TextUtils.isEmpty(userUPointInfo.uPoint) || userUPointInfo.uPoint.equals("0")) {
                // Example: "0" or an empty string shows blank, while "120" is shown as is.
                uPointText.setText("");
            } else {
                uPointText.setText(userUPointInfo.uPoint);
            }
        }

        // A count of 0 shows blank and a positive count shows the number, so 3 shows "3". A
        // missing coupon record or a negative count shows the look-coupon prompt text instead.
        if (accountInfo.userCouponInfo != null && accountInfo.userCouponInfo.count >= 0) {
            couponText.setText(accountInfo.userCouponInfo.count == 0 ? "" : String.valueOf(accountInfo.userCouponInfo.count));
        } else {
            couponText.setText(mApp.getString(R.string.user_center_look_coupon));
        }
    }

    @Override
    public void onNotify(Notification2 notification) {
        // Only the user-info notification triggers a refresh; every notification is still passed
        // to the superclass afterwards.
        if (notification.id.equals("base_biz_get_user_info_complete")) {
            refreshUserInfo();
        }
        super.onNotify(notification);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 我的礼包
            case R.id.user_info_gift:
                // Each button wraps its action in an object holding this fragment, and passes the
                // stat key and module that runAfterLogin records.
                runAfterLogin(new OpenMyGiftsAction(this), "btn_mygifts", "grzx_all");
                break;
            // 优惠券
            case R.id.user_coupon_container:
                runAfterLogin(new OpenCouponAction(this), "btn_myvouchers", "grzx_all");
                break;

            // U点
            case R.id.user_u_point_container:
                runAfterLogin(new OpenRechargeAction(this), "btn_paycenter", "grzx_all");
                break;
            // 奖品查询
            case R.id.user_info_collect:
                runAfterLogin(new OpenPrizePageAction(this), "btn_myprize", "grzx_all");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            // 50061 is the request type sent by requestPrizePage; the dialog shown there is
            // dismissed first, whatever the result.
            case 50061:
                LoadingDialogs.dismiss(waitDialog);
                // Without result data, the dialog closes but no page opens.
                if (resultData != null) {
                    String url = resultData.getString("url");
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    startFragment(ForumWebPageFragment.class, bundle);

                    // The prize stat is recorded only after the URL has arrived and the web page
                    // has been started.
                    StatAggregator.getInstance().addStat("btn_myprize", "grzx_all");
                }
                break;


            default:
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int msgCode, String msg) {
        switch (request.getRequestType()) {
            case 50061:
                LoadingDialogs.dismiss(waitDialog);
                // The error details are not shown; the user sees one fixed failure message.
                ToastUtil.showToast(mApp.getString(R.string.txt_get_prize_info_fail));
                break;

            default:
                break;
        }
    }

    /**
     * Single-method action that runAfterLogin executes directly when the user is logged in.
     */
    interface ActionCallback {
        void run();
    }

    private void runAfterLogin(final ActionCallback runnable, String stat, String statModule) {
        AccountInitTask.getInstance().getAccount();
        // Logged in: the action runs at once and the click is tagged "y".
        if (AccountUtils.isLoggedIn()) {
            runnable.run();
            StatAggregator.getInstance().addStatWithExtra(stat, statModule, "y");
        } else {
            // Not logged in: builds login parameters with mode 1 and a stat tag, then starts the
            // login with a TreasureLoginCallback holding the action. The click is tagged "n"
            // without waiting for the login result.
            LoginParams params = new LoginParams(1);
            params.title = mApp.getString(R.string.login);
            params.token = "";
            params.password = "floatview";
            StatInfo statInfo = new StatInfo();
            statInfo.a1="wdyx_dltc";
            params.statInfo= statInfo;

            StatAggregator.getInstance().incrementCount("btn_signin`wdyx_dltc``");
            TreasureLoginCallback callback = new TreasureLoginCallback(this, params, runnable);
            AccountManager.getInstance().login(callback);

            StatAggregator.getInstance().addStatWithExtra(stat, statModule, "n");
        }
    }

    // 打开优惠券页面
    static void openCoupon() {
        // Does nothing when user info or its coupon record is missing; otherwise opens the coupon
        // redirect URL in the browser page.
        UserCenterInfo info = AccountInitTask.getInstance().getAccount().getUserCenterInfo();
        if (info != null && info.userCouponInfo != null) {
            AppUtils.switchToPage("browser", null, info.userCouponInfo.redirectUrl);
            StatAggregator.getInstance().addStat("btn_myvouchers", "grzx_all");
        }
    }

    // 请求奖品查询页面地址
    static void requestPrizePage(MyTreasureFragment fragment) {
        // The dialog is shown before sending so it covers the whole request; the fragment is the
        // listener whose callbacks dismiss it.
        LoadingDialogs.show(fragment.waitDialog);
        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
        Request request = new Request(50061);
        request.setRequestPath("/api/user.award.getPageInfo");
        dispatcher.sendRequest(request, fragment);
    }

    // 打开U点充值页面
    static void openUPointRecharge(MyTreasureFragment fragment) {
        // Any exception from starting the recharge page is logged as a warning instead of
        // propagating.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("upoint_params", "index");
            fragment.startFragment(UPointReChargePage.class, bundle);
            StatAggregator.getInstance().addStat("btn_paycenter", "grzx_all");
        } catch (Exception e) {
            StatLogger.logWarning("UserInfo#UserInfo onClick user_u_point cause exception: " + e.toString());
        }
    }

    // 打开我的礼包页面
    static void openMyGifts() {
        try {
            JSONObject params = new JSONObject();
            // JSONObject.put declares JSONException, which is why this sits in a try; tabIndex 4
            // is passed to the gift page.
            params.put("tabIndex", 4);
            AppUtils.switchToPage("gift", params, (String) null);
            StatAggregator.getInstance().addStat("btn_mygifts", "grzx_all");
        } catch (Exception e) {
            StatLogger.logWarning("UserInfo#UserInfo onClick my_gift_lv cause exception: " + e.toString());
        }
    }
}
