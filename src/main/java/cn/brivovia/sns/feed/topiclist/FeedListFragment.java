/*
 * Hosts the feed screen: a header bar with back, post and message buttons, a post-progress strip,
 * and a ViewPager of feed tabs whose types depend on the login state. onCreateView builds all of
 * this once, reads the launch arguments and calls pagerInit, which calls setupTabs. Posting opens
 * TopicPostFragment. Progress, success and failure then arrive as notifications in onNotify, which
 * updates the strip, stores read times per user and feed type in preferences, switches tabs and
 * reloads a list. The exit reason passes through onClick, onBackPressed and onDestroy for
 * statistics.
 */
package cn.brivovia.sns.feed.topiclist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.common.AccountState;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.library.uilib.generic.ngmessageview.NGMessageButton;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.base.draft.TopicDraftManager;
import cn.brivovia.sns.base.widget.ActionCallback;
import cn.brivovia.sns.feed.actions.TrackUtils;
import cn.brivovia.sns.feed.topiclist.adapter.FeedPagerAdapter;
import cn.brivovia.sns.publish.TopicPostFragment;

import jiuyou.lt.R;

import org.json.JSONObject;

/**
 * 动态列表分页
 * */
@EventSubscriber(value = {"guild_topic_post_success", "guild_topic_single_photo_post_success", "guild_topic_post_failed", "base_biz_account_status_change"})
@StatTag(value = "\u52a8\u6001\u5217\u8868")
public class FeedListFragment extends BaseFragmentWrapper implements View.OnClickListener, NotificationListener, TabLayout.OnTabSelectedListener {

    /**分页缓存数量*/
    private final int tabCount;
    /**顶部消息按钮*/
    private NGMessageButton messageButton;
    /**顶部发帖*/
    ImageButton postButton;
    /**发帖进度条*/
    View postProgressView;
    /**列表分页*/
    CustomViewPager viewPager;
    /**分页适配器*/
    FeedPagerAdapter pagerAdapter;
    /**分页标记*/
    TabLayout tabLayout;
    /**列表类型*/
    int feedType;
    /**退出方式，用于统计*/
    private String backReason;
    /**标记，标记是否是H5*/
    private boolean fromH5;

