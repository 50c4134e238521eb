/*
 * Builds and keeps current the user center page: an account header, a coin and check-in row, a
 * strip of at most four recent games, and entry rows, most of them behind a login. onCreateView
 * inflates and wires the views once and registers for account, package and storage notifications;
 * onResume rereads play history, redraws the page and reloads the coin list. refresh() redraws the
 * login header and then the body, and notifications and request replies call it. Static helpers
 * let callback classes in the same package reach private members; the check-in reply comes back
 * through onRequestFinished or onRequestError.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.BackgroundLoginCallback;
import cn.brivovia.account.ForegroundLoginHandler;
import cn.brivovia.account.common.AccountState.LoginState;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.account.login2.AccountUtils.ToastType;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.IpcDispatcher;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.mygame.GameInfoExecutor;
import cn.brivovia.gamemanager.game.mygame.InterestedGameManager;
import cn.brivovia.gamemanager.game.mygame.MyGamesFragment;
import cn.brivovia.gamemanager.game.mygame.MyTreasureFragment;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageHelper;
import cn.brivovia.gamemanager.home.HomeView;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.CheckApplyBiggieInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.CheckInCombineInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.imageloader.CacheFileReader;
import cn.brivovia.library.msgcenter.listener.MessageCountListener;
import cn.brivovia.library.msgcenter.manager.NotificationCenter;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.api.CheckApplyBiggieOperation;
import cn.brivovia.library.network.net.api.CoinCwListRequest;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.BehaviorStat;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;
import cn.brivovia.library.uilib.generic.MainSimpleToolBar;
import cn.brivovia.library.uilib.generic.NGBorderButton;
import cn.brivovia.library.util.AppSettings;
import cn.brivovia.library.network.net.dispatcher.CombineRequestFactory;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.homepage.pages.GuestListFragment;
import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;
import cn.brivovia.sns.user.info.ProfileGuideHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every entry row, as the message-count listener that refreshes
 * the toolbar, and as the request listener for the check-in combine request sent by signIn.
 */
@StatTag(value = "游戏用户中心")
public class UserCenterFragment extends BrivoviaBizFragment implements HomeView.AdWordTarget, View.OnClickListener, MessageCountListener, RequestManager.RequestFinishListener {
    /**
     * Set by markLoginTriggered. Once it is true, checkLoginState skips the background-login probe
     * and shows the record-based state with result -1, and header taps are handled even while the
     * background status is 2.
     */
    boolean loginTriggered = false;
    /**
     * Count of distinct games after de-duplication in buildGameList, which resets it to zero
     * first; updateUserView reads it only after calling buildGameList.
     */
    private int myGameTotal;
    private MainSimpleToolBar toolBar;

    private View userInfo;
    private NGImageView userAvatar;
    private TextView userName;
    private NGImageView vipIcon;
    private NGImageView genderIcon;
    private NGImageView biggieIcon;
    private View myGameContainer;
    private LinearLayout myGameList;
    private TextView myGameCountText;
    private TextView guestCount, coinsText;
    private TextView signMsg;
    private View privilegeCenter;
    private TextView levelDesc;
    private NGStateView stateView;
    private View userInfoTips;
    private TextView loginTips;
    private View progressWheel;
    private View detailInfo;
    private View coinLoginContainer;
    private View coinUnloginContainer;//未登录，领取铜币
    /**
     * Coin row container bound to user_coin_container: updateUserView sets its height to 60dp when
     * logged in and 45dp when logged out, and a tap opens coinDetailUrl.
     */
    private View coinLoginContainerUnused;
    NGBorderButton signButton;
    ScrollView scrollContainer;
    private PtrFrameLayout refreshLayout;

    /**
     * Play info JSON reread on every onResume; getLastPlayTime uses each package name as a key
     * whose object may hold a lastPlayTime field.
     */
    private JSONObject lastPlayInfo;
    private ImageLoaderProxy imageLoader;
    private ImageLoader.DisplayOptions displayOptions;
    View privilegeDivider;
    /**
     * Read by the apply-auth tap for its authUrl; while it is null, that tap only logs a stat for
     * a logged-in user.
     */
    CheckApplyBiggieInfo biggieInfo;

    // 供同包回调类调用的入口
    static void applyLoginState(UserCenterFragment fragment, boolean isBGLoginFinish, int loginResult) {
        // With isBGLoginFinish false the default login tip is shown; with true, result 2 shows the
        // background-login spinner, -1 shows the retry tip, and any other value draws the profile.
        fragment.updateLoginState(isBGLoginFinish, loginResult);
    }

    static void openUrl(String url) {
        AppUtils.switchToPage(null, null, url);
    }

    static void resetSignButton(UserCenterFragment fragment) {
        // The button is re-enabled with signButtonText only for a logged-in user whose center info
        // reports a non-zero next reward and checkIn false; in every other case it is left as it
        // is.
        if (AccountInitTask.getInstance().getAccount().isLogined()) {
            UserCenterInfo info = AccountInitTask.getInstance().getAccount().getUserCenterInfo();
            if (info != null && info.userCheckInfo != null && info.userCheckInfo.nextRewardCoin != 0
                    && !info.userCheckInfo.checkIn) {
                fragment.signButton.setStyle(R.style.NGBorderButton_NormalStyle);
                fragment.signButton.setText(fragment.signButtonText);
                fragment.signButton.setEnabled(true);
            }
        }
    }

    static void signInSilently(UserCenterFragment fragment) {
        // With statistic false, signIn skips both the check-in page and the stats. Only the
        // checkIn-true case acts, and it sends the combined check-in request.
        fragment.signIn(false);
    }

    static void openGuestList(UserCenterFragment fragment) {
        // The visitor stat is logged whenever center info exists, but the guest list opens only
        // when guest info is present; that info is passed as the guest_info parcelable.
        UserCenterInfo info = AccountInitTask.getInstance().getAccount().getUserCenterInfo();
        if (info != null) {
            Bundle bundle = new Bundle();
            StatAggregator.getInstance().addStat("btn_getmore", "wdzy_zjfk", "", "");
            if (info.userGuestInfo != null) {
                bundle.putParcelable("guest_info", info.userGuestInfo);
                fragment.startFragment(GuestListFragment.class, bundle);
            }
        }
    }

    static void openFavorites(UserCenterFragment fragment) {
        // Favorites are reached through a framework message name with no arguments, not through a
        // fragment class.
        fragment.sendMessage("favorite_enter_favorite_fragment", null);
    }

    /** Runs after a login asked for from this page: redraws the page for the new account. */
    static void handleActionClick(UserCenterFragment fragment) {
        fragment.refresh();
    }

    static boolean markLoginTriggered(UserCenterFragment fragment) {
        // Sets the flag that checkLoginState and onClick read; the returned value is true on every
        // call.
        fragment.loginTriggered = true;
        return true;
    }

    @Override
    public final void setAdWord(CharSequence adWord) {
    }

    @Override
    public String originFrom() {
        return "wdyx";
    }

