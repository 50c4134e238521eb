/*
 * Shows a star's profile page: a header with background, avatar, name, rank, fans count and a
 * follow button inside a pull-to-refresh frame, above a pager of four tabs. onCreateView builds
 * the views once, reads the star's ucid, order number and tab label from the arguments, then
 * either shows the empty state when the ucid is 0 or starts the detail request through
 * loadStarDetail, whose callback object is given this fragment. setupTabs and bindStarInfo build
 * the tabs and fill the header from a StarDetailInfo. The follow state lives in followStatus and
 * starDetail; onNotify and the follow button keep it current. Tab selection drives stat reporting
 * and tells the forum post list when it gains or loses the pager.
 */
package cn.brivovia.star.tribe;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.forum.fragment.ThemeListFragment;
import cn.brivovia.gamemanager.forum.model.ThemeListModel;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.imageloader.CacheFileReader;
import cn.brivovia.library.imageloader.ImageLoader.DisplayOptions;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.BehaviorStat;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.menu.MenuItemData;
import cn.brivovia.library.uilib.adapter.menu.MenuManager;
import cn.brivovia.library.uilib.adapter.menu.MorePopupMenu;
import cn.brivovia.library.uilib.adapter.menu.action.MenuType;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageHost;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.ForwardingTabListener;
import cn.brivovia.library.uilib.generic.NGBorderButton;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.PageRouter;
import cn.brivovia.share.core.ShareHelper;
import cn.brivovia.share.core.ShareParameter;
import cn.brivovia.sns.user.star.SlidingChildWebFragment;
import cn.brivovia.sns.base.loader.ApiRequestTask;
import cn.brivovia.sns.base.loader.TaskParams;
import cn.brivovia.sns.feed.actions.FeedUtils;
import cn.brivovia.sns.user.homepage.HomePageNavigator;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;
import cn.brivovia.star.tribe.model.StarArgumentsHelper;
import cn.brivovia.star.tribe.model.StarListCallbackTag;
import cn.brivovia.star.tribe.model.StarRankCodes;
import cn.brivovia.star.tribe.model.TaggedRequestCallback;
import cn.brivovia.star.tribe.model.pojo.StarDetailInfo;
import cn.brivovia.star.util.StatReporter;

import in.srain.cube.views.ptr.PendingHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * onNotify reacts to three of these four event ids; a forum_star_count_changed notification
 * reaches it but changes nothing.
 */