    public FeedListFragment() {
        // tabCount is used as the offscreen page limit; setupTabs creates at most three tabs, so
        // every page stays alive.
        this.tabCount = 4;
        this.fromH5 = false;
        this.feedType = 0;
        this.backReason = "";
    }
    /**
     * 创建列表视图
     * */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String str;
        // The view is built only once per fragment; later calls reuse mRootView and go straight to
        // the base class.
        if (this.mRootView == null) {
            this.mRootView = inflater.inflate(R.layout.sns_feed_list_pager, container, false);
            container.getContext();
            Bundle bundleArguments = this.getBundleArguments();
            if (bundleArguments != null) {
                JSONObject k = ToastUtil.parseJson(bundleArguments.getString("h5Params"));
                // The H5 path applies only when h5Params parses to JSON and the network is
                // available; otherwise the feed_type argument is used and an entry stat is
                // recorded.
                if (k != null && NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) != NetworkType.UNAVAILABLE) {
                    this.fromH5 = true;
                    this.feedType = k.optInt("type", 0);
                    int i = this.feedType;
                    Object[] objArr = new Object[2];
                    AccountInitTask.getInstance().getAccount();
                    objArr[0] = String.valueOf(AccountUtils.getUcid());
                    objArr[1] = i;
                    // The key is "<ucid>_<type>", so ucid 123 with type 2 gives "123_2"; this
                    // resets that type's stored read time to 0.
                    str = String.format("%s_%d", objArr);
                    PrefManager.getInstance().getPrefs().putLong(str, 0L);
                } else {
                    this.fromH5 = false;
                    this.feedType = bundleArguments.getInt("feed_type", 0);
                    StatAggregator.getInstance().addStat("list_moving", "fx_dt");
                    TrackUtils.statEnter(this.feedType);
                }
            }
            /**
             * 视图初始化
             * */
            ViewGroup viewGroup = (ViewGroup) this.findViewById(R.id.header);
            // Clears any earlier header, because inflating with a root appends to it and would add
            // a second bar.
            if (viewGroup.getChildCount() > 0) {
                viewGroup.removeAllViews();
            }
            View inflate = LayoutInflater.from(this.getActivity()).inflate(R.layout.social_home_header_bar, (ViewGroup) this.findViewById(R.id.header));
            inflate.findViewById(R.id.title_layout).setOnClickListener(this);
            this.postButton = (ImageButton) inflate.findViewById(R.id.btn_option_text_right);
            this.postButton.setOnClickListener(this);
            this.messageButton = (NGMessageButton) inflate.findViewById(R.id.btn_im_message);
            this.messageButton.setOnClickListener(this);
            this.findViewById(R.id.btn_back).setOnClickListener(this);
            this.postProgressView = this.mRootView.findViewById(R.id.layout_post_progress);
            TopicDraftManager.getInstance();
            // While a draft is still posting, show its progress and block a second post until a
            // success or failure notification comes.
            if (TopicDraftManager.isPublishing()) {
                this.postProgressView.setVisibility(View.VISIBLE);
                this.postButton.setEnabled(false);
                // The n_percent text is filled with the draft's current upload progress, so the
                // strip resumes at the current value.
                this.showPostProgress(String.format(BrivoViaClientApplication.getInstance().getString(R.string.n_percent), TopicDraftManager.getUploadProgress()));
            } else {
                this.postProgressView.setVisibility(View.GONE);
                this.postButton.setEnabled(true);
            }
            pagerInit();
            TrackUtils.trackStep(this.feedType, "startInitEnd");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    /**
     * 更新读取时间
     * */
    private void updateReadTime(int type, long time) {
        Object[] objArr = new Object[2];
        AccountInitTask.getInstance().getAccount();
        objArr[0] = String.valueOf(AccountUtils.getUcid());
        objArr[1] = type;
        // Uses the same "<ucid>_<type>" key that onCreateView writes; onNotify stores 0 after a
        // login and the current time after a successful post.
        PrefManager.getInstance().getPrefs().putLong(String.format("%s_%d", objArr), time);
    }
    /**
     * 列表初始化
     * */
    void pagerInit() {
        this.viewPager = (CustomViewPager) this.findViewById(R.id.feed_view_pager);
        this.viewPager.setPagingEnabled(false);
        this.viewPager.smoothScroll = false;
        this.viewPager.setOffscreenPageLimit(tabCount);
        this.tabLayout = (TabLayout) this.findViewById(R.id.tabLayout);
        this.tabLayout.tabSelectedListener = this;
        this.pagerAdapter = new FeedPagerAdapter(this, this.getChildFragmentManager());
        this.setupTabs(true);
    }
    /**
     * 设置分页类型与标签
     * */
    private void setupTabs(boolean defaultLoadData) {
        AccountInitTask.getInstance().getAccount();
        int g = AccountUtils.getUcid();
        // A ucid of 0 gets types {0, 3} and any other ucid gets {0, 1, 3}; type 2 never gets a tab
        // here.
        int[] iArr = g == 0 ? new int[]{0, 3} : new int[]{0, 1, 3};
        this.pagerAdapter.setFeedTypes(iArr);
        this.viewPager.setAdapter(pagerAdapter);
        // The first build binds the TabLayout to the pager; a rebuild after login only reloads the
        // tabs from the adapter.
        if (defaultLoadData) {
            this.tabLayout.setupWithViewPager(viewPager);
        } else {
            this.tabLayout.setTabsFromAdapter(pagerAdapter);
        }
        if (g > 0) {
            // Only a positive ucid looks up its guild id, with FeedLocationCallback receiving the
            // result.
            GuildManager.getInstance().loadGuildId(new FeedLocationCallback(this));
        }
        if (this.feedType == 0) {
            StatAggregator.getInstance().addStat("tab_moving", "qb");
        }
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.backReason = "backbtnclick";
                Framework.getInstance().getNavigator().sendNotification(new Notification2("guild_topic_detail_changed"));
                this.onBackPressed();
                break;
            case R.id.btn_option_text_right:
                this.publishPost();
                TrackUtils.trackScene("scence_post");
                break;
            case R.id.btn_im_message:
                // The stat extra is "y" when the message button's count is above zero, and "n"
                // otherwise.
                StatAggregator.getInstance().addStatWithExtras("btn_enterim", "fx_dt", this.messageButton.count > 0 ? "y" : "n", "");
                Bundle bundle = new Bundle();
                bundle.putString("refer", "fx_dt");
                Framework.getInstance().getNavigator().sendMessage("im_chat_enter_home", bundle);
                TrackUtils.trackScene("scence_im");
                break;
            case R.id.title_layout:
                // A title tap goes to the current page's fragment when it implements
                // ActionCallback; other pages ignore it.
                final Fragment item = this.pagerAdapter.getItem(this.viewPager.getCurrentItem());
                if (item instanceof ActionCallback) {
                    ((ActionCallback) item).onAction();
                    break;
                }
                break;
        }
    }

    public final void publishPost() {
        Bundle bundle = new Bundle();
        int currentFeedType = this.currentFeedType();
        bundle.putInt("from", currentFeedType);
        // The post screen receives the current tab's feed type as "from", and PostResultListener
        // gets its result.
        this.startFragmentForResult(TopicPostFragment.class.getName(), bundle, new PostResultListener(this));
        String s = null;
        // Maps the feed type to its stat code; a type outside 0–3 leaves s null, so the stat reads
        // "all_dt-null".
        switch (currentFeedType) {
            case 0:
                s = "qb";
                break;
            case 1:
                s = "gz";
                break;
            case 2:
                s = "ghq";
                break;
            case 3:
                s = "fj";
                break;
        }
        StatAggregator.getInstance().addStatWithExtra("btn_writemoving", "all_dt-" + s, s);
    }
    /**
     * 切换到指定类型的分页，返回其位置
     * */
    private int scrollToType(final int n) {
        // If several entries match, the last one wins; if none match, index 0 is used and the
        // first tab is shown.
        int i = 0;
        final int[] feedTypes = this.pagerAdapter.feedTypes;
        final int n2 = (feedTypes != null) ? feedTypes.length : 0;
        for (int index = 0; index < n2; index++) {
            if (n == feedTypes[index]) {
                i = index;
            }
        }
        // A zero delay still defers ListPositionRunnable to a later pass of the message loop
        // instead of running it inside this call.
        this.viewPager.postDelayed(new ListPositionRunnable(this, i), 0L);
        return i;
    }
    /**
     * 接收动态列表消息
     * guild_topic_post_success 发帖成功
     * guild_topic_single_photo_post_success 发帖带有单张图片成功
     * guild_topic_post_failed 发帖失败
     * base_biz_account_status_change 账号切换
     * */
    @Override
    public void onNotify(final Notification2 notification2) {
        if ("guild_topic_post_success".equals(notification2.id)) {
            final Bundle b = notification2.bundle;
            // -1 equals Android's Activity.RESULT_OK; any other code skips the strip update and
            // reload, but the post-end stat is still recorded below.
            if (b.getInt("callBackResultCode") == -1) {
                this.postButton.setEnabled(true);
                this.postProgressView.setVisibility(View.VISIBLE);
                final TextView textView = (TextView) this.postProgressView.findViewById(R.id.tv_topic_post_progress);
                final ImageView imageView = (ImageView) this.postProgressView.findViewById(R.id.iv_topic_post_progress);
                textView.setText(R.string.post_success);
                imageView.setVisibility(View.VISIBLE);
                final Animation animation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.post_progress_fade_out_anim);
                // ShowPostingRunnable is posted to run after the fade-out animation's duration, so
                // it runs once the animation has played.
                this.postProgressView.postDelayed(new ShowPostingRunnable(this, textView, imageView), animation.getDuration());
                this.postProgressView.startAnimation(animation);
                final int int1 = b.getInt("feed_post_type");
                // Post type 1 updates the read time of type 0, type 2 updates type 2, and type 3
                // updates both; any other value updates none.
                switch (int1) {
                    case 1:
                        this.updateReadTime(0, System.currentTimeMillis());
                        break;
                    case 2:
                        this.updateReadTime(2, System.currentTimeMillis());
                        break;
                    case 3:
                        this.updateReadTime(0, System.currentTimeMillis());
                        this.updateReadTime(2, System.currentTimeMillis());
                        break;
                }
                // A type-2 post targets tab type 2, and any other post stays on the current type;
                // the index returned picks which cached sub-fragment reloads.
                final int scrollToType = this.scrollToType((int1 == 2) ? 2 : this.currentFeedType());
                final FeedPagerAdapter pagerAdapter = this.pagerAdapter;
                final int n = (pagerAdapter.feedTypes != null) ? pagerAdapter.feedTypes.length : 0;
                Fragment item;
                if (scrollToType < n) {
                    item = (Fragment) pagerAdapter.subFragments.get(scrollToType);
                } else {
                    item = null;
                }
                ((FeedListSubFragment) item).loadData();
            }
            TrackUtils.statPostEnd(this.currentFeedType());
        } else if ("guild_topic_single_photo_post_success".equals(notification2.id)) {
            // Single-photo progress arrives as a percent string and is shown in the strip.
            this.showPostProgress(notification2.bundle.getString("post_photo_percent"));
        } else if ("guild_topic_post_failed".equals(notification2.id)) {
            // The text is reset to zero percent before the strip is hidden, so the next post
            // starts its display from zero.
            this.showPostProgress(this.mApp.getString(R.string.percent_zero));
            this.postProgressView.setVisibility(View.GONE);
            this.postButton.setEnabled(true);
            ToastUtil.showToast(R.string.topic_post_fail);
            TrackUtils.statPostEnd(this.currentFeedType());
        } else if (notification2.id.equals("base_biz_account_status_change")) {
            final String string = notification2.bundle.getString("account_status");
            // Only a change into the logged-in state acts: read times for types 0 and 3 reset to
            // 0, and the tabs rebuild for the new ucid.
            if (AccountState.LoginState.LOGINED.toString().equals(string)) {
                this.updateReadTime(0, 0L);
                this.updateReadTime(3, 0L);
                this.setupTabs(false);
            }
        }
    }

    void showPostProgress(final String s) {
        this.postProgressView.setVisibility(View.VISIBLE);
        final TextView textView = (TextView)this.postProgressView.findViewById(R.id.tv_topic_post_progress);
        ((ImageView)this.postProgressView.findViewById(R.id.iv_topic_post_progress)).setVisibility(View.GONE);
        // post_sending_n_progress takes s as its argument, for example the percent string from a
        // single-photo notification.
        textView.setText(String.format(this.mApp.getString(R.string.post_sending_n_progress), s));
    }

    @Override
    public void onTabSelected(TabLayout.Tab fVar) {
        String s = null;
        // Records the stat code of currentFeedType(); a type outside 0–3 records null.
        switch (this.currentFeedType()) {
            case 0:
                s = "qb";
                break;
            case 1:
                s = "gz";
                break;
            case 2:
                s = "ghq";
                break;
            case 3:
                s = "fj";
                break;
        }
        StatAggregator.getInstance().addStat("tab_moving", s);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab fVar) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab fVar) {
    }

    /** Shows the tab of the given feed type, when the tabs hold it. */
    static void showFeedTab(FeedListFragment fragment, int feedType) {
        // Does nothing when the adapter or its types are missing or no tab holds the type; unlike
        // scrollToType, the first match wins.
        int[] feedTypes = fragment.pagerAdapter == null ? null : fragment.pagerAdapter.feedTypes;
        for (int i = 0; feedTypes != null && i < feedTypes.length; i++) {
            if (feedTypes[i] == feedType) {
                fragment.viewPager.setCurrentItem(i, false);
                return;
            }
        }
    }

    private int currentFeedType() {
        int[] feedTypes = null;
        if (this.pagerAdapter != null) {
            feedTypes = this.pagerAdapter.feedTypes;
        }
        // Returns the feed type of the visible page, or 0 before the adapter exists.
        return feedTypes != null ? feedTypes[this.viewPager.getCurrentItem()] : 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A back-button click sets backReason first, so only other ways of going back record
        // "backkeypress".
        if (this.backReason != "backbtnclick") {
            this.backReason = "backkeypress";
        }
    }

    @Override
    public void onDestroy() {
        String s;
        // An empty reason becomes "backOther", so exits that never went through onBackPressed are
        // still reported.
        if (TextUtils.isEmpty(this.backReason)) {
            s = "backOther";
        } else {
            s = this.backReason;
        }
        TrackUtils.statExit(this.currentFeedType(), s);
        super.onDestroy();
    }
}
