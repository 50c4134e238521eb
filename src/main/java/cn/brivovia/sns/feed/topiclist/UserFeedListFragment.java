/*
 * Shows the topics of one user: either the signed-in account or the user whose ucid comes in the
 * arguments. initView builds the toolbar according to ownership and wires the presenter with an
 * adapter, item click, refresh and scroll handlers, and a loader for that user's topics; it then
 * starts the first refresh itself. Post upload progress is tracked from the three subscribed
 * notifications and shown in a progress row. The empty and error states get their own click
 * handlers and statistics. UserFeedItemResultListener calls back into showEmptyState and the
 * presenter when a detail page reports a change.
 */
package cn.brivovia.sns.feed.topiclist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.base.draft.TopicDraftManager;
import cn.brivovia.sns.base.loader.NextPageLoader;
import cn.brivovia.sns.base.template.ListDataFragment;
import cn.brivovia.sns.feed.controller.FeedActionController;
import cn.brivovia.sns.feed.controller.TopicActionTracker;
import cn.brivovia.sns.feed.detail.TipScrollListener;
import cn.brivovia.sns.feed.model.FeedModel;
import cn.brivovia.sns.feed.model.TopicRepository;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.notify.SnsNotifyListFragment;
import cn.brivovia.sns.feed.topiclist.adapter.TopicListAdapter;
import cn.brivovia.sns.publish.TopicPostFragment;

import jiuyou.lt.R;

