/*
 * Drives the user-center block. It shows logged-out defaults at construction, then updates the
 * avatar, title, name, follow icon and message badge from account notifications and request
 * replies. A login notification starts a club-info load with this controller passed in, plus a
 * message-count request that MessageCountRequestCallback answers. onRequestFinished fills userInfo
 * from a club-info reply. Follow notifications adjust userInfo.followStarCount in place, and
 * forum-count notifications set the badge directly. userInfo is shared with
 * UserCenterClickListener, which reads followStarCount to pick where to navigate.
 */
package cn.brivovia.star.club.top;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.common.AccountState;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgCount;
import cn.brivovia.gamemanager.forum.model.request.ForumMsgListRequest;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;
import cn.brivovia.star.club.model.StarClubModel;
import cn.brivovia.star.club.model.pojo.UserClubInfoEx;
import cn.brivovia.star.model.pojo.ListNode;
import cn.brivovia.star.model.pojo.UserClubInfo;
import cn.brivovia.star.rank.controller.FlowerStateStore;
import cn.brivovia.star.util.StarRouter;

import jiuyou.lt.R;

/**
 * 用户中心控制器
 */
public final class UserCenterController implements NotificationListener, RequestManager.RequestFinishListener {

    /**
     * Read by MessageCountRequestCallback so that replies are dropped once the fragment is no
     * longer added.
     */
    BaseFragment fragment;

    /**
     * May be null, in which case the constructor does no wiring and updateMessageBadge does
     * nothing.
     */
    private UserCenterViews views;

    /**
     * Club info of the current user. It stays null until a club-info reply arrives and is set back
     * to null when a reply's first entry is null.
     */
    UserClubInfo userInfo;

    public UserCenterController(BaseFragment fragment, UserCenterViews userCenterViews) {
        this.fragment = fragment;
        this.views = userCenterViews;
        // One listener serves all four views and tells them apart by view id.
        UserCenterClickListener userCenterItemViewsClickListener = new UserCenterClickListener(this);

        if (this.views != null) {
            if (this.views.logoView != null) {
                this.views.logoView.setOnClickListener(userCenterItemViewsClickListener);
            }
            if (this.views.titleView != null) {
                this.views.titleView.setOnClickListener(userCenterItemViewsClickListener);
            }
            if (this.views.avatarView != null) {
                this.views.avatarView.setOnClickListener(userCenterItemViewsClickListener);
            }
            if (this.views.nameView != null) {
                this.views.nameView.setOnClickListener(userCenterItemViewsClickListener);
            }
            if (this.views.avatarView != null) {
                this.views.avatarView.displayImage("", R.drawable.user_default_avatar);
            }
            // Starts in the logged-out look; the real state appears only after an account
            // notification or a club-info reply.
            showLoggedOutState();
        }
    }
    
    /**
     * 进入个人中心
     */
    public static void openPersonalCenter() {
        // Opens the club home and records a personal-center stat event, using no controller state.
        StarRouter.openClubHome();
        StatAggregator.getInstance().addStatWithExtra("pg_clubcenter", "jlbzx_all", "grxx");
    }

    /**
     * 更新我的界面
     */
    private void updateUserView() {
        Resources res;
        // Runs only when views and titleView are set, and then also needs avatarView, followIcon
        // and nameView.
        if (this.views != null && this.views.titleView != null) {
            // 设置头像
            this.views.avatarView.displayImage(this.userInfo != null ? this.userInfo.photoUrl : "", R.drawable.user_default_avatar);
            AccountManager.getInstance();
            if (AccountManager.isLoggedIn()) {
                // 有关注时显示关注图标
                if (this.userInfo == null || this.userInfo.followStarCount <= 0) {
                    // With no club info yet, or zero followed stars, a logged-in user sees the
                    // same title as a logged-out one and no follow icon. For example, a
                    // followStarCount of 0 after unfollowing the last star falls back to this
                    // branch.
                    BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
                    res = application.getResources();
                    this.views.titleView.setText(res.getString(R.string.star_rank_user_no_login_title));
                    this.views.followIcon.setVisibility(View.GONE);
                } else {
                    BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
                    res = application.getResources();
                    this.views.titleView.setText(res.getString(R.string.star_rank_user_login_follow_title));
                    this.views.followIcon.setVisibility(View.VISIBLE);
                }
                // The name keeps its previous text until club info has arrived.
                if (this.userInfo != null) {
                    this.views.nameView.setText(this.userInfo.userName);
                }

                // 消息数小红点
                updateMessageBadge(FlowerStateStore.getInstance().getIntValue("id_form_message_count"));
            } else {
                // A logged-out account resets every field through showLoggedOutState, which also
                // hides the badge.
                showLoggedOutState();
            }
        }
    }