    View profileGuideTip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and wired only while mRootView is null. Later calls reuse it,
        // so views, listeners and notification registrations are set up once per fragment
        // instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.main_user_center, container, false);
            imageLoader = ImageLoaderProxy.getInstance();

            displayOptions = ImageOptions.defaultPicOptions(6);
            stateView = (NGStateView) findViewById(R.id.special_container);
            setStateView(stateView);
            // Tapping the error state hands the retry to a listener that holds this fragment.
            stateView.setErrorClickListener(new UserCenterRetryListener(this));

            scrollContainer = (ScrollView) findViewById(R.id.scroll_container);
            refreshLayout = (PtrFrameLayout) findViewById(R.id.prtframelayout);
            // Pull-to-refresh events go to a separate handler that holds this fragment.
            refreshLayout.setPtrHandler(new UserCenterPtrHandler(this));

            toolBar = (MainSimpleToolBar) findViewById(R.id.header_bar);
            toolBar.setTitle(BrivoViaClientApplication.getInstance().getResources().getString(R.string.main_page_user));
            toolBar.statPage = "wo";

            userInfo = findViewById(R.id.user_info);
            userName = (TextView) findViewById(R.id.user_info_name);
            userInfoTips = findViewById(R.id.user_info_tips);
            userAvatar = (NGImageView) findViewById(R.id.user_info_img);
            loginTips = (TextView) findViewById(R.id.tvLoginTips);
            progressWheel = findViewById(R.id.progress_wheel);

            detailInfo = findViewById(R.id.user_detail_info);
            vipIcon = (NGImageView) findViewById(R.id.vip_icon);
            genderIcon = (NGImageView) findViewById(R.id.user_info_gender);
            biggieIcon = (NGImageView) findViewById(R.id.biggie_icon);

            myGameContainer = findViewById(R.id.user_my_game_container);
            myGameList = (LinearLayout) findViewById(R.id.user_my_game_list);
            myGameCountText = (TextView) findViewById(R.id.user_my_game_count);
            guestCount = (TextView) findViewById(R.id.tv_user_guest_count);
            coinsText = (TextView) findViewById(R.id.user_coins);
            signButton = (NGBorderButton) findViewById(R.id.sign_btn);
            signMsg = (TextView) findViewById(R.id.tv_sign_msg);
            privilegeCenter = findViewById(R.id.lv_privilege_center);
            levelDesc = (TextView) findViewById(R.id.lv_desc);

            coinLoginContainer = findViewById(R.id.user_coin_login);
            coinUnloginContainer = findViewById(R.id.user_coin_unlogin);

            // This container is hidden by the hideUserCenterEntries setting below, and
            // updateUserView changes its height on each redraw.
            coinLoginContainerUnused = findViewById(R.id.user_coin_container);
            profileGuideTip = findViewById(R.id.user_profile_guide_tip_layout);

            coinTaskContainer = findViewById(R.id.user_coin_task_container);
            coinTaskIcon = (NGImageView) findViewById(R.id.coin_task_icon);
            coinTaskTitle = (TextView) findViewById(R.id.coin_task_title);
            coinTaskDescription = (TextView) findViewById(R.id.coin_task_description);
            coinTaskDivider = findViewById(R.id.user_coin_task_divider);
            coinMallContainer = findViewById(R.id.user_coin_mall_container);
            coinMallIcon = (NGImageView) findViewById(R.id.coin_mall_icon);
            coinMallTitle = (TextView) findViewById(R.id.coin_mall_title);
            coinMallDescription = (TextView) findViewById(R.id.coin_mall_description);

            // The setting hides the coin task, coin mall, coin row and my-games entries.
            // updateUserView checks it again, because it would otherwise make the my-games
            // container visible.
            if (AppSettings.getInstance().hideUserCenterEntries) {
                coinTaskContainer.setVisibility(View.GONE);
                coinMallContainer.setVisibility(View.GONE);
                coinLoginContainerUnused.setVisibility(View.GONE);
                myGameContainer.setVisibility(View.GONE);
            }

            // The setting hides none of the dividers; privilegeDivider is hidden by loadUserDetail
            // when logged out.
            coinMallDivider = findViewById(R.id.user_coin_mall_divider);
            privilegeDivider = findViewById(R.id.user_privilege_divider);

            // Every view registered here goes to onClick, which switches on the view id.
            userInfo.setOnClickListener(this);
            userAvatar.setOnClickListener(this);
            signButton.setOnClickListener(this);
            myGameContainer.setOnClickListener(this);
            findViewById(R.id.ll_apply_auth).setOnClickListener(this);
            findViewById(R.id.user_info_treasure).setOnClickListener(this);
            findViewById(R.id.ll_setting).setOnClickListener(this);
            findViewById(R.id.user_guest_info).setOnClickListener(this);
            findViewById(R.id.user_collection_info).setOnClickListener(this);
            privilegeCenter.setOnClickListener(this);
            findViewById(R.id.ll_qr_code).setOnClickListener(this);
            coinLoginContainerUnused.setOnClickListener(this);
            coinTaskContainer.setOnClickListener(this);
            coinMallContainer.setOnClickListener(this);

            // The coin list is also requested on every onResume and after each LOGINED account
            // change.
            loadUserCenterInfo();

            // Account changes and completed user info redraw the page. The remaining ids track
            // installed games, storage and package changes so that the my-games strip and the view
            // state stay current; onNotify handles them.
            registerNotification("base_biz_account_status_change", this);
            registerNotification("base_biz_get_user_info_complete", this);