@EventSubscriber(value = {"guild_topic_post_success", "guild_topic_single_photo_post_success", "guild_topic_post_failed"})
@StatTag(value = "动态列表用户")
public class UserFeedListFragment
extends ListDataFragment<TopicInfo, TopicListAdapter>
implements MenuConfig.MessageAction {
    private long userCenterId;
    // Progress row for topic posting. It starts hidden and is shown while an upload reports
    // progress or a post has just succeeded.
    View postProgressView;

    /* Opens the topic editor and records where it was opened from. */
    static void startTopicPost(UserFeedListFragment fragment) {
        // The owner's feed and another user's feed are counted under different page labels, the
        // same pair that showEmptyState uses.
        String statPage = fragment.isMyFeed() ? "wdzy_wddt" : "grzy_tddt";
        StatAggregator.getInstance().addStat("btn_writemoving", statPage);
        // The editor's result is delivered to TopicPostResultListener.
        fragment.startFragmentForResult(TopicPostFragment.class.getName(), null, new TopicPostResultListener(fragment));
    }

    @Override
    public final void initView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        super.initView(layoutInflater, viewGroup);
        Context context = viewGroup.getContext();
        SubToolBar subToolBar = new SubToolBar(context);
        this.setHeaderView(subToolBar);
        Bundle bundleArguments = this.getBundleArguments();
        if (bundleArguments != null) {
            // The ucid has to be read before the first isMyFeed call, because while userCenterId
            // is still 0 isMyFeed treats the feed as the user's own. With no arguments it stays 0,
            // and the signed-in user's list is shown.
            this.userCenterId = bundleArguments.getLong("ucid");
        }
        // Only the owner's toolbar gets the more button and a callback that holds the toolbar;
        // another user's feed gets a navigation callback.
        if (this.isMyFeed()) {
            subToolBar.setTitleText(this.mApp.getString(R.string.sns_my_feed_list));
            subToolBar.listener = new UserFeedToolBarCallback(this, subToolBar);
            subToolBar.setMoreButtonVisible(true);
        } else {
            subToolBar.setTitleText(this.mApp.getString(R.string.sns_she_feed_list));
            subToolBar.listener = new UserFeedNavCallback(this);
        }
        this.postProgressView = this.mRootView.findViewById(R.id.layout_post_progress);
        // Hidden by default. It is shown again below only while a post upload is
        // still running.
        this.postProgressView.setVisibility(View.GONE);
        if (this.isMyFeed()) {
            TopicDraftManager.getInstance();
            // Checking here means that opening the page in the middle of an upload shows the
            // current percentage: the upload progress integer is formatted with n_percent.
            if (TopicDraftManager.isPublishing()) {
                this.postProgressView.setVisibility(View.VISIBLE);
                this.showPostProgress(String.format(BrivoViaClientApplication.getInstance().getString(R.string.n_percent), Integer.valueOf(TopicDraftManager.getUploadProgress())));
            }
        }
        // Automatic refresh is off; the one initial refresh is started at the end of this method,
        // after the loader has been set.
        this.presenter.setAutoRefresh(false);
        TopicListAdapter topicListAdapter = new TopicListAdapter(this.getActivity());
        // The adapter's action callback wraps a FeedActionController built on this fragment's
        // presenter.
        topicListAdapter.callback = new TopicActionTracker(new FeedActionController(this.presenter, 4));
        this.presenter.setAdapter(topicListAdapter);
        this.getListView().setOnItemClickListener(new UserFeedItemClickListener(this));
        this.presenter.setRefreshHandler(new UserFeedRefreshHandler(this));
        TipScrollListener tipScrollListener = new TipScrollListener(this);
        // Scroll events go first to the image loader's pause listener, which forwards them to
        // UserFeedScrollListener, which in turn holds the tip listener.
        this.presenter.setOnScrollListener(new ImageLoader.PauseOnScrollListener(ImageLoaderProxy.getInstance(), true, new UserFeedScrollListener(this, tipScrollListener)));
        FeedModel.getInstance();
        long ucid;
        // A zero ucid stands for the signed-in account, so the loader is built for
        // AccountManager's ucid; otherwise it is built for the passed user.
        if (this.userCenterId == 0L) {
            AccountInitTask.getInstance().getAccount();
            ucid = AccountManager.getUcid();
        } else {
            ucid = this.userCenterId;
        }
        NextPageLoader loader = TopicRepository.getTopicList(ucid);
        this.presenter.setLoader(loader);
        // The content state is set before the refresh starts, so the list area is showing when it
        // begins.
        this.setViewState(NGStateView.ViewState.CONTENT);
        // Starts a pull-to-refresh from code; this is the only refresh that initView starts.
        this.getPtrFrameLayout().autoRefresh(false);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.sns_feed_user_topic_list;
    }

    // This asks the account each time instead of caching the answer, so it follows account
    // changes. With no "ucid" argument it is always true, since the current account's list is loaded.
    final boolean isMyFeed() {
        long l = this.userCenterId;
        AccountInitTask.getInstance().getAccount();
        return l == 0L || l == AccountManager.getUcid();
    }

    @Override
    public void onNotify(Notification2 notification2) {
        if ("guild_topic_post_success".equals(notification2.id)) {
            // Only result code -1 is acted on; a success notification with any other code changes
            // nothing.
            if (notification2.bundle.getInt("callBackResultCode") == -1) {
                this.postProgressView.setVisibility(View.VISIBLE);
                TextView textView = (TextView)this.postProgressView.findViewById(R.id.tv_topic_post_progress);
                ImageView imageView = (ImageView)this.postProgressView.findViewById(R.id.iv_topic_post_progress);
                textView.setText(R.string.post_success);
                imageView.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.post_progress_fade_out_anim);
                // The runnable is delayed by the animation's duration, so it runs once the
                // fade-out has played.
                this.postProgressView.postDelayed(new PostSendingRunnable(this, textView, imageView), animation.getDuration());
                this.postProgressView.startAnimation(animation);
                // After a successful post the list reloads from the start, and the home page is
                // told that this user's list changed.
                this.presenter.loadData(true, true);
                Bundle bundle = new Bundle();
                bundle.putBoolean("user_feed_list_changed", true);
                this.sendNotification("base_biz_user_home_page_info_change", bundle);
            }
            return;
        }
        if ("guild_topic_single_photo_post_success".equals(notification2.id)) {
            // Each photo upload notification carries the new percentage as a string under
            // post_photo_percent.
            this.showPostProgress(notification2.bundle.getString("post_photo_percent"));
            return;
        }
        if ("guild_topic_post_failed".equals(notification2.id)) {
            // On failure the text is reset to zero percent before the row is hidden, so the next
            // time the row is shown it does not start from the last value.
            this.showPostProgress(this.mApp.getString(R.string.percent_zero));
            this.postProgressView.setVisibility(View.GONE);
            ToastUtil.showToast(R.string.topic_post_fail);
            // If the adapter has no items, the empty state is shown again.
            if (((TopicListAdapter)this.presenter.adapter).getCount() == 0) {
                this.showEmptyState();
            }
        }
    }

    @Override
    public final void showEmpty() {
        this.showEmptyState();
    }

    final void showEmptyState() {
        // The style and message are set on every call; the button label, the click handler and the
        // statistic label depend on isMyFeed.
        this.mNGStateView.setEmptyStyle(NGStateView.EmptyStyle.BUTTON_AND_SUBTITLE);
        this.setViewState(NGStateView.ViewState.EMPTY, this.mApp.getString(R.string.sns_no_send_feed));
        String string2;
        if (this.isMyFeed()) {
            TextView emptyButton = (TextView)this.mNGStateView.getEmptyView().findViewById(R.id.empty_button);
            emptyButton.setText(this.mApp.getString(R.string.i_going_to_have_one));
            // Clearing the compound drawables removes any icon from the empty button and leaves
            // only its text.
            emptyButton.setCompoundDrawables(null, null, null, null);
            // Only the owner's empty page gets a click action; for another user's feed no empty
            // click listener is set here.
            this.mNGStateView.setEmptyClickListener(new UserFeedRetryClickListener(this));
            string2 = "wdzy_wddt";
        } else {
            string2 = "grzy_tddt";
        }
        StatAggregator.getInstance().addStat("list_movingnull", string2);
    }

    @Override
    public final void showError(int n, String string2) {
        this.setViewState(NGStateView.ViewState.ERROR, string2);
        // Each error display installs a fresh reload handler on the state view.
        this.mNGStateView.setErrorClickListener(new UserFeedLoadClickListener(this));
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public MenuConfig getMenuInfo() {
        // The config is created once, with the download, setting, game upgrade and feedback
        // entries turned off, and is kept in mMenuLogicInfo. The message action is pointed at this
        // fragment on every call.
        if (this.mMenuLogicInfo == null) {
            this.mMenuLogicInfo = new MenuConfig();
            this.mMenuLogicInfo.showDownload = false;
            this.mMenuLogicInfo.showSetting = false;
            this.mMenuLogicInfo.showGameUpgrade = false;
            this.mMenuLogicInfo.showFeedback = false;
        }
        this.mMenuLogicInfo.messageAction = this;
        return this.mMenuLogicInfo;
    }

    @Override
    public final void open(MenuConfig config) {
        // Called as the menu's message action; it opens the notification list with view_history
        // set to true.
        Bundle bundle = new Bundle();
        bundle.putBoolean("view_history", true);
        this.startFragment(SnsNotifyListFragment.class.getName(), bundle);
    }

    void showPostProgress(String string2) {
        // Always makes the row visible and hides the status icon, so a progress update also
        // replaces a success display. The given string is put into post_sending_n_progress as-is,
        // whether it came from n_percent, from a notification or from percent_zero.
        this.postProgressView.setVisibility(View.VISIBLE);
        TextView textView = (TextView)this.postProgressView.findViewById(R.id.tv_topic_post_progress);
        ((ImageView)this.postProgressView.findViewById(R.id.iv_topic_post_progress)).setVisibility(View.GONE);
        textView.setText(String.format(this.mApp.getString(R.string.post_sending_n_progress), string2));
    }
}
