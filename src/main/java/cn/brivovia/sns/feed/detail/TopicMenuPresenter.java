/*
 * Drives the overflow menu of a topic detail page. It decides which of pin, delete, favorite,
 * report and follow the MenuConfig offers, pushes that config to PopupMenuManager, and carries out
 * each entry's action. updateMenuState either binds the menu at once or first fetches guild
 * privilege and follow status, with an ActionStateTracker sized to those requests whose completion
 * rebinds through MenuRefreshCallback. Actions go out as navigator messages or repository
 * requests, and the pin and delete callbacks report back through actionListener. As an Observer of
 * the model, it keeps isMyTopic in step with topic changes.
 */
package cn.brivovia.sns.feed.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.common.callback.LinkSpan;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.guild.biz.common.ui.dialog.base.CommonDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.stat.TopicEditStat;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.PopupMenuManager;
import cn.brivovia.library.util.base.Checks;
import cn.brivovia.sns.feed.actions.FeedUtils;
import cn.brivovia.sns.feed.detail.model.TopicSourceState;
import cn.brivovia.sns.feed.detail.model.TopicDetailModel;
import cn.brivovia.sns.feed.model.ActionCallback;
import cn.brivovia.sns.feed.model.FeedModel;
import cn.brivovia.sns.feed.model.TopicRepository;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.model.topic.PinTopicRequest;

import java.util.Observable;
import java.util.Observer;

import jiuyou.lt.R;