    /** 显示未登录信息 */
    private void showLoggedOutState() {
        // Shared reset used at construction, from updateUserView when no account is logged in, and
        // when a club-info reply has a null first entry.
        this.views.followIcon.setVisibility(View.GONE);
        this.views.titleView.setText(BrivoViaClientApplication.getInstance().getResources().getString(R.string.star_rank_user_no_login_title));
        this.views.nameView.setText(BrivoViaClientApplication.getInstance().getResources().getString(R.string.star_rank_user_no_login_name));
        this.views.messageBadge.setVisibility(View.GONE);
        this.views.avatarView.displayImage("", R.drawable.user_default_avatar);
    }

    /**
     * 显示或隐藏小红点
     */
    final void updateMessageBadge(int count) {
        // Any count above zero shows the badge, while zero or a negative count hides it; for
        // example, 3 shows it and 0 hides it. With no views holder or badge the call does nothing,
        // so callers can pass 0 to clear it.
        int visiblity = View.GONE;
        if (count > 0) {
            visiblity = View.VISIBLE;
        }
        if (this.views != null && this.views.messageBadge != null) {
            this.views.messageBadge.setVisibility(visiblity);
        }
    }

    /**
     * 请求论坛消息数，更新小红点
     */
    public final void requestUserClubInfo() {
        // Requests the forum message count with the argument 0. The reply goes to a new
        // MessageCountRequestCallback, not to this controller's onRequestFinished.
        ForumMsgListRequest request = new ForumMsgListRequest(0);
        MessageCountRequestCallback messageCountRequestCallback = new MessageCountRequestCallback(this);
        request.execute(messageCountRequestCallback);
    }

    @Override
    public final void onNotify(Notification2 notification) {
        String key;
        // The forum-count and follow branches read b directly, so those notifications must carry a
        // bundle.
        Bundle b = notification.bundle;
        if ("base_biz_account_status_change".equals(notification.id)) {
            if (notification.bundle != null) {
                key = notification.bundle.getString("account_status");
                // 登录成功
                if (AccountState.LoginState.LOGINED.name().equals(key)) {
                    StarClubModel.getInstance().loadUserClubInfo(this);
                    // 获取消息数
                    requestUserClubInfo();
                } else {
                    // Any status other than LOGINED refreshes the view and clears the badge.
                    // updateUserView picks the logged-out look when AccountManager reports no
                    // login.
                    updateUserView();
                    updateMessageBadge(0);
                }
            }
        } else if ("forum_star_count_changed".equals(notification.id)) {
            // A null count leaves the badge as it was.
            ForumMsgCount forumMsgCount = b.getParcelable("msgCount");
            if (forumMsgCount != null) {
                updateMessageBadge(forumMsgCount.count);
            }
        } else if ("sns_relationship_follow_user_state_change".equals(notification.id)) {
            // A follow operation whose result is false changes nothing.
            boolean result = b.getBoolean("result");
            if (result) {
                FollowUserResult followResult = b.getParcelable("key_bundle_relationship_result");
                if (followResult != null && this.userInfo != null) {
                    // Follow status 0 or 2 counts as an unfollow and decrements the count, and any
                    // other status increments it; for example, 3 stars with status 2 becomes 2.
                    // Nothing is applied before userInfo has loaded, and the count is not held at
                    // zero.
                    if (followResult.getFollowStatus() == 0 || followResult.getFollowStatus() == 2) {
                        // 取关 减持
                        this.userInfo.followStarCount -= 1;
                    } else {
                        this.userInfo.followStarCount += 1;
                    }
                    updateUserView();
                }
            }
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // Only a non-null reply with a non-empty list is used, and only its first entry is taken.
        // Any other reply leaves userInfo and the views as they were.
        UserClubInfoEx userClubInfoEx = resultData.getParcelable("key_bundle_result");
        if ((userClubInfoEx != null) && (userClubInfoEx.getData() != null) && (((ListNode<UserClubInfo>) userClubInfoEx.getData()).list != null) && (!((ListNode<UserClubInfo>) userClubInfoEx.getData()).list.isEmpty())) {
            // 拿到要展示的用户信息后 刷新数据
            UserClubInfo info = ((ListNode<UserClubInfo>) userClubInfoEx.getData()).list.get(0);
            // A null first entry clears userInfo and shows the logged-out look, even when an
            // account is logged in.
            if (info == null) {
                this.userInfo = null;
                showLoggedOutState();
            } else {
                this.userInfo = info;
                updateUserView();
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int status, String errorMsg) {
    }

    /** 用户中心的控件 */
    public static final class UserCenterViews {
        /**
         * Filled in by the caller. The constructor's click wiring skips null views, but
         * showLoggedOutState needs titleView, nameView, avatarView, followIcon and messageBadge
         * all to be set.
         */
        public NGImageView logoView;

        public TextView titleView;

        public TextView nameView;

        public NGImageView avatarView;

        public NGImageView followIcon;

        public NGImageView messageBadge;
    }
}