@EventSubscriber(value = {"forum_star_count_changed", "base_biz_account_status_change", "sns_relationship_follow_user_state_change", "sns_relationship_follow_unfollow_user_state_change"})
@StatTag(value = "明星部落")
public class StarHomeFragmentEx extends BaseTabFragment implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    // Taken from the "ucid" argument, where 0 means no star and leads to the empty state.
    // Notifications are compared against it to decide whether they concern this page.
    long starUcid;
    // Codes as read by updateFollowState: 1 shows the followed label, 3 the mutual label, 9 hides
    // the button, and any other value shows the follow label.
    int followStatus;
    // Read with a null check by onNotify, share, onClick and onForumMessageClick. While it is null
    // those paths skip their work or use empty strings.
    StarDetailInfo starDetail;

    PtrFrameLayout ptrFrame;
    RelativeLayout baseInfoLayout;
    NGImageView backgroundImage;
    NGImageView photoImage;
    TextView nameText;
    TextView fansCountText;
    TextView rankText;

    NGBorderButton followButton;
    // Taken from the "order_num" argument. When it is positive it overrides the rank that comes
    // with the star detail.
    int orderNum = 0;
    // Falls back to "star_forum_post" when the argument is missing or empty.
    String tabLabel = "star_forum_post";
    // Static, so it is created once on first use and then shared by every instance of this
    // fragment.
    static DisplayOptions avatarOptions;
    // Filled by initMenuItems in menu order: share, star message, refresh.
    ArrayList<MenuItemData> tabItems;
    private PendingHeader pendingHeader2;
    private StarListCallbackTag starModel;

    // Kept so onForumMessageClick can clear this item's red point after the messages are opened.
    MenuItemData postTab;

    /** Creates the forum, rank, fans guild and group tabs for the given star. */
    void setupTabs(StarDetailInfo info) {
        int forumId = info.forumId;
        long ucid = info.ucid;
        String userName = info.userName;
        List<WebPageHost> tabList = new ArrayList<>();

        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        // TextUtils.isEmpty(null) returns true, so postTitle is always the title_forum_post
        // string. The rank and guild titles below work the same way.
        String postTitle = TextUtils.isEmpty(null) ? application.getString(R.string.title_forum_post) : null;
        ThemeListFragment postFragment = (ThemeListFragment) loadFragment(ThemeListFragment.class.getName());
        postFragment.setTitle(postTitle);
        postFragment.pageKey = "star_forum_post";
        // Mode 2 is applied both to a new model and to one the fragment already holds.
        if (postFragment.model == null) {
            postFragment.model = new ThemeListModel(2);
        } else {
            postFragment.model.mode = 2;
        }
        Bundle postArguments = new Bundle();
        postArguments.putInt("fid", forumId);
        // The "fid" entry must be put in before the bundle is handed to the helper with the star's
        // ucid and name.
        StarArgumentsHelper.setStarUserArguments(postArguments, postFragment, ucid, userName);
        tabList.add(postFragment);

        BrivoViaClientApplication rankApplication = BrivoViaClientApplication.getInstance();
        String rankTitle = TextUtils.isEmpty(null) ? rankApplication.getString(R.string.title_star_rank) : null;
        StarListFragment rankFragment = (StarListFragment) loadFragment(StarListFragment.class.getName());
        rankFragment.setTitle(rankTitle);
        rankFragment.tabId = "star_rank";
        // The rank tab gets no argument bundle of its own, only the star's ucid and name through
        // the helper.
        StarArgumentsHelper.setStarUserArguments(null, rankFragment, ucid, userName);
        tabList.add(rankFragment);

        BrivoViaClientApplication guildApplication = BrivoViaClientApplication.getInstance();
        String guildTitle = TextUtils.isEmpty(null) ? guildApplication.getString(R.string.title_fans_guild) : null;
        // For example, ucid 123 gives "<base>/star/guild/base.html?starUcid=123&starUserName="
        // followed by the URI-encoded name.
        String guildUrl = PageRouter.getHtmlUrl(guildApplication) + "/star/guild/base.html?starUcid=" + ucid
                + "&starUserName=" + Uri.encode(userName);
        StarWebFragment guildFragment = (StarWebFragment) loadFragment(StarWebFragment.class.getName());
        Bundle guildArguments = new Bundle();
        guildArguments.putString("url", guildUrl);
        guildFragment.setBundleArguments(guildArguments);
        guildFragment.setTitle(guildTitle);
        ((SlidingChildWebFragment) guildFragment).tagLabel = "star_fans_guild";
        ((SlidingChildWebFragment) guildFragment).originalUrl = guildUrl;
        tabList.add(guildFragment);

        StarGroupListFragment groupFragment = (StarGroupListFragment) loadFragment(StarGroupListFragment.class.getName());
        groupFragment.setTitle(BrivoViaClientApplication.getInstance().getString(R.string.title_im_group));
        groupFragment.tabId = "star_im_group";
        groupFragment.starUserName = userName;
        tabList.add(groupFragment);

        // setTabs has to run before the adapter is attached, because getCount and getItem read the
        // tabs list. setupWithViewPager must come after setAdapter so the tab layout can read the
        // page titles.
        setTabs(tabList);
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    /** Shows the star's background, avatar, name, rank, follow state and fans count. */
    void bindStarInfo(StarDetailInfo info) {
        if (TextUtils.isEmpty(info.backgroundUrl)) {
            // Clearing the request with a null URL before setting the transparent colour keeps an
            // earlier background load from drawing over the empty state.
            backgroundImage.displayImageWithOptions(null, null);
            backgroundImage.setImageResource(android.R.color.transparent);
        } else {
            backgroundImage.displayImageWithOptions(info.backgroundUrl, ImageOptions.defaultOptions());
        }
        if (TextUtils.isEmpty(info.photoUrl)) {
            photoImage.displayImageWithOptions(CacheFileReader.DRAWABLE.wrap("2130839073"), null);
        } else {
            NGImageView avatarView = photoImage;
            String photoUrl = info.photoUrl;
            // Rounded options use the default avatar as placeholder and a 3dp corner radius
            // converted to pixels.
            if (avatarOptions == null) {
                avatarOptions = ImageOptions.createRoundedOptions(R.drawable.user_default_avatar, 0, 0,
                        (int) mApp.getResources().getDimension(R.dimen.radius_3dp));
            }
            avatarView.displayImageWithOptions(photoUrl, avatarOptions);
        }
        nameText.setText(info.userName);
        // The button is looked up again here so updateFollowState acts on the view in the current
        // root.
        followButton = (NGBorderButton) findViewById(R.id.star_home_button_follow);
        // For example, orderNum 5 shows rank 5 whatever the server says. With orderNum 0 and
        // info.orderNo 12, the rank shown is 12.
        rankText.setText(mApp.getString(R.string.rank_text, Integer.valueOf(orderNum > 0 ? orderNum : info.orderNo)));
        // This also stores the status in followStatus, which the follow button's click handler
        // relies on.
        updateFollowState(info.followStatus);
        applyTitle(info.userName);
        fansCountText.setText(mApp.getString(R.string.star_fans_count, FeedUtils.formatCount(info.fansCount)));
    }

    // The star message item is also kept in postTab so its red point can be cleared later.
    void initMenuItems() {
        tabItems = new ArrayList<>();
        postTab = MorePopupMenu.createStarMessageItem();
        tabItems.add(MorePopupMenu.createShareItem());
        tabItems.add(postTab);
        tabItems.add(createRefreshItem());
    }

    // The item's order is the enum ordinal of REFRESH, and its icon comes from MenuManager for
    // that type in its unselected form.
    private static MenuItemData createRefreshItem() {
        MenuItemData item = new MenuItemData();
        item.type = MenuType.REFRESH;
        item.title = BrivoViaClientApplication.getInstance().getString(R.string.star_home_menu_refresh);
        item.iconRes = MenuManager.iconFor(item.type, false);
        item.order = MenuType.REFRESH.ordinal();
        return item;
    }

    // The error view's click listener is given this fragment, so a tap on the error view is
    // handled by a helper that holds a reference to the page.
    void showLoadError() {
        setViewState(NGStateView.ViewState.ERROR);
        mNGStateView.setErrorClickListener(new HomeRefreshClickListener(this));
    }

    /** Creates a tab's fragment by its class name and hands it the navigator. */
    private BaseFragment loadFragment(String className) {
        try {
            // The class needs a public no-argument constructor. Any failure is rethrown as an
            // IllegalStateException carrying the class name, so a bad name fails at tab setup
            // instead of yielding a null tab.
            BaseFragment fragment = (BaseFragment) Class.forName(className).newInstance();
            fragment.setEnvironment(getEnvironment());
            return fragment;
        } catch (Exception e) {
            throw new IllegalStateException(className, e);
        }
    }

    /** Selects the tab whose URL is the given label; the first tab when none has it. */
    void selectTabByUrl(String label) {
        // A null label, or one that matches no tab, leaves index at 0, so the first tab is
        // selected.
        int index = 0;
        for (int i = 0; i < tabs.size(); i++) {
            if (label != null && label.equals(tabs.get(i).getUrl())) {
                index = i;
                break;
            }
        }
        selectTab(index);
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are built only once. When the fragment's view is created again, the existing
        // root is reused: the arguments are not read again and no new request is sent.
        if (null == mRootView) {
           
            mRootView = inflater.inflate(R.layout.star_home_coordinator_fragment, null);
            baseInfoLayout = (RelativeLayout) findViewById(R.id.star_home_base_info);
            mNGStateView = (NGStateView) findViewById(R.id.special_container);

            ptrFrame = (PtrFrameLayout) findViewById(R.id.prtframelayout);
            pendingHeader2 = new PendingHeader(getActivity());
            // A width of -1 is MATCH_PARENT. The header height is 300dp converted to pixels.
            pendingHeader2.setLayoutParams(new ViewGroup.LayoutParams(-1, ToastUtil.dpToPx(mApp, 300.0f)));
            ptrFrame.setHeaderView(pendingHeader2);
            ptrFrame.setKeepHeaderWhenRefresh(true);
            // The same 108 size is used for the resting offset during refresh and for the pull
            // distance that triggers a refresh.
            ptrFrame.setOffsetToKeepHeaderWhileLoading(mApp.getResources().getDimensionPixelSize(R.dimen.size_108));
            ptrFrame.setOffsetToRefresh(mApp.getResources().getDimensionPixelSize(R.dimen.size_108));
            ptrFrame.setPtrHandler(new HomePtrHandler(this));
            backgroundImage = (NGImageView) findViewById(R.id.star_home_background);

            photoImage = (NGImageView) findViewById(R.id.iv_star_img);
            photoImage.setOnClickListener(this);
            nameText = (TextView) findViewById(R.id.tv_star_home_name);
            fansCountText = (TextView) findViewById(R.id.tv_star_home_fans_count);
            rankText = (TextView) findViewById(R.id.tv_star_rank);
            followButton = (NGBorderButton) findViewById(R.id.star_home_button_follow);
            followButton.setOnClickListener(this);
      
            viewPager = (CustomViewPager) findViewById(R.id.viewpager);
            // Swiping is turned off, so pages change only through the tab layout, without a scroll
            // animation.
            viewPager.setPagingEnabled(false);
            viewPager.smoothScroll = false;
          
            tabLayout = (TabLayout) findViewById(R.id.tab_layout);
            // Tab events go through ForwardingTabListener to this fragment's onTabSelected,
            // onTabUnselected and onTabReselected.
            tabLayout.tabSelectedListener = new ForwardingTabListener(this);
         
            toolBar = (SubToolBar) findViewById(R.id.header_bar);
            toolBar.imRefer = "mxlm_xbldy";
            toolBar.listener = new HomeTitleBarCallback(this);
            toolBar.setMoreButtonVisible(true);
            mMenuLogicInfo = new MenuConfig();
            mMenuLogicInfo.myThreadAction = this::onFloatViewClick;
            mMenuLogicInfo.starMessageAction = this::onForumMessageClick;
            mMenuLogicInfo.shareAction = this::share;
            // The lambda reads the starUcid field when the item is tapped, not when it is created,
            // so a refresh uses the current ucid.
            mMenuLogicInfo.refreshAction = item -> loadStarDetail(starUcid);
            starModel = new StarListCallbackTag();
            Bundle arguments = getBundleArguments();
            // A missing "ucid" gives 0, which selects the empty state below.
            starUcid = arguments.getLong("ucid", 0);
            orderNum = arguments.getInt("order_num", 0);

            tabLabel = arguments.getString("bundle_tab_label");
            if (TextUtils.isEmpty(tabLabel)) {
                tabLabel = "star_forum_post";
            }

            if (starUcid == 0) {
                setViewState(NGStateView.ViewState.EMPTY);
            } else {
                // The loading state is applied to the state view directly before the request goes
                // out. The view-open stat is reported only for a real ucid.
                mNGStateView.applyState(NGStateView.ViewState.LOADING);
                loadStarDetail(starUcid);
                StatReporter.reportAll("pg_starprofile", "fx_mxbd_mxldy", String.valueOf(starUcid), null);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting to the pager's queue runs HomeLayoutTask after the current pending view work
        // instead of inside onResume itself.
        this.viewPager.post(new HomeLayoutTask(this));
    }

    // The parameter shadows the field of the same name. The request sends {"starUcid": ucid} as
    // JSON to the profile star detail API on host 5 and parses the reply as StarDetailInfo.
    // TaggedRequestCallback pairs that result with the starModel tag.
    void loadStarDetail(long starUcid) {
        StarListCallbackTag model = this.starModel;
        StarDetailRequestCallback callback = new StarDetailRequestCallback(this);
        TaskParams request = new TaskParams.TaskParamsBuilder()
                .setParams(TaskParams.builder().put("starUcid", starUcid).toJson())
                .setUri("/api/profile.star.detail")
                .setHost(5)
                .setResultClass(StarDetailInfo.class)
                .build();
        new ApiRequestTask(request).execute(new TaggedRequestCallback(model, callback));
    }

    // The status is stored before the view check, so it is kept even when the button cannot be
    // found and the method returns early.
    private void updateFollowState(int follow_status) {
        this.followStatus = follow_status;
        if (followButton == null) {
            followButton = (NGBorderButton) findViewById(R.id.star_home_button_follow);
            if (followButton == null) {
                return;
            }
        }
        // The button is enabled again on every call, whatever state it was left in before.
        followButton.setEnabled(true);
        if (follow_status == 1) {
            followButton.setText(mApp.getString(R.string.followed));
        } else if (follow_status == 3) {
            followButton.setText(mApp.getString(R.string.each_follow));
        } else {
            followButton.setText(mApp.getString(R.string.follow));
        }
        // Status 9 hides the button. Every other status makes it visible again, so a later change
        // away from 9 shows it once more.
        if (follow_status == 9) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNotify(Notification2 notification) {
        // Each branch below handles one of the other subscribed ids.
        if (!"forum_star_count_changed".equals(notification.id)) {

            if (notification.id.equals("sns_relationship_follow_user_state_change")) {
                long targetUcid = notification.bundle.getLong("targetUcid", 0);
                FollowUserResult relationship = notification.bundle.getParcelable("key_bundle_relationship_result");
                // Updates apply only when a relationship result is present and its target is this
                // page's star.
                if (relationship != null && targetUcid == this.starUcid) {
                    updateFollowState(relationship.getFollowStatus());
                }
            } else {
                if ("base_biz_account_status_change".equals(notification.id)) {
                    // After a login or logout the follow state is no longer known, so the current
                    // relationship for this star is requested and applied when the result arrives.
                    Bundle bundle = new Bundle();
                    bundle.putLong("targetUcid", this.starUcid);
                    sendMessageForResult("sns_relationship_follow_user_status", bundle, new IResultListener() {
                        @Override
                        public void onResult(Bundle bundle) {
                            FollowUserResult followUserResult = (FollowUserResult) bundle.getParcelable("key_bundle_relationship_result");
                            if (followUserResult != null) {
                                int newFollowStatus = followUserResult.getFollowStatus();
                                updateFollowState(newFollowStatus);
                            }
                        }
                    });
                } else if ("sns_relationship_follow_unfollow_user_state_change".equals(notification.id)) {
                    long targetUcid2 = notification.bundle.getLong("targetUcid", 0);
                    FollowUserResult relationship2 = notification.bundle.getParcelable("key_bundle_relationship_result");
                    if (relationship2 != null && targetUcid2 == this.starUcid) {
                        int newStatus = relationship2.getFollowStatus();
                        if (this.starDetail != null) {
                            // For example, with 10 fans a new status of 1 or 3 gives 11, and any
                            // other status gives 9. Only the displayed value is clamped at 0; the
                            // stored count can go below it.
                            if (newStatus == 1 || newStatus == 3) {
                                this.starDetail.fansCount++;
                            } else {
                                this.starDetail.fansCount--;
                            }
                            int fansCount = this.starDetail.fansCount;
                            if (fansCount < 0) {
                                fansCount = 0;
                            }
                            this.fansCountText.setText(mApp.getString(R.string.star_fans_count, new Object[]{FeedUtils.formatCount(fansCount)}));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void share() {
        ShareParameter shareParameter = new ShareParameter();
        // The share title uses the star's name, or an empty string while no detail is loaded.
        String shareContent = getString(R.string.star_home_share_title, new Object[]{this.starDetail == null ? "" : this.starDetail.userName});
        String shareSummary = getString(R.string.star_home_share_content);
        String shareUrl = DynamicConfigCenter.getInstance().getString("star_detail_page_share_url");
        // Both config strings are format patterns. The target pattern is filled with the ucid and
        // URL-encoded, then the share pattern is filled with the ucid and that encoded target.
        // With ucid 42 both placeholders of the target get 42 before encoding.
        shareUrl = String.format(shareUrl, new Object[]{Long.valueOf(this.starUcid), Uri.encode(String.format(DynamicConfigCenter.getInstance().getString("star_detail_page_share_url_target"), new Object[]{Long.valueOf(this.starUcid)}))});
        String photoUrl = this.starDetail == null ? "" : this.starDetail.photoUrl;
        shareParameter.put("title", shareContent);
        // The non-greedy pattern removes tags one at a time, even across line breaks, so
        // "<b>Hi</b>" becomes "Hi".
        shareParameter.put("content", shareSummary.replaceAll("<(.|\n)*?>", ""));
        shareParameter.put("shareUrl", shareUrl);
        shareParameter.put("adWord", "");
        shareParameter.put("adUrl", "");
        shareParameter.put("iconUrl", photoUrl);
        shareParameter.put("from", "self");
        // The share stat is sent before the share sheet opens.
        StatSender.sendShareStat(shareParameter);
        ShareHelper.share(getActivity(), shareParameter);
    }

    @Override
    public void onClick(View view) {
    	switch (view.getId()) {
        case R.id.iv_star_img:
        	// Avatar taps do nothing until the star detail is loaded.
        	if(starDetail != null){
        		Bundle bundle = new Bundle();
                long ucid = starDetail.ucid;
                AccountManager.getInstance();
                // The extra stat is sent only when the star being viewed is the logged-in account
                // itself.
                if (ucid == AccountManager.getUcid()) {
                    StatReporter.reportAll("detail_myhome", "wdzy_all_mxbl_all", null, null);
                }
                bundle.putString("title", starDetail.userName);
        		// The home page is opened with the starUcid field, and the star's name is passed
        		// as the page title.
        		HomePageNavigator.open(starUcid, 16, null, bundle);
        	}
        	break;
        case R.id.star_home_button_follow:

            Bundle bundle = new Bundle();
            bundle.putLong("targetUcid", this.starUcid);
            bundle.putBoolean("ignore_login_callback", true);
            String messageName;
            // Statuses 1 and 3 mean the user already follows the star, so the button cancels. Any
            // other status sends a follow request.
            switch (this.followStatus) {
                case 1:
                case 3:
                    messageName = "sns_relationship_follow_star_cancel";
                    break;
                default:
                    messageName = "sns_relationship_follow_star_add";
                    break;
            }
            int i = this.followStatus;
            // The "n"/"y" flag is computed from the status before the request, so it shows whether
            // this tap follows ("y") or cancels ("n").
            StatReporter.reportAll("btn_attention", "mxbl_all", (i == 1 || i == 3) ? "n" : "y", StarRankCodes.getRankCode(this.followStatus));
            sendMessageForResult(messageName, bundle, new IResultListener() {
                @Override
                public void onResult(Bundle resultBundle) {
                    // On success the result stat reads followStatus when the callback runs, so an
                    // update made by onNotify in the meantime changes the flag.
                    if (resultBundle.getBoolean("result")) {
                        long targetUcid = resultBundle.getLong("targetUcid");
                        int i = followStatus;
                        String ismx = (i == 1 || i == 3) ? "n" : "y";
                        StatReporter.reportAll("btn_attention", "mxbl_all", String.valueOf(targetUcid), ismx);
                    }
                }
            });
            break;

        }
    }
    
    // Reads the outer fragment's tabs list on each call, so its count and pages follow whatever
    // setTabs last installed. Each tab is cast to Fragment.
    private final class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            return (Fragment) getTab(position);
        }

        @Override
        public final int getCount() {
            return StarHomeFragmentEx.this.tabs.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            WebPageHost host = getTab(position);
            // A missing tab gets an empty title instead of null.
            return host != null ? host.getTitle() : "";
        }
    }

    public final void onFloatViewClick() {
        // The thread opener runs only after the login step that this call starts.
        login(new MyThreadsOpener(this), mApp.getString(R.string.login), "", "floatview", "");
    }

    public final void onForumMessageClick(MenuConfig menuConfig) {
        // Without loaded star details there is no forum id, so the menu item does nothing.
        if (starDetail == null) {
            return;
        }
        // The messages page title is the star's name followed by a fixed suffix.
        MorePopupMenu.openForumMessagesOrLogin(menuConfig,starDetail.forumId, starDetail.userName+"-贴子动态", 2);
        // The red point is cleared on the local menu item, and the click is broadcast with the
        // forum id.
        postTab.redPointNumber = 0;
        postTab.showRedPoint = false;
        Bundle sendBundle = new Bundle();
        sendBundle.putInt("fid", starDetail.forumId);
        sendNotification("star_detail_click_post_new_message", sendBundle);
    }
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        WebPageHost fragment = getTab(tab.position);
        // Only the forum post list gets the pager, and it does so each time it is selected.
        // onTabUnselected tells it when it is left.
        if (fragment instanceof ThemeListFragment) {
            ((ThemeListFragment) fragment).onPageSelected(this.viewPager);
        }
        
        int i = tab.position;
        // Switching tabs hides any open soft keyboard through the pager's window token.
        ToastUtil.hideKeyboard(this.mApp, this.viewPager.getWindowToken());
        String tabUrl = getTab(i).getUrl();
        String page = null;
        // Each known tab id maps to a stat page name. An unknown id leaves page null, and null is
        // still passed to the stat calls below.
        if ("star_forum_post".equals(tabUrl)) {
        	page = "pg_bbs";
		}else if ("star_rank".equals(tabUrl)) {
			page = "pg_topfans";
		}else if ("star_fans_guild".equals(tabUrl)) {
			page = "pg_guild";
		}else if ("star_im_group".equals(tabUrl)) {
			page = "pg_group";
		}
        
        StatAggregator.getInstance().addStatWithExtra(page, "mxldy_all", String.valueOf(starUcid));
        BehaviorStat.getInstance().addDoWhatStat(tabUrl, new String[0]);
        StatReporter.reportMxldyAll(page, String.valueOf(starUcid));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        WebPageHost fragment = getTab(tab.position);
        // Pairs with onTabSelected: only the forum post list is told when it loses the pager.
        if (fragment instanceof ThemeListFragment) {
            ((ThemeListFragment) fragment).onPageUnselected();
        }
    }

    // Reselecting the current tab does nothing.
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

}