public final class TopicMenuPresenter implements MenuConfig.FavoriteAction, MenuConfig.FollowAction, MenuConfig.DeletePostsAction,
        MenuConfig.ReportAction, MenuConfig.PinAction, Observer {
    public enum TopicMenuAction {
        PIN, UNPIN, DELETE
    }

    /**
     * Loaded once in the constructor and started on the more button while requests are pending;
     * resetToolbarIcon cancels it.
     */
    private Animation loadingAnimation;

    /**
     * PinCallback and DeleteCallback notify this after a successful pin, unpin or delete, and skip
     * it when it is null.
     */
    LinkSpan.OnLinkClickListener<TopicMenuAction> actionListener;

    //图谱关注状态
    int followStatus = 0;
    //图谱关注状态是否已缓存, 是否需要加载图谱的标志位
    boolean followStatusLoaded = false;

    /**
     * Part of the isDeletable test; this class never changes it.
     */
    boolean showAuthorMenu = true;

    BaseFragmentWrapper fragment;
    TopicDetailModel topicHolder;
    /**
     * Set in the constructor and refreshed by update. It chooses between the author's and a
     * visitor's menu and picks the zj/tr stat values.
     */
    boolean isMyTopic;
    private MenuConfig menuState;
    /**
     * The toolbar's rightmost visible view at construction. Its icon, clickability and animation
     * show the loading state.
     */
    private View moreButton;

    /**
     * Holds the tracker for the requests sent by the latest updateMenuState that had to wait; null
     * until then.
     */
    ActionStateTracker pendingState;

    /**
     * Registers as an observer and runs updateMenuState right away, so construction may already
     * send requests. The more button shows the loading and more icons only when it is an
     * ImageView; a text button keeps its text.
     */
    TopicMenuPresenter(BaseFragmentWrapper fragment, TopicDetailModel topicHolder, SubToolBar toolBar) {
        this.fragment = fragment;
        this.topicHolder = topicHolder;
        // Must be set before updateMenuState below, which chooses its branch by it.
        this.isMyTopic = TopicCommentUtils.isTopicAuthor(topicHolder.topicState.getTopic());
        topicHolder.addObserver(this);

        this.moreButton = toolBar.getRightmostVisibleView();
        this.loadingAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.animation_loading);
        updateMenuState();
    }

    final TopicInfo getTopic() {
        return topicHolder.topicState.getTopic();
    }

    //***观察者模式***
    @Override
    public final void update(Observable o, Object arg) {
        // Only a TopicInfo argument counts. The menu is not rebound here, so a changed isMyTopic
        // shows at the next bind.
        if (arg instanceof TopicInfo) {
            this.isMyTopic = TopicCommentUtils.isTopicAuthor((TopicInfo) arg);
        }
    }

    /**
     * True only for entry source 5, a topic without author, and showAuthorMenu set. isFavorite
     * also reports true in this case.
     */
    final boolean isDeletable() {
        return TopicSourceState.sourceType == 5 && getTopic().getAuthor() == null && showAuthorMenu;
    }

    // 刷新菜单以及对应数据.
    public final void updateMenuState() {
        if (topicHolder.topicState.guildRole != null && isMyTopic) { // 在有圈子的情况下， 我的帖子无需刷新按钮
            bindMenuItems();
        } else {
            if (AccountManager.getInstance().isLoggedIn()) { //用户已登录
                // A topic without author has no follow status to fetch, so it binds directly.
                if (getTopic().getAuthor() == null) {
                    bindMenuItems();
                } else {
                    //判断有哪些异步请求
                    if (topicHolder.topicState.guildRole == null && !isMyTopic) {
                        pendingState = new ActionStateTracker(2); // 两个请求获取圈子权限与关注状态
                        requestFollowStatus();
                        requestGuildPrivilege();
                    } else if (topicHolder.topicState.guildRole == null && isMyTopic) {
                        pendingState = new ActionStateTracker(1); //获取圈子权限
                        requestGuildPrivilege();
                    } else if (!isMyTopic) {
                        pendingState = new ActionStateTracker(1); //获取关注状态
                        requestFollowStatus();
                    }

                    // One of the three branches above has run, since the outer test excluded a
                    // known role on the user's own topic, so pendingState is set. The button stays
                    // disabled with a spinning loading icon until bindMenuItems resets it.
                    moreButton.setClickable(false);
                    if (moreButton instanceof ImageView) {
                        ((ImageView) moreButton).setImageResource(R.drawable.toolbar_icon_loading);
                    }
                    moreButton.setAnimation(loadingAnimation);
                    loadingAnimation.startNow();
                    pendingState.completeListener = new MenuRefreshCallback(this);
                }
            } else { //用户未登录
                // Logged-out users send no requests.
                resetToolbarIcon();
                bindMenuItems();
            }
        }
    }

    /**
     * Undoes the loading state set in updateMenuState; called near the end of bindMenuItems and
     * for logged-out users.
     */
    private void resetToolbarIcon() {
        loadingAnimation.cancel();
        moreButton.clearAnimation();
        if (moreButton instanceof ImageView) {
            ((ImageView) moreButton).setImageResource(R.drawable.ng_toolbar_more_icon);
        }
        moreButton.setClickable(true);
    }

    //***刷新MenuItem状态***
    final void bindMenuItems() {
        //生成菜单内容配置
        if (topicHolder.topicState.isMarkEditable()) {
            getMenuState().pinAction = this;
            TopicDetailStats.statDetailEvent("topshow", null, null);
        }
        // Delete is offered to the author and to anyone with mark-edit rights. Report, below, is
        // offered only when neither holds and the topic has an author.
        if (isMyTopic || topicHolder.topicState.isMarkEditable()) {
            getMenuState().deletePostsAction = this;
            TopicDetailStats.statDetailEvent("deletemovingshow", isMyTopic ? "zj" : "tr", null);
        }
        if (isDeletable() && !showAuthorMenu) {
            getMenuState().favoriteAction = null;
        } else {
            getMenuState().favoriteAction = this;
        }
        if (!isMyTopic && !topicHolder.topicState.isMarkEditable() && getTopic().getAuthor() != null) {//非我的帖子
            getMenuState().reportAction = this;
            // "y" when the entry source type is 2, "n" otherwise.
            TopicDetailStats.statDetailEvent("reportshow", TopicSourceState.sourceType == 2 ? "y" : "n", null);
        }
        // Sets or clears the follow entry from the current followStatus.
        bindDeleteListener(followStatus);
        // All slots must be filled before this push, since the popup menu is updated from the
        // config as it stands now.
        PopupMenuManager.getInstance().updateMenuAdapter(getMenuState());

        resetToolbarIcon();
        if (isDeletable() && getMenuState().favoriteAction == null) {
            moreButton.setVisibility(View.GONE);
        }
    }

    //********************************************************************
    //**********************make remote requests**************************
    //********************************************************************

    //***加载圈子权限***
    private void requestGuildPrivilege() {
        // Sent with no arguments. The reply goes to GuildPrivilegeResultListener.
        Framework.getInstance().getNavigator().sendMessageForResult("guild_get_my_privilege", null, new GuildPrivilegeResultListener(this));
    }

    //***加载关注状态***
    private void requestFollowStatus() {
        // Skipped when the status is already loaded, the topic is the user's own, or it has no
        // author. The target is the author's ucid, and the reply goes to
        // FollowStatusResultListener.
        if (!followStatusLoaded && !isMyTopic && getTopic().getAuthor() != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("targetUcid", getTopic().getAuthor().getUcid());

            Framework.getInstance().getNavigator().sendMessageForResult("sns_relationship_follow_user_status", bundle, new FollowStatusResultListener(this));
        }
    }

    //********************************************************
    //********************menu's on click***********************
    //********************************************************

    @Override
    public final boolean isFavorite() {
        return (getTopic().isMarked()) || (isDeletable());
    }

    @Override
    public final void addFavorite() {
        // 收藏前，判断是否已登录, 未登录先进行登录流程
        if (AccountManager.getInstance().isLoggedIn()) {
            sendTopicRequest("favorite_add");
            TopicDetailStats.statCollectMoving(isMyTopic, true);
        } else {
            // When logged out, this starts the login flow with no Runnable to follow, so this call
            // sends no favorite request.
            FeedUtils.runAfterLogin((Runnable) null);
        }
    }

    @Override
    public final void removeFavorite() {
        sendTopicRequest("favorite_delete");
        TopicDetailStats.statCollectMoving(isMyTopic, false);
    }

    @Override
    public final void deletePosts() {
        // Strings and dialogs need an attached activity; when the page is gone, nothing happens.
        if (!isFragmentGone()) {
            Context context = fragment.getActivity();
            getTopic().getGuildId();
            String topicId = getTopic().getId();
            // Mark-edit rights decide whether the delete-all checkbox is offered.
            boolean hasDeletePermission = topicHolder.topicState.isMarkEditable();

            // Created now but used only after the user confirms, passed on through
            // DeleteDialogListener and DeleteConfirmListener.
            ResultCallback deleteCallback = new DeleteCallback(this);
            String deletePendingTitle = context.getString(R.string.delete_topic);
            String deletePendingBody = context.getString(R.string.delete_topic_content);
            String deletePendingMsg = context.getString(R.string.delete_all_topic);
            String paramLeft = context.getString(R.string.cancel);
            String paramRight = context.getString(R.string.delete);
            CommonDialog.Builder builder = new CommonDialog.Builder(context);
            builder.setTitle(deletePendingTitle).setMessage(deletePendingBody).setCheckBoxText(deletePendingMsg).setLeftButtonText(paramLeft).setRightButtonText(paramRight);
            if (hasDeletePermission) {
                builder.showCheckBox();
            }
            ContentDialog.Builder dialogBuilder = new ContentDialog.Builder(fragment.getActivity());
            View contentView = builder.createView();
            dialogBuilder.contentView = contentView;
            dialogBuilder.cancelable = true;
            // Carries the content view so the checkbox can be read after the dialog closes.
            dialogBuilder.buttonCallback = new DeleteDialogListener(this, topicId, contentView, deleteCallback);
            // DeleteDialogListener closes the dialog itself.
            dialogBuilder.autoDismiss = false;
            dialogBuilder.build().show();
        }
    }

    @Override
    public final void report() {
        if (AccountManager.getInstance().isLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putInt("complain_type", 2);
            bundle.putInt("reportType", 3);
            bundle.putString("targetId", getTopic().getId());
            bundle.putInt("sceneType", 5);
            // The scene object is the author's ucid as a string, or "0" when the topic has no
            // author.
            bundle.putString("sceneObjectId", String.valueOf(getTopic().getAuthor() == null ? 0 : getTopic().getAuthor().getUcid()));
            Framework.getInstance().getNavigator().sendMessage("im_complain_start_edit", bundle);

            TopicDetailStats.statDetailEvent("btn_report", TopicSourceState.sourceType == 2 ? "y" : "n", null);
        } else {
            FeedUtils.runAfterLogin((Runnable) null);
        }
    }

    @Override
    public final boolean isPinned() {
        return getTopic().isPinned();
    }

    @Override
    public final void pin() {
        pinTopic(true);
    }

    @Override
    public final void unpin() {
        pinTopic(false);
    }

    @Override
    public final boolean isFollowed() {
        return isFollowed(followStatus);
    }

    @Override
    public final void follow() {
        //关注，判断是否已登录, 未登录先进行登录流程
        if (AccountManager.getInstance().isLoggedIn()) {
            trackFollowAction("sns_relationship_follow_user_add");
        } else {
            FeedUtils.runAfterLogin((Runnable) null);
        }
    }

    @Override
    public final void cancelFollow() {
        // Relies on the follow entry being offered only for topics with an author, since
        // trackFollowAction reads the author's ucid with no null check.
        trackFollowAction("sns_relationship_follow_user_cancel");
    }

    //***是否已经关注***
    static boolean isFollowed(int status) {
        // Example: status 1 or 3 gives true; 0, 2 or 9 gives false.
        return (status == 1) || (status == 3);
    }

    //***关注与取消关注操作***
    private void trackFollowAction(String action) {
        Bundle bundle = new Bundle();
        bundle.putLong("targetUcid", getTopic().getAuthor().getUcid());

        Framework.getInstance().getNavigator().sendMessageForResult(action, bundle, new FollowActionResultListener(this));

        // The stat uses followStatus as it was before this action's reply. For example, status 3
        // gives followed "y" and relation "hxgz", status 0 gives "n" and "msr", and any value
        // outside 0 to 3 leaves relation null.
        boolean isCurrentFollowed = isFollowed(this.followStatus);
        int status = this.followStatus;
        String followed = isCurrentFollowed ? "y" : "n";
        String relation = null;
        switch (status) {
            case 0:
                relation = "msr";
                break;
            case 1:
            case 2:
                relation = "gz";
                break;
            case 3:
                relation = "hxgz";
                break;
            default:
                break;
        }
        String page = "dt_dtxq";
        // Entry sources 4 and 5 have their own page names; every other source uses dt_dtxq.
        switch (TopicSourceState.sourceType) {
            case 4:
                page = "tddt_dtxq";
                break;
            case 5:
                page = "wdsc_dtxq";
                break;
            default:
                break;
        }
        StatAggregator.getInstance().addStatWithExtras("btn_attention", page, followed, relation);
    }

    //***置顶***
    private void pinTopic(boolean pin) {
        // The toast text follows the direction: the pin string for pin, the unpin string
        // otherwise.
        int message = pin ? R.string.pin : R.string.unpin;

        TopicRepository repository = FeedModel.getInstance();
        String topicId = getTopic().getId();
        PinCallback callback = new PinCallback(this, pin, message);
        Checks.checkNotNull(callback, "pinTopic callBack == null");
        Checks.checkNotNull(topicId, "pinTopic argument error");
        TopicEditStat.statTopicOperation(4);
        // ActionCallback receives the repository and the PinCallback. The "btn_top" stat below is
        // logged as soon as the request is sent, before any reply.
        new PinTopicRequest(topicId, pin).execute(new ActionCallback(repository, callback));

        TopicDetailStats.statDetailEvent("btn_top", pin ? "y" : "n", null);
    }

    //***收藏请求的发送过程***
    private void sendTopicRequest(String requestId) {
        Bundle bundle = new Bundle();
        // Favorite add and favorite delete both send the whole parcelled topic and share the
        // FavoriteResultListener reply handler.
        bundle.putParcelable("bundle_data", getTopic());
        bundle.putInt("resourceType", 1);
        Framework.getInstance().getNavigator().sendMessageForResult(requestId, bundle, new FavoriteResultListener(this));
    }

    //*****************************************************
    //******************accessories****************************
    //*****************************************************

    //***判断当前fragment是否还在窗口上
    final boolean isFragmentGone() {
        // Each result callback checks this first, so no toast or menu work runs after the page is
        // gone. A null fragment also counts as gone.
        return fragment == null || !fragment.isAdded() || fragment.getActivity() == null;
    }

    //***根据当前关注状态配置关注菜单
    final void bindDeleteListener(int followedStatus) {
        // Only others' topics with an author get a follow entry. Status 9 removes it and any other
        // value sets it. For the user's own topic the slot keeps whatever it held before.
        if (!isMyTopic && getTopic().getAuthor() != null) {
            if (followedStatus == 9) {
                getMenuState().followAction = null;
            } else {
                getMenuState().followAction = this;
            }
        }
    }

    //***获取菜单配置***
    public final MenuConfig getMenuState() {
        // Created once and reused, so earlier slot values persist across rebinds. Share, refresh
        // and browser entries stay hidden, as their actions are never set.
        if (menuState == null) {
            menuState = new MenuConfig();
        }
        return menuState;
    }
}