            registerNotification("base_biz_installed_games_loaded", this);
            registerNotification("base_biz_games_info_for_installed_games_loaded", this);
            registerNotification("base_biz_game_id_for_installed_games_loaded_failed", this);
            registerNotification("base_biz_sd_card_eject", this);
            registerNotification("base_biz_sd_card_mounted", this);
            registerNotification("base_biz_package_installed", this);
            registerNotification("base_biz_package_uninstalled", this);
        }
        // Runs on every call, not only the first. A null loaded-games list means the
        // installed-games query has not finished, so a new IPC request is sent and the page stays
        // in the loading state until onNotify gets a loaded or failed notification.
        boolean hasInstalledGames = PackageHelper.getInstance().getLoadedGames() != null;
        if (!hasInstalledGames) {
            requestInstalledGames();
            setViewState(NGStateView.ViewState.LOADING);
        } else {
            setViewState(NGStateView.ViewState.CONTENT);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    static void requestInstalledGames() {
        Bundle args = new Bundle();
        // Sends command 0 to the game info executor over IPC and passes no callback, so completion
        // is seen through the notifications registered in onCreateView.
        args.putInt("cmd", 0);
        IpcDispatcher.getInstance().send(GameInfoExecutor.class, null, args);
    }

    private void loadUserDetail() {
        // Logged out: the apply-auth entry and its divider are hidden and no request is made.
        if (!AccountInitTask.getInstance().getAccount().isLogined()) {
            findViewById(R.id.ll_apply_auth).setVisibility(View.GONE);
            privilegeDivider.setVisibility(View.GONE);
            return;
        }
        long ucid = AccountInitTask.getInstance().getAccount().getUcid();
        // The biggie check result goes to a callback that holds this fragment; onClick later reads
        // biggieInfo for the auth URL.
        new CheckApplyBiggieOperation(ucid).requestWithBundleCallback(new CheckApplyBiggieCallback(this));
    }

    private void loadUserCenterInfo() {
        // The coin list result goes to a listener that holds this fragment; the request runs on
        // create, on every resume and after each LOGINED change.
        new CoinCwListRequest().execute(new UserCoinRequestListener(this));
    }

    @Override
    public void onNotify(Notification2 notification) {
        if (notification.id.equals("base_biz_account_status_change")) {
            Bundle bundle = notification.bundle;
            if (bundle != null) {
                // The status may be missing. Putting the enum name on the left of equals makes a
                // null status match nothing instead of throwing.
                String acountStatus = bundle.getString("account_status");

                // Login, logout and nickname updates all redraw the page and reload the biggie
                // detail; only LOGINED also refreshes the tab red point and reloads the coin list.
                if (LoginState.LOGINED.name().equals(acountStatus)
                        || LoginState.UNLOGINED.name().equals(acountStatus)
                        || LoginState.UPDATE_NICKNAME.name().equals(acountStatus)) {
                    refresh();
                    loadUserDetail();
                }
                if (LoginState.LOGINED.name().equals(acountStatus)) {
                    Framework.getInstance().getNavigator()
                            .sendNotification(Notification2.create("base_biz_tab_usercenter_redpoint_state"));
                    loadUserCenterInfo();
                }
            }
        } else if (notification.id.equals("base_biz_get_user_info_complete")) {
            refresh();
        } else if (notification.id.equals("base_biz_installed_games_loaded")
                || notification.id.equals("base_biz_games_info_for_installed_games_loaded")
                || notification.id.equals("base_biz_sd_card_eject")
                || notification.id.equals("base_biz_sd_card_mounted")) {
            // onCreateView may have left the page in the loading state while the games query ran,
            // so content is shown before the redraw.
            setViewState(NGStateView.ViewState.CONTENT);
            refresh();
        } else if (notification.id.equals("base_biz_game_id_for_installed_games_loaded_failed")) {
            // The failure shows the error state; a retry goes through the state view's retry
            // listener.
            setViewState(NGStateView.ViewState.ERROR);
        } else if (notification.id.equals("base_biz_package_installed")
                || notification.id.equals("base_biz_package_uninstalled")) {
            // Expects the bundle to carry installed_game_info. Only installs and uninstalls of
            // games redraw the page; other apps are ignored.
            InstalledGameInfo gameInfo = notification.bundle.getParcelable("installed_game_info");
            if (PackageHelper.getInstance().isGame(gameInfo.packageName)) {
                refresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onDestroy, not in onPause; message count changes refresh
        // the toolbar through onMessageCountChanged.
        NotificationCenter.getInstance().register(this);

        sendNotification("base_biz_update_action_bar", null);
        // Play info has to be read before updateUserView, because buildGameList uses it through
        // getLastPlayTime to time and order the games.
        lastPlayInfo = AppUtils.getPlaySortInfo();
        checkLoginState();
        updateUserView();
        loadUserDetail();
        scrollToTop();

        // The tip starts hidden on each resume and is shown only if the guide check below reports
        // an incomplete profile.
        profileGuideTip.setVisibility(View.GONE);
        if (AccountInitTask.getInstance().getAccount().isLogined()) {
            // A logged-in user triggers a sync request with no listener on every resume.
            NetworkDispatcher.getInstance().sendRequest(RequestFactory.createSyncRequest(), null);
            // The check runs only when both the dynamic config switch and the helper allow it; its
            // reply goes to ProfileGuideCheckListener, which shows or hides the tip.
            if (DynamicConfigCenter.getInstance().getBoolean("user_center_profile_guide_enabled")
                    && ProfileGuideHelper.getShowGuide()) {
                int ucid = AccountInitTask.getInstance().getAccount().getUcid();

                final Bundle params = new Bundle();
                params.putString("ucid", String.valueOf(ucid));
                Framework.getInstance().getNavigator()
                        .sendMessageForResult("user_profile_guide_check", params, new ProfileGuideCheckListener(this));
            } else if (profileGuideTip.isShown()) {
                profileGuideTip.setVisibility(View.GONE);
            }
        } else {
            // For a logged-out user, a checkLogin argument can start a login. The arguments are
            // cleared afterwards, so the next resume does not start it again.
            Bundle args = getBundleArguments();
            if (args != null) {
                boolean checkLogin = args.getBoolean("checkLogin");
                handleLoginCheck(checkLogin);
                setBundleArguments(null);
            }
        }

        loadUserCenterInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (refreshLayout != null) {
            // Frees the pull-to-refresh layout's drawing cache when the page stops; the null check
            // covers a stop before the view was created.
            refreshLayout.destroyDrawingCache();
        }
    }

    @Override
    public void scrollToTop() {
        if (scrollContainer != null) {
            // Posting to the scroll view delays the scroll until after pending layout work.
            scrollContainer.post(new ScrollToTopTask(this));
        }
    }

    public final void handleLoginCheck(boolean checkLogin) {
        // A login is started only when it is asked for and the user is not logged in; otherwise
        // the call does nothing.
        if (checkLogin) {
            if (!AccountInitTask.getInstance().getAccount().isLogined()) {
                runAfterLogin(new UserCenterActionListener(this));
            }
        }
    }

    private void runAfterLogin(final LoginCallback c) {
        // The check is for a login record, not for an active login, so with a record the action
        // runs at once. Without one, login starts and the callback receives both the login params
        // and the action.
        if (AccountInitTask.getInstance().getAccount().hasLoginRecord()) {
            c.execute();

        } else {
            AccountStateCallback callback = new AccountStateCallback(this, createLoginParams(), c);
            AccountManager.getInstance().login(callback);
        }
    }

    private void runAfterLoginWithStat(final LoginCallback c,
                                       final String btnTag,
                                       final String pageTag) {
        // Same flow as runAfterLogin, but it uses the check callback type and records the button
        // and page tags with "y" when a record exists and "n" when login has to start first.
        if (AccountInitTask.getInstance().getAccount().hasLoginRecord()) {
            c.execute();

            StatAggregator.getInstance().addStat(btnTag, pageTag, "y");
        } else {
            AccountStateCheckCallback callback = new AccountStateCheckCallback(this, createLoginParams(), c);
            AccountManager.getInstance().login(callback);

            StatAggregator.getInstance().addStat(btnTag, pageTag, "n");
        }
    }

    private static LoginParams createLoginParams() {
        // Each call also records a sign-in stat, so every login started from this page is counted
        // when its params are built.
        LoginParams params = new LoginParams(1);
        params.title = BrivoViaClientApplication.getInstance().getString(R.string.login);
        params.token = "";
        params.source = "floatview";

        StatInfo s = new StatInfo();
        s.a1 = "wdyx_dltc";
        params.statInfo = s;

        // The stat is added before login starts, so it counts attempts rather than completed
        // logins.
        StatAggregator.getInstance().addStat("btn_signin`wdyx_dltc``");

        return params;
    }

    public final void refresh() {
        // The header is redrawn from the login state, then the coin, check-in, games and level
        // sections; notifications, request replies and the static helpers all redraw through here.
        checkLoginState();
        updateUserView();
    }

    @Override
    public Class getHostActivity() {
        return null;
    }

    /**
     * Header taps open the home page or start a login; the sign button claims or logs in; the
     * other rows open their page directly or through runAfterLogin.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_info:
            case R.id.user_info_img: {

                ForegroundLoginHandler.getInstance();
                getActivity();
                int checkLoginState = ForegroundLoginHandler.getBackgroundLoginStatus();
                // While the background status is 2 and no login was triggered, header taps do
                // nothing. Otherwise a logged-in user goes to the home page, and a logged-out one
                // starts login.
                if (loginTriggered || checkLoginState != 2) {
                    if (AccountInitTask.getInstance().getAccount().isLogined()) {
                        Bundle bd = new Bundle();
                        bd.putInt("type", 15);
                        startFragment(UserHomePageFragment.class, bd);
                        StatAggregator.getInstance().addStat("detail_myhome", "wdzy_all_grzx_all", "", "");
                        return;
                    }
                    runAfterLogin(new UserCenterActionListener(this));
                    // The failure stat is logged only after a triggered login, and it uses the
                    // same gr_zddl_sb tag that updateLoginState logs for result -1.
                    if (loginTriggered) {
                        StatAggregator.getInstance().addStat("dialog_click", "gr_zddl_sb",
                                String.valueOf(AccountInitTask.getInstance().getAccount().getUcid()));
                    }
                }
                break;
            }
            // With a login record, the page is redrawn and then the check-in runs, so the button
            // stays disabled until the reply redraws it. Without one, login runs first and its
            // callback redraws the page.
            case R.id.sign_btn:
                /**
                 * 签到或登录
                 */
                if (AccountInitTask.getInstance().getAccount().hasLoginRecord()) {
                    refresh();
                    signIn(true);
                } else {
                    UserCenterRefreshCallback callback = new UserCenterRefreshCallback(this, createLoginParams());
                    AccountManager.getInstance().login(callback);

                    StatAggregator.getInstance().addStat("btn_register", "wdyx_qd", "QD", "n");
                }
                // The behavior stat is logged on every sign button tap, whether or not a login
                // record exists.
                BehaviorStat.getInstance().addDoWhatStat("游戏领铜币");
                break;
            case R.id.user_my_game_container:
                // The stat records login state, but the games page opens in both cases.
                if (AccountInitTask.getInstance().getAccount().isLogined()) {
                    StatAggregator.getInstance().addStat("list_mygame", "grzx_all", "y");
                } else {
                    StatAggregator.getInstance().addStat("list_mygame", "grzx_all", "n");
                }
                startFragment(MyGamesFragment.class);
                break;
            case R.id.user_guest_info:
                // The y/n in the stat reflects whether a login record existed at tap time, not
                // whether the user was logged in.
                runAfterLoginWithStat(new UserCenterOrderListener(this), "list_visitor", "grzx_all");
                break;
            case R.id.user_collection_info:

                runAfterLoginWithStat(new UserCenterFavoritesListener(this), "list_collect", "grzx_all");
                break;
            case R.id.user_coin_task_container:
                runAfterLogin(new CopperTaskListener(this));
                break;
            case R.id.user_coin_mall_container:
                // With an empty mall URL the tap does nothing, not even the stat. Opening the mall
                // clears the new-mall flag in prefs and removes the badge right away.
                if (!TextUtils.isEmpty(coinMallUrl)) {
                    AppUtils.switchToPage(null, null, coinMallUrl);
                    PrefManager.getInstance().getPrefs().putBoolean("prefs_key_has_new_coins_mall", false);
                    showNewCoinsBadge(false);
                    StatAggregator.getInstance().addStat("btn_coppermall", "wdyx_tb",
                            String.valueOf(AccountInitTask.getInstance().getAccount().getUcid()), "");
                }
                break;
            case R.id.user_coin_container:
                // Needs both a login record and a detail URL; otherwise the tap is ignored.
                if (AccountInitTask.getInstance().getAccount().hasLoginRecord() && !TextUtils.isEmpty(coinDetailUrl)) {
                    AppUtils.switchToPage(null, null, coinDetailUrl);
                    StatAggregator.getInstance().addStat("btn_checkcopper", "wdyx_tb",
                            String.valueOf(AccountInitTask.getInstance().getAccount().getUcid()), "");
                }
                break;
            case R.id.user_info_treasure: {
                StatAggregator.getInstance().addStat("btn_treasurebox", "grzx_all");
                startFragment(MyTreasureFragment.class);
                break;
            }
            case R.id.lv_privilege_center: {
                runAfterLogin(new GradeCenterListener(this));
                break;
            }
            case R.id.ll_apply_auth:
                // Logged in: the stat is logged, and the auth page opens only once biggieInfo has
                // arrived. Logged out: login starts with EmptyCallback.
                if (AccountInitTask.getInstance().getAccount().isLogined()) {
                    StatAggregator.getInstance().addStat("btn_applyvninegame", "grzx_all", "y");
                    if (biggieInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", biggieInfo.authUrl);
                        startFragment(SpecialPage.class, bundle);
                    }
                } else {
                    StatAggregator.getInstance().addStat("btn_applyvninegame", "grzx_all", "n");
                    runAfterLogin(new EmptyCallback(this));
                }
                break;
            case R.id.ll_qr_code:
                runAfterLoginWithStat(new QrCodeListener(this), "btn_qrcode", "grzx_all");
                break;
            case R.id.ll_setting: {
                if (AccountInitTask.getInstance().getAccount().isLogined()) {
                    StatAggregator.getInstance().addStat("btn_setting", "grzx_all", "y");
                } else {
                    StatAggregator.getInstance().addStat("btn_setting", "grzx_all", "n");
                }

                // Settings opens through the environment whether or not the user is logged in;
                // only the stat differs.
                getEnvironment().startFragment(SettingsFragment.class.getName(), null);
                break;
            }
        }
    }

    /**
     * Does nothing without center info, and it expects userCheckInfo to be present. With checkIn
     * false it only opens checkInUrl and logs FL when statistic is true. With checkIn true it
     * disables the button and sends one combine request; both reply paths call refresh, which sets
     * the button again.
     */
    private void signIn(final boolean statistic) {
        UserCenterInfo info = AccountInitTask.getInstance().getAccount().getUserCenterInfo();
        int ucid = AccountInitTask.getInstance().getAccount().getUcid();
        if (info != null) {
            if (!info.userCheckInfo.checkIn) {
                if (statistic) {
                    if (!TextUtils.isEmpty(checkInUrl)) {
                        AppUtils.switchToPage(null, null, checkInUrl);
                    }
                    StatAggregator.getInstance().addStat("btn_register", "wdyx_qd", "FL", String.valueOf(ucid));
                }
            } else {
                // The button is disabled before the request is sent, so further taps cannot send
                // another check-in while this one is pending.
                signButton.setText("领取中");
                signButton.setEnabled(false);
                NetworkDispatcher engine = NetworkDispatcher.getInstance();
                // 10013 is the request type that onRequestFinished and onRequestError switch on;
                // changing it here means changing both switches.
                Request request = new Request(10013);
                request.setRequestPath("/combine");

                CombineRequestInfo combineRequestInfo = new CombineRequestInfo();
                ArrayList<CombineRequest> combineRequests = new ArrayList<CombineRequest>();
                // Check-in, check info and coin info are sent in that order in one combine
                // request, with the mode set to serial.
                CombineRequest combineRequest1 = CombineRequestFactory.create(CombineRequestFactory.RequestType.CHECK_IN, null, null);
                combineRequests.add(combineRequest1);
                CombineRequest combineRequest2 = CombineRequestFactory.create(CombineRequestFactory.RequestType.CHECK_INFO, null, null);
                combineRequests.add(combineRequest2);
                CombineRequest combineRequest3 = CombineRequestFactory.create(CombineRequestFactory.RequestType.COIN_INFO, null, null);
                combineRequests.add(combineRequest3);

                combineRequestInfo.combineMode = "serial";
                combineRequestInfo.combineRequestInfos = combineRequests;
                combineRequestInfo.combineMode = "serial";

                // The combine info travels under server_request_info, and the reply comes to this
                // fragment as the RequestFinishListener.
                request.put("server_request_info", combineRequestInfo);

                engine.sendRequest(request, this);

                //  签到
                if (statistic) {
                    StatAggregator.getInstance().addStat("btn_register", "wdyx_qd", "QD", String.valueOf(ucid));
                }
            }
        }
    }

    /**
     * 更新用户登陆状态
     */
    public final void checkLoginState() {
        // 已经登录
        if (AccountInitTask.getInstance().getAccount().isLogined()) {
            updateUserProfile();
        } else {
            // 判断背景状态
            if (loginTriggered) {
                // After a triggered login, the record flag becomes isBGLoginFinish and the result
                // is -1: with a record the retry tip is shown, and without one the default login
                // tip.
                updateLoginState(AccountInitTask.getInstance().getAccount().hasLoginRecord(), -1);
            } else {
                ForegroundLoginHandler loginHandler = ForegroundLoginHandler.getInstance();
                getActivity();
                // The listener gets (1, 1) when logged in, goes to the background-login check when
                // a record exists, and gets (-1, -1) otherwise.
                final BackgroundLoginCallback listener = new UserCenterProfileListener(this);

                if (AccountInitTask.getInstance().getAccount().isLogined()) {
                    StatLogger.debug("ForegroundLoginHandler# checkLogin already login");
                    // 已正常（前台登录）登录
                    listener.onBackgroundLoginResult(1, 1);
                } else if (AccountUtils.hasLoginRecord()) {
                    StatLogger.debug("ForegroundLoginHandler# checkLogin is even login, wait or start background login");
                    // 正在“后台”登录处理中
                    loginHandler.checkBackgroundLogin(false, listener, null, "");
                } else {
                    StatLogger.debug("ForegroundLoginHandler# checkLogin not login, show login dialog");

                    listener.onBackgroundLoginResult(-1, -1);
                }
            }
        }
    }

    /**
     * Logged in with center info: fills the games strip, coin text, sign button, check-in message,
     * level text and visitor count. Logged in without center info: nothing changes. Logged out:
     * shows the unlogged coin row and installed games only.
     */
    private void updateUserView() {
        if (AccountInitTask.getInstance().getAccount().isLogined()) {
            UserCenterInfo info = AccountInitTask.getInstance().getAccount().getUserCenterInfo();
            if (info != null) {
                InterestedGameManager manager = InterestedGameManager.getInstance();
                ArrayList<InterestedGame> list = manager.getInterestedGamesByUcId(
                        String.valueOf(AccountInitTask.getInstance().getAccount().getUcid()));
                // buildGameList has to run before myGameTotal is read below, because it recomputes
                // the total; a null interest list counts installed games only.
                ArrayList<MyGameItem> showList = list != null ? buildGameList(list) : buildGameList(null);
                if (myGameTotal == 0) {
                    myGameContainer.setVisibility(View.GONE);
                } else if (AppSettings.getInstance().hideUserCenterEntries) {
                    myGameContainer.setVisibility(View.GONE);
                } else {
                    myGameContainer.setVisibility(View.VISIBLE);
                    myGameCountText.setText(String.valueOf(myGameTotal));
                    showMyGames(showList);
                }

                // The layout params object is changed in place: 60dp here and 45dp in the
                // logged-out branch.
                coinLoginContainerUnused.getLayoutParams().height = ToastUtil.dpToPx(BrivoViaClientApplication.getInstance(), 60);
                coinLoginContainer.setVisibility(View.VISIBLE);
                coinUnloginContainer.setVisibility(View.GONE);
                // The coin count is placed inside font markup so that Html.fromHtml shows the
                // number in its own color.
                String coinTxt = "我的铜币：<font color=\"#fb7217\">" + info.userCoinInfo.coin + "</font>";
                coinsText.setText(Html.fromHtml(coinTxt));

                // signMsg
                String checkMsg = "";
                // Example: nextRewardCoin 5, checkIn false, checkInDays 3 gives the normal style,
                // the configured text, and a message with 3 days and tomorrow's 5 coins. With
                // checkIn true the button is strong and enabled and the message uses today's
                // rewardCoin. A next reward of 0 always gives the claim-now button and a fixed
                // zero message.
                if (info.userCheckInfo.nextRewardCoin != 0) {
                    if (!info.userCheckInfo.checkIn) {
                        // 领取铜币
                        signButton.setStyle(R.style.NGBorderButton_NormalStyle);
                        // An empty configured text disables the button and shows the claimed label
                        // instead.
                        if (!TextUtils.isEmpty(signButtonText)) {
                            signButton.setText(signButtonText);
                            signButton.setEnabled(true);
                        } else {
                            signButton.setText("已领取");
                            signButton.setEnabled(false);
                        }

                        if (info.userCheckInfo.checkInDays != 0) {
                            checkMsg = "已连续" + info.userCheckInfo.checkInDays + "天领取，明日可领" + info.userCheckInfo.nextRewardCoin + "铜币";
                        } else {
                            checkMsg = "明日可领" + info.userCheckInfo.nextRewardCoin + "铜币";
                        }
                    } else {
                        // 签到
                        signButton.setStyle(R.style.NGBorderButton_StrongStyle);
                        signButton.setEnabled(true);
                        signButton.setText("立即领取");
                        if (info.userCheckInfo.checkInDays != 0) {
                            checkMsg = "已连续" + info.userCheckInfo.checkInDays + "天领取，今日可领" + info.userCheckInfo.rewardCoin + "铜币";
                        } else {
                            checkMsg = "今日可领" + info.userCheckInfo.rewardCoin + "铜币";
                        }
                    }
                } else {//明天可领0铜币
                    signButton.setStyle(R.style.NGBorderButton_StrongStyle);
                    signButton.setEnabled(true);
                    signButton.setText("立即领取");
                    checkMsg = "已连续0天领取，今日可领0铜币";
                }
                signMsg.setText(checkMsg);
                // 拥有特权等级但是还有未领取特权
                if (info.userLevelInfo.level != 1 && info.userPrivilegeInfo.unGetPrivilege > 0) {
                    levelDesc.setText(String.format(BrivoViaClientApplication.getInstance().getResources().getString(R.string.user_ungotten_privileges), info.userPrivilegeInfo.unGetPrivilege));
                } else {
                    levelDesc.setText(String.format(BrivoViaClientApplication.getInstance().getResources().getString(R.string.user_level_info), info.userLevelInfo.level));
                }

                if (info.userTaskInfo.incompleteCount > 0) {
                    levelDesc.setText(String.format(BrivoViaClientApplication.getInstance().getResources().getString(R.string.user_uncompleted_tasks), info.userTaskInfo.incompleteCount));
                }
                // The visitor count is shown only for a non-zero total; otherwise the text is
                // cleared.
                if (info.userGuestInfo != null && info.userGuestInfo.pageInfo != null && info.userGuestInfo.pageInfo.total != 0) {
                    guestCount.setText(String.valueOf(info.userGuestInfo.pageInfo.total));
                } else {
                    guestCount.setText(null);
                }
            }
        } else {//未登录
            coinLoginContainerUnused.getLayoutParams().height = ToastUtil.dpToPx(BrivoViaClientApplication.getInstance(), 45);
            // Logged out, the button always offers claim now, so a tap goes through the sign_btn
            // login path.
            signButton.setStyle(R.style.NGBorderButton_StrongStyle);
            signButton.setEnabled(true);
            signButton.setText("立即领取");
            coinLoginContainer.setVisibility(View.GONE);
            coinUnloginContainer.setVisibility(View.VISIBLE);
            levelDesc.setText(null);
            guestCount.setText(null);

            // With no account, only installed games are counted and shown.
            ArrayList<MyGameItem> showList = buildGameList(null);
            if (myGameTotal == 0) {
                myGameContainer.setVisibility(View.GONE);
            } else if (AppSettings.getInstance().hideUserCenterEntries) {
                myGameContainer.setVisibility(View.GONE);
            } else {
                myGameContainer.setVisibility(View.VISIBLE);
                myGameCountText.setText(String.valueOf(myGameTotal));
                showMyGames(showList);
            }
        }
    }

    final void showNewCoinsBadge(final boolean show) {
        // Adds the new badge at the right end of the mall title, sized from the size_24 and
        // size_12 dimensions with margin_10dp padding. false removes every compound drawable on
        // the title, not just the badge.
        if (show) {
            Drawable icon = BrivoViaClientApplication.getInstance().getResources().getDrawable(R.drawable.icon_new);
            if (icon != null) {
                icon.setBounds(0, 0, BrivoViaClientApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.size_24),
                        BrivoViaClientApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.size_12));
                coinMallTitle.setCompoundDrawables(null, null, icon, null);
                coinMallTitle.setCompoundDrawablePadding(BrivoViaClientApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.margin_10dp));
            }
        } else {
            coinMallTitle.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Fills the header from cached center info; null info leaves the header unchanged. An empty
     * avatar URL shows a bundled default drawable, and otherwise the URL loads with the default
     * profile icon as background.
     */
    private void updateUserProfile() {
        UserCenterInfo info = AccountInitTask.getInstance().getAccount().getUserCenterInfo();
        if (info != null) {
            String avatar = info.userInfo.getUserAvatarUrl();
            int imgWidth = BrivoViaClientApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.user_info_img_scale);
            if (TextUtils.isEmpty(avatar)) {// 空的情况主要是看不到图片就需要用默认的
                userAvatar.displayImageWithOptions(CacheFileReader.DRAWABLE.wrap("2130838767"), null);
            } else {
                ImageLoader.DisplayOptions options = ImageOptions.singleBackgroundOptions(imgWidth, imgWidth, R.drawable.profiles_icon_default);
                userAvatar.displayImageWithOptions(avatar, options);
            }
            userInfoTips.setVisibility(View.INVISIBLE);
            detailInfo.setVisibility(View.VISIBLE);

            // 获取昵称
            String nickname = info.userInfo.userName;
            if (TextUtils.isEmpty(nickname)) {
                // An empty nickname falls back to the account manager's default nickname.
                nickname = AccountManager.getInstance().getDefaultNickname();
            }
            userName.setText(nickname);

            // Status 1 shows the VIP icon; any other value hides it.
            if (info.userMemberInfo.status == 1) {
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setVisibility(View.GONE);
            }

            // Gender 0 and 1 each show their own bundled icon; any other value hides the gender
            // icon.
            switch (info.userInfo.gender) {
                case 0: {
                    genderIcon.setVisibility(View.VISIBLE);
                    genderIcon.displayImageWithOptions(CacheFileReader.DRAWABLE.wrap("2130838297"), null);
                    break;
                }

                case 1: {
                    genderIcon.setVisibility(View.VISIBLE);
                    genderIcon.displayImageWithOptions(CacheFileReader.DRAWABLE.wrap("2130838296"), null);
                    break;
                }
                default: {
                    genderIcon.setVisibility(View.GONE);
                    break;
                }
            }
            // The name is capped at detailInfo's inner width minus each visible icon's width plus
            // 5dp. Example, with 5dp as 10px: width 600, padding 20 and 20, biggie 40, gender 30
            // gives 600-40-50-40=470. Before layout the widths are 0, so the result can be 0 or
            // below and no cap is set.
            int biggieWidth = 0;
            int genderWidth = 0;
            if (!TextUtils.isEmpty(info.userInfo.biggieQualifier)) {
                biggieIcon.setVisibility(View.VISIBLE);
            } else {
                biggieIcon.setVisibility(View.GONE);
            }
            if (biggieIcon.getVisibility() == View.VISIBLE) {
                biggieWidth = biggieIcon.getWidth() + ToastUtil.dpToPx(BrivoViaClientApplication.getInstance(), 5);
            }
            if (genderIcon.getVisibility() == View.VISIBLE) {
                genderWidth = genderIcon.getWidth() + ToastUtil.dpToPx(BrivoViaClientApplication.getInstance(), 5);
            }
            int nameMaxWidth = detailInfo.getWidth() - detailInfo.getPaddingLeft() - detailInfo.getPaddingRight() - biggieWidth - genderWidth;
            if (nameMaxWidth > 0) {
                userName.setMaxWidth(nameMaxWidth);
            }
        }
    }

    /**
     * Every path except a successful login falls through to the reset at the end: the biggie icon
     * hidden, details invisible, default avatar and the login tips shown.
     */
    private void updateLoginState(boolean isBGLoginFinish, int loginResult) {
        if (!isBGLoginFinish) {
            // 尚未登录，也不在后台登录中
            loginTips.setText(BrivoViaClientApplication.getInstance().getString(R.string.user_info_default_login_tips));
            progressWheel.setVisibility(View.GONE);
            mRootView.findViewById(R.id.imageView).setVisibility(View.VISIBLE);
        } else {
            // Result 2 and -1 each log a dialog_show stat with their own tag; any other result
            // draws the profile and returns before the reset.
            if (loginResult == 2) {
                // 后台登录
                loginTips.setText(BrivoViaClientApplication.getInstance().getResources().getString(R.string.txt_background_login_tips));
                progressWheel.setVisibility(View.VISIBLE);
                mRootView.findViewById(R.id.imageView).setVisibility(View.GONE);
                StatAggregator.getInstance().addStat("dialog_show", "gr_zddl",
                        String.valueOf(AccountInitTask.getInstance().getAccount().getUcid()));
            } else if (loginResult == -1) {
                // 后台刷新失败
                loginTips.setText(BrivoViaClientApplication.getInstance().getResources().getString(R.string.txt_login_fail_need_retry));
                progressWheel.setVisibility(View.GONE);
                mRootView.findViewById(R.id.imageView).setVisibility(View.VISIBLE);
                StatAggregator.getInstance().addStat("dialog_show", "gr_zddl_sb",
                        String.valueOf(AccountInitTask.getInstance().getAccount().getUcid()));
            } else {
                // 成功后台登录 || 前台登录
                updateUserProfile();
                return;
            }
        }
        // 未登录时，就隐藏其他控件，显示默认头像
        biggieIcon.setVisibility(View.GONE);
        detailInfo.setVisibility(View.INVISIBLE);
        userAvatar.displayImageWithOptions(CacheFileReader.DRAWABLE.wrap("2130838767"), null);
        userInfoTips.setVisibility(View.VISIBLE);
    }

    /**
     * Only type 10013, the check-in combine request, is handled; other request types are ignored.
     */
    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 10013: {
                // The class loader is set before each getParcelable so that the Bundle can
                // unparcel the app's own Parcelable types.
                resultData.setClassLoader(ResultState.class.getClassLoader());
                ResultState state = resultData.getParcelable("result_state_info");
                if (state != null) {
                    // Any code other than 2000000 shows the server's message; a missing state
                    // shows the generic sign failure.
                    if (state.code == 2000000) {
                        resultData.setClassLoader(CheckInCombineInfo.class.getClassLoader());
                        CheckInCombineInfo combineInfo = resultData.getParcelable("checkin_info");

                        // The time is stored under a key ending in the ucid, for example
                        // prefs_key_check_in_123 for ucid 123, so each account has its own
                        // timestamp. It is written for every success code, even if the check-in
                        // info is missing.
                        PrefManager.getInstance().getPrefs().putLong("prefs_key_check_in_"
                                + AccountInitTask.getInstance().getAccount().getUcid(), System.currentTimeMillis());

                        if (combineInfo != null) {
                            if (combineInfo.checkInInfo != null) {
                                int rewardCoin = combineInfo.checkInInfo.rewardCoin;
                                int checkInDays = combineInfo.checkInInfo.checkInDays;
                                int nextRewardCoin = combineInfo.checkInInfo.nextRewardCoin;

                                View view = null;
                                // Inflating the toast layout can run out of memory; the error is
                                // logged and the toast is skipped instead of crashing the page.
                                try {
                                    LayoutInflater inflater = (LayoutInflater) BrivoViaClientApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                    view = inflater.inflate(R.layout.toast_checkin, null);
                                } catch (OutOfMemoryError e2) {
                                    StatLogger.error(e2);
                                }

                                if (view != null) {

                                    TextView coinsText = (TextView) view.findViewById(R.id.tv_coins);
                                    coinsText.setText(String.format(BrivoViaClientApplication.getInstance().getResources().getString(R.string.toast_checkin_success_tips), rewardCoin));

                                    TextView tips = (TextView) view.findViewById(R.id.tv_tips);
                                    // The second line is formatted with the streak days and then
                                    // the next reward, in that order.
                                    tips.setText(String.format(BrivoViaClientApplication.getInstance().getResources().getString(R.string.toast_checkin_success_tips1), checkInDays, nextRewardCoin));

                                    Toast toast = new Toast(BrivoViaClientApplication.getInstance());
                                    toast.setDuration(Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0); // 默认居中
                                    toast.setView(view);
                                    toast.show();
                                }
                            }
                        }

                    } else {
                        cn.brivovia.account.login2.AccountUtils.showToast(state.msg, ToastType.SIGH);
                    }
                } else {
                    cn.brivovia.account.login2.AccountUtils.showToast(BrivoViaClientApplication.getInstance().getString(R.string.txt_sign_fail), ToastType.SIGH);
                }
                // The redraw runs after success, failure and a missing state alike, so the button
                // that signIn disabled is set again.
                refresh();
                break;
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle errorBundle, int httpStatusCode, int errorCode, String msg) {
        switch (request.getRequestType()) {
            case 10013: {
                // 刷新
                refresh();
                // The page is redrawn first, which sets the sign button again, and then the
                // failure toast is shown.
                cn.brivovia.account.login2.AccountUtils.showToast(BrivoViaClientApplication.getInstance().getString(R.string.txt_sign_fail), ToastType.SIGH);
                break;
            }
        }
    }

    @Override
    public final void onMessageCountChanged() {
        // The toolbar reloads its message badge whenever the unread count changes.
        toolBar.refresh();
    }

    static void openGradeCenter() {
        try {
            // Any exception from switching pages is logged as a warning, so the tap cannot crash
            // the page.
            AppUtils.switchToPage("browser", null, "/user/task/gradeCenter.html");
        } catch (Exception e) {
            StatLogger.warn("UserInfo#UserInfo onClick lv_privilege_center cause exception: " + e.toString());
        }
    }

    /**
     * Only used as the TreeSet order in buildGameList, where a compare result of 0 drops the item
     * being added. An installed item matches only on both gameId and packageName, so two installs
     * that share an id both stay. A non-installed item matches on gameId alone, so an interested
     * game with an installed game's id is dropped and the installed entry stays.
     */
    final class GameIdComparator implements Comparator {

        @Override
        public final int compare(Object lhs, Object rhs) {
            // The TreeSet passes the item being added as lhs, so its installed flag decides which
            // rule applies.
            MyGameItem l = (MyGameItem) lhs;
            MyGameItem r = (MyGameItem) rhs;

            if (l.installed) {
                if (l.gameId == r.gameId && l.packageName.equals(r.packageName)) {
                    return 0;
                } else {
                    return l.gameId > r.gameId ? 1 : -1;
                }
            } else {
                if (l.gameId == r.gameId) {
                    return 0;
                } else {
                    return l.gameId > r.gameId ? 1 : -1;
                }
            }

        }

    }

    /**
     * One icon in the my-games strip. installed defaults to true and is set false for interested
     * games; neverLaunched is set only by getLastPlayTime.
     */
    final class MyGameItem implements Comparable {
        String iconUrl;
        String packageName;
        String gameName;
        long time;
        boolean neverLaunched = false;
        int gameId;
        boolean installed = true;

        @Override
        public final int compareTo(Object another) {
            MyGameItem right = (MyGameItem) another;
            // The condition holds when both items have the same neverLaunched flag; then the
            // larger time sorts first. Example: times 200 and 100 put 200 first. When the flags
            // differ, the never-launched item sorts first.
            if ((!right.neverLaunched || this.neverLaunched) && (right.neverLaunched || !this.neverLaunched)) {
                if (right.time == this.time) {
                    return 0;
                } else {
                    return right.time > this.time ? 1 : -1;
                }
            } else {
                return right.neverLaunched ? 1 : -1;
            }
        }
    }

    interface LoginCallback {
        /**
         * Action that runAfterLogin runs either at once, when a login record exists, or through
         * the login callback.
         */
        void execute();
    }

    /**
     * 获取我的游戏的所需数据
     */
    private ArrayList<MyGameItem> buildGameList(ArrayList<InterestedGame> interestedGames) {
        // Merges installed and interested games, removes duplicates with GameIdComparator, stores
        // the distinct count in myGameTotal, sorts, and returns at most four. Example: 6 installed
        // and 3 interested, one of which repeats an installed id, gives a total of 8 and four
        // icons.
        myGameTotal = 0;
        ArrayList<InstalledGameInfo> installedGames = (ArrayList) PackageHelper.getInstance().getInstalledGames();
        ArrayList<MyGameItem> list = new ArrayList<MyGameItem>();
        MyGameItem myGameItem;

        for (int i = 0; i < installedGames.size(); i++) {
            myGameItem = new MyGameItem();
            myGameItem.gameId = installedGames.get(i).gameId;
            myGameItem.iconUrl = installedGames.get(i).iconUrl;
            myGameItem.packageName = installedGames.get(i).packageName;
            // getLastPlayTime also sets neverLaunched on the item, which the later sort puts
            // first.
            myGameItem.time = getLastPlayTime(installedGames.get(i), myGameItem);
            myGameItem.gameName = installedGames.get(i).gameName;

            list.add(myGameItem);
        }

        if (interestedGames != null) {
            for (int i = 0; i < interestedGames.size(); i++) {
                myGameItem = new MyGameItem();
                myGameItem.gameId = interestedGames.get(i).gameId;
                myGameItem.iconUrl = interestedGames.get(i).logourl;
                // Interested games use their create time as the sort time and are never marked
                // never-launched.
                myGameItem.time = interestedGames.get(i).createTime;
                myGameItem.packageName = interestedGames.get(i).packageName;
                myGameItem.gameName = interestedGames.get(i).gameName;
                myGameItem.installed = false;
                list.add(myGameItem);
            }
        }


        Set<MyGameItem> filterSet = new TreeSet<MyGameItem>(new GameIdComparator());
        for (MyGameItem s : list) {
            filterSet.add(s);
        }

        ArrayList<MyGameItem> resultList = new ArrayList<MyGameItem>(filterSet);


        // The total counts every distinct game, not only the four returned; updateUserView shows
        // it as the count text.
        myGameTotal = resultList.size();

        Collections.sort(resultList);
        // The first four are copied into a new list instead of returning a view of the larger one.
        return resultList.size() > 4 ? new ArrayList<MyGameItem>(resultList.subList(0, 4)) : resultList;
    }

    /**
     * 获取游戏的最近游玩时间
     */
    private long getLastPlayTime(InstalledGameInfo installedGameInfo, MyGameItem myGameItem) {
        // Returns the later of the recorded play time and the package's modification time, so a
        // recently updated game ranks as recent. Example: play 1000 and update 2000 give 2000. A
        // missing or unreadable entry leaves the play time at 0.
        long lastPlayTime = 0;
        if (lastPlayInfo != null && lastPlayInfo.has(installedGameInfo.packageName)) {
            try {
                JSONObject detailObject = lastPlayInfo.getJSONObject(installedGameInfo.packageName);
                if (detailObject.has("lastPlayTime")) {
                    lastPlayTime = detailObject.getLong("lastPlayTime");

                    // A play time of 0 marks the game never-launched only while isWithinSevenDays
                    // accepts its first install time.
                    if (lastPlayTime == 0 && AppUtils.isWithinSevenDays(installedGameInfo.firstInstallTime)) {
                        myGameItem.neverLaunched = true;
                    }
                }
            } catch (JSONException e) {
                // A malformed entry is logged, and the package falls back to its modification
                // time.
                StatLogger.error(e);
            }
        }
        long lastModifiedTime;
        // From API 9 on, the package's lastUpdateTime is used; older versions read the APK file's
        // modification time instead.
        if (Build.VERSION.SDK_INT >= 9) {
            lastModifiedTime = installedGameInfo.lastUpdateTime;
        } else {
            File souceFile = new File(installedGameInfo.sourceDir);
            lastModifiedTime = souceFile.lastModified();
        }
        if (lastPlayTime > lastModifiedTime) {
            return lastPlayTime;
        }
        return lastModifiedTime;
    }

    /**
     * 展示我的最近游戏
     */
    private void showMyGames(ArrayList<MyGameItem> list) {
        // A null list leaves the current icons in place. Otherwise the strip is cleared on each
        // call, and without an attached activity no icons are added back.
        if (list != null) {
            myGameList.removeAllViews();
            Activity activity = getActivity();

            if (activity != null) {
                for (int i = 0; i < list.size(); i++) {
                    NGImageView imageView = new NGImageView(getActivity());
                    android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.size_45),
                            (int) getResources().getDimension(R.dimen.size_45));
                    // Every icon except the last gets a right margin, so the spacing appears only
                    // between icons.
                    if (i != list.size() - 1) {
                        layoutParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.size_10), 0);
                    }
                    imageView.setLayoutParams(layoutParams);
                    myGameList.addView(imageView);
                    imageView.displayImageWithOptions(list.get(i).iconUrl, displayOptions);
                }
                // The stat records how many icons were shown, which is at most four.
                StatAggregator.getInstance().addStat("mygameshow", "grzx_all", String.valueOf(list.size()));
            }

        }
    }

    /**
     * Read by the coin row tap; when empty, that tap is ignored.
     */
    String coinDetailUrl;
    /**
     * When empty, updateUserView shows the claimed label and disables the button.
     */
    String signButtonText;
    /**
     * When empty, a check-in tap with checkIn false logs its stat but opens no page.
     */
    String checkInUrl;
    View coinTaskContainer;//任务中心布局;
    NGImageView coinTaskIcon;
    TextView coinTaskTitle;
    TextView coinTaskDescription;
    String coinTaskUrl;
    View coinTaskDivider;//分割线1;
    View coinMallContainer;//铜币商城布局;
    NGImageView coinMallIcon;
    TextView coinMallTitle;
    TextView coinMallDescription;
    /**
     * When empty, a tap on the coin mall row is ignored.
     */
    String coinMallUrl;
    View coinMallDivider;//分割线2;
}
