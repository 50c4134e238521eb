/*
 * Shows a star's profile page: a header with background, avatar, name, rank, fan count and a
 * follow button, above four tabs (forum posts, fan rank, fans guild web page, IM groups) held in a
 * pager inside a sliding drawer with pull-to-refresh. onCreateView wires the views once, reads the
 * star's "ucid" argument and, when it is non-zero, requests the star detail. The static helpers
 * take the fragment as a parameter and fill the header and tabs from a StarDetailInfo, or switch
 * to the error state. The follow state lives in followStatus; notifications and the results of
 * follow and unfollow messages refresh it, and follow-change notifications adjust the shown fan
 * count locally. Tab selection tells pages that implement RefreshListener when they are shown or
 * hidden, and logs a page event.
 */
package cn.brivovia.sns.user.star;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.library.uilib.generic.menudrawer.MenuDrawer;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;
import cn.brivovia.sns.user.star.model.pojo.StarDetailInfo;

import in.srain.cube.views.ptr.DropsWaterHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

import unnamed.AccountManager;
import unnamed.ApiExecutor;
import unnamed.ApiRequest;
import unnamed.ErrorRetryListener;
import unnamed.FinishUpdateRunnable;
import unnamed.FloatButtonListener;
import unnamed.FloatMenu;
import unnamed.FragmentFactoryHelper;
import unnamed.ImageLoader2;
import unnamed.ImageLoaderConfig;
import unnamed.ImageOptions;
import unnamed.LoginCallback;
import unnamed.NumberFormatter;
import unnamed.PostClickListener;
import unnamed.PostFragment;
import unnamed.PostFragmentFactory;
import unnamed.ProfileNavigator;
import unnamed.PtrUiHandler;
import unnamed.PullRefreshHandler;
import unnamed.RefreshListener;
import unnamed.SlidingChild;
import unnamed.StarDetailCallback;
import unnamed.StarDetailPresenter;
import unnamed.StarDetailResponseListener;
import unnamed.TabPage;
import unnamed.TabSelectionListener;
import unnamed.TabStatsHelper;
import unnamed.ToastUtil;
import unnamed.ToolBarListener;
import unnamed.UserStatsMgr;
import unnamed.WebHost;

@EventSubscriber({
        "forum_star_count_changed",
        "base_biz_account_status_change",
        "sns_relationship_follow_user_state_change",
        "sns_relationship_follow_unfollow_user_state_change"})
public class StarHomeFragment extends BaseTabFragment implements View.OnClickListener, TabLayout.OnTabSelectedListener,
        PostClickListener, FloatButtonListener {

    // Shared by every instance of this fragment; bindStarHeader creates it the first time an
    // avatar URL is shown and reuses it after that.
    private static ImageOptions.DisplayConfig avatarOptions;

    // Wraps the pager: onCreateView makes the pager its scrollChild and turns on checkChildScroll.
    private SlidingDrawer drawer;
    /**
     * PtrFrameLayout 下拉刷新框
     */
    private PtrFrameLayout refreshLayout;
    /**
     * 下拉刷新头部View
     */
    private DropsWaterHeader waterHeader;

    // Last detail passed to bindStarHeader; null until then. The avatar click and the fan-count
    // update check for null before using it.
    private StarDetailInfo starDetail;

    private ImageView backgroundImage;

    private ImageView avatarImage;

    private Button followButton;

    // Star user id from the "ucid" argument, defaulting to 0. Zero shows the empty state and sends
    // no request; notification handlers compare targetUcid against it.
    private long starUcid;

    private TextView nameText;

    private TextView fansCountText;

    private TextView rankText;

    private StarDetailPresenter detailPresenter;

    // Last status given to updateFollowButton. onClick treats 1 and 3 as already followed and
    // sends a cancel message for them; any other value sends an add message.
    private int followStatus;

    // Float-menu items built by initFloatMenuItems: the default item at index 0, then the post
    // item.
    private ArrayList<PostFragment> pageFragments;

    // The post item also stored in pageFragments; onPostClick clears its badge.
    private PostFragment postFragmentModel;

    // Tab label from the "bundle_tab_label" argument; onCreateView falls back to "star_forum_post"
    // when it is missing or empty.
    private String tagLabel = "star_forum_post";

    // Takes the tab page at index and casts it to Fragment and then SlidingChild to hand it the
    // drawer and pager; a page that is not a SlidingChild throws ClassCastException.
    public static void attachDrawer(StarHomeFragment fragment, int index) {
        ((SlidingChild) (Fragment) fragment.getTabPage(index)).attach(fragment.drawer, fragment.viewPager);
    }

    // Builds the tab pages in a fixed order (posts, rank, guild, groups), giving each a tagLabel
    // that trackTabPage maps to a page name. setTabPages must run before the adapter is bound,
    // because the adapter's getCount and getItem read those pages.
    public static void setupTabPages(StarHomeFragment fragment, StarDetailInfo info) {
        String noTitle = null;
        int forumId = info.forumId;
        long ucid = info.ucid;
        String userName = info.userName;
        Environment environment = fragment.getEnvironment();
        List<TabPage> list = new ArrayList<>();

        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        // TextUtils.isEmpty(null) is true, so this title always comes from the string resource;
        // the same holds for the rank and guild titles.
        String postTitle = TextUtils.isEmpty(null) ? application.getString(R.string.title_forum_post) : null;
        ForumListFragment postFragment = new ForumListFragment();
        postFragment.setEnvironment(environment);
        postFragment.setTitle(postTitle);
        postFragment.tagLabel = "star_forum_post";
        // The bundle carries the forum id as "fid" and goes to FragmentFactoryHelper.putStarArgs
        // with the star's ucid and name.
        Bundle bundle = new Bundle();
        bundle.putInt("fid", forumId);
        FragmentFactoryHelper.putStarArgs(bundle, postFragment, ucid, userName);
        list.add(postFragment);

        BrivoViaClientApplication rankApplication = BrivoViaClientApplication.getInstance();
        String rankTitle = TextUtils.isEmpty(null) ? rankApplication.getString(R.string.title_star_rank) : null;
        StarListFragment rankFragment = new StarListFragment();
        rankFragment.setEnvironment(environment);
        rankFragment.setTitle(rankTitle);
        rankFragment.tagLabel = "star_rank";
        // The rank page passes a null bundle, so only the ucid, name and fragment reach
        // putStarArgs.
        FragmentFactoryHelper.putStarArgs(null, rankFragment, ucid, userName);
        list.add(rankFragment);

        BrivoViaClientApplication guildApplication = BrivoViaClientApplication.getInstance();
        String guildTitle = TextUtils.isEmpty(null) ? guildApplication.getString(R.string.title_fans_guild) : noTitle;
        // For ucid 123 the URL is the web host base followed by
        // "/star/guild/base.html?starUcid=123&starUserName=" and the URL-encoded user name.
        String guildUrl = WebHost.getBaseUrl(guildApplication) + "/star/guild/base.html?starUcid=" + ucid + "&starUserName=" + Uri.encode(userName);
        StarWebFragment guildFragment = new StarWebFragment();
        Bundle guildBundle = new Bundle();
        // The guild page receives the URL twice: in its argument bundle under "url" and directly
        // in its url field.
        guildBundle.putString("url", guildUrl);
        guildFragment.setBundleArguments(guildBundle);
        guildFragment.setTitle(guildTitle);
        guildFragment.tagLabel = "star_fans_guild";
        guildFragment.url = guildUrl;
        list.add(guildFragment);

        StarGroupListFragment groupFragment = new StarGroupListFragment();
        groupFragment.setEnvironment(environment);
        groupFragment.setTitle(BrivoViaClientApplication.getInstance().getString(R.string.title_im_group));
        groupFragment.tagLabel = "star_im_group";
        // The group page gets only the star's user name, not the ucid.
        groupFragment.starUserName = userName;
        list.add(groupFragment);

        fragment.setTabPages(list);
        // fragment.new binds the adapter to this fragment, so getItem and getCount read its tab
        // pages; the child fragment manager keeps the pages scoped to this fragment.
        fragment.viewPager.bindAdapter(fragment.new StarPagerAdapter(fragment.getChildFragmentManager()));
        fragment.tabLayout.bindViewPager(fragment.viewPager);
    }

    // Stores info as starDetail and fills the header. An empty background URL clears the image to
    // transparent, and an empty photo URL shows the default avatar without using the rounded
    // options.
    public static void bindStarHeader(StarHomeFragment fragment, StarDetailInfo info) {
        fragment.starDetail = info;
        if (TextUtils.isEmpty(info.backgroundUrl)) {
            fragment.backgroundImage.setImageResource(android.R.color.transparent);
        } else {
            ImageLoader2.getInstance().displayImage(info.backgroundUrl, fragment.backgroundImage, ImageLoaderConfig.defaultOptions());
        }
        if (TextUtils.isEmpty(info.photoUrl)) {
            fragment.avatarImage.setImageResource(R.drawable.user_default_avatar);
        } else {
            ImageLoader2 loader = ImageLoader2.getInstance();
            String photoUrl = info.photoUrl;
            ImageView avatar = fragment.avatarImage;
            // 圆角头像配置只创建一次
            if (avatarOptions == null) {
                avatarOptions = ImageLoaderConfig.roundedOptions(R.drawable.user_default_avatar, 0, 0,
                        (int) fragment.application.getResources().getDimension(R.dimen.radius_3dp));
            }
            loader.displayImage(photoUrl, avatar, avatarOptions);
        }
        fragment.nameText.setText(info.userName);
        // orderNo is boxed to fill the rank_text format string.
        fragment.rankText.setText(fragment.application.getString(R.string.rank_text, Integer.valueOf(info.orderNo)));
        // Looks the follow button up again before updateFollowButton sets its text and visibility
        // from the loaded status.
        fragment.followButton = (Button) fragment.findView(R.id.game_detail_button_follow);
        fragment.updateFollowButton(info.followStatus);
        fragment.setTitle(info.userName);
        // Shows fansCount as loaded, formatted by NumberFormatter; onNotify later recomputes this
        // text after follow changes.
        fragment.fansCountText.setText(fragment.application.getString(R.string.star_fans_count, NumberFormatter.format(info.fansCount)));
    }

    // Makes a new list on each call, so earlier items are dropped; postFragmentModel always points
    // at the item at index 1.
    public static void initFloatMenuItems(StarHomeFragment fragment) {
        fragment.pageFragments = new ArrayList<>();
        fragment.postFragmentModel = PostFragmentFactory.createPostItem();
        fragment.pageFragments.add(PostFragmentFactory.createDefaultItem());
        fragment.pageFragments.add(fragment.postFragmentModel);
    }

    // Shows the error state with no message, and attaches a retry listener built around this
    // fragment.
    public static void showLoadError(StarHomeFragment fragment) {
        fragment.setViewState(NGStateView.State.ERROR, null, 0);
        fragment.stateView.setRetryListener(new ErrorRetryListener(fragment));
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole setup, including the detail request and the page event, runs only while
        // rootView is null. A recreated view that reuses rootView is neither inflated nor loaded
        // again, and super.onCreateView runs in both cases.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.star_home_fragment, null);

            stateView = (NGStateView) findView(R.id.special_container);

            drawer = (SlidingDrawer) findView(R.id.drawer);
            drawer.setTouchMode(2);
            drawer.setMode(MenuDrawer.Mode.FULL);
            drawer.checkChildScroll = true;
            tabLayout = (TabLayout) findView(R.id.tabLayout);
            viewPager = (CustomViewPager) findView(R.id.game_detail_viewpager);
            // With paging off, pages change only through the tab layout, and without the switch
            // animation.
            viewPager.setPagingEnabled(false);
            viewPager.animateSwitch = false;
            drawer.scrollChild = viewPager;
            // Tab selection events go through a TabSelectionListener built around this fragment.
            tabLayout.tabSelectedListener = new TabSelectionListener(this);

            backgroundImage = (ImageView) findView(R.id.star_home_background);

            avatarImage = (ImageView) findView(R.id.iv_star_img);
            avatarImage.setOnClickListener(this);

            nameText = (TextView) findView(R.id.tv_star_home_name);
            fansCountText = (TextView) findView(R.id.tv_star_home_fans_count);
            rankText = (TextView) findView(R.id.tv_star_rank);

            followButton = (Button) findView(R.id.game_detail_button_follow);
            followButton.setOnClickListener(this);

            // 下拉刷新
            refreshLayout = (PtrFrameLayout) findView(R.id.prtframelayout);
            // The water-drop header is registered with the refresh layout both as its header view
            // and as a UI handler, and pull events go to a PullRefreshHandler built around this
            // fragment.
            waterHeader = new DropsWaterHeader(getActivity());
            refreshLayout.a((View) waterHeader);
            refreshLayout.a((PtrUiHandler) waterHeader);
            refreshLayout.m = new PullRefreshHandler(this);
            drawer.setDrawerEnabled(true);

            // Content state is set first, then replaced below by EMPTY or LOADING depending on
            // starUcid.
            stateView.setState(NGStateView.State.CONTENT);

            toolBar = (SubToolBar) findView(R.id.header_bar);
            toolBar.actionListener = new ToolBarListener(this);
            toolBar.setBackVisible(true);


            floatMenu = new FloatMenu();
            floatMenu.postClickListener = this;
            floatMenu.floatButtonListener = this;
            detailPresenter = new StarDetailPresenter();

            Bundle bundle = getBundleArguments();
            starUcid = bundle.getLong("ucid", 0);
            tagLabel = bundle.getString("bundle_tab_label");

            if (TextUtils.isEmpty(tagLabel)) {
                tagLabel = "star_forum_post";
            }

            // A missing "ucid" argument reads as 0 and leaves the page empty, with no request and
            // no page event.
            if (starUcid == 0L) {
                setViewState(NGStateView.State.EMPTY, null, 0);
            } else {
                stateView.setState(NGStateView.State.LOADING);
                //发送请求
                loadStarDetail(starUcid);

                // 统计埋点
                UserStatsMgr.getInstance().logPageEvent("pg_starprofile", "fx_mxbd_mxldy", String.valueOf(starUcid));
            }
        }


        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void beforePopBackStackTo(Bundle bundle) {
        super.beforePopBackStackTo(bundle);
    }

    // Posts starUcid to "/api/profile.star.detail" with cache strategy 5, expecting a
    // StarDetailInfo. The response goes to a StarDetailResponseListener holding the presenter and
    // a callback built around this fragment.
    private void loadStarDetail(long starUcid) {
        StarDetailPresenter presenter = this.detailPresenter;
        StarDetailCallback callback = new StarDetailCallback(this);
        ApiRequest.Builder builder = new ApiRequest.Builder()
                .setParams(ApiRequest.newParams().put("starUcid", starUcid).build())
                .setPath("/api/profile.star.detail");
        builder.options.cacheStrategy = 5;
        ApiRequest request = builder.setResultType(StarDetailInfo.class).build();
        new ApiExecutor(request).execute(new StarDetailResponseListener(presenter, callback));
    }

    @Override
    public void onNotify(Notification notification) {
        // Handles the ids listed in @EventSubscriber; "forum_star_count_changed" is received but
        // deliberately ignored.
        if ("forum_star_count_changed".equals(notification.mId)) {
            // 明星数量变化无需处理

        } else if (notification.mId.equals("sns_relationship_follow_user_state_change")) {
            // A missing targetUcid reads as 0, so the status is applied only when the notification
            // names this star and carries a result.
            long targetUcid = notification.mBundleData.getLong("targetUcid", 0);

            FollowUserResult result = notification.mBundleData.getParcelable("key_bundle_relationship_result");

            // 更新关注状态
            if (result != null && targetUcid == this.starUcid) {
                updateFollowButton(result.getFollowStatus());
            }

        } else if ("base_biz_account_status_change".equals(notification.mId)) {
            // 登录状态改变，查询更新关注状态
            Bundle b = new Bundle();
            b.putLong("targetUcid", starUcid);
            // After a login change, asks for the current follow status of starUcid; a non-null
            // result updates the button.
            sendMessageForResult("sns_relationship_follow_user_status", b, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    FollowUserResult result = bundle.getParcelable("key_bundle_relationship_result");

                    // 更新关注状态
                    if (result != null) {
                        int statusFlag = result.getFollowStatus();
                        updateFollowButton(statusFlag);
                    }
                }
            });
        } else if ("sns_relationship_follow_unfollow_user_state_change".equals(notification.mId)) {

            //更新粉丝量

            long targetUcid = notification.mBundleData.getLong("targetUcid", 0);

            FollowUserResult result = notification.mBundleData.getParcelable("key_bundle_relationship_result");

            // 更新关注状态
            if (result != null && targetUcid == this.starUcid) {

                int statusFlag = result.getFollowStatus();

                if (starDetail != null) {
                    // Statuses 1 and 3 count as a new follow and any other status as an unfollow.
                    // Example: with 10 fans, status 3 gives 11 and status 0 gives 9.
                    if (statusFlag == 1 || statusFlag == 3) {
                        starDetail.fansCount++;
                    } else {
                        starDetail.fansCount--;
                    }


                    StarDetailInfo detailInfo = starDetail;

                    // Only the display is clamped: a stored count of 0 followed by an unfollow
                    // becomes -1 but shows 0, and a later follow stores 0 again.
                    int fansCount = detailInfo.fansCount < 0 ? 0 : detailInfo.fansCount;

                    fansCountText.setText(application.getString(R.string.star_fans_count, NumberFormatter.format(fansCount)));
                }
            }

        }
    }

    // Records the status and re-enables the button. Status 1 reads "followed", 3 reads "each
    // follow", anything else reads "follow"; status 9 also hides the button, and every other
    // status shows it.
    private void updateFollowButton(int status) {
        followStatus = status;
        followButton.setEnabled(true);
        if (status == 1) {
            followButton.setText(application.getString(R.string.followed));
        } else if (status == 3) {
            followButton.setText(application.getString(R.string.each_follow));
        } else {
            followButton.setText(application.getString(R.string.follow));
        }

        if (status == 9) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPostClick(FloatMenu fm) {


        // Dereferences starDetail without a check, so this relies on bindStarHeader having run.
        // The editor title is the star's name plus "-贴子动态", e.g. "Alice-贴子动态".
        PostFragmentFactory.openPostEditor(fm, starDetail.forumId, this.starDetail.userName + "-贴子动态", 2);
        // Clears the post item's badge, then broadcasts the forum id so other listeners can react
        // to the opened post list.
        postFragmentModel.badgeCount = 0;
        postFragmentModel.showBadge = false;

        Bundle bundle = new Bundle();
        bundle.putInt("fid", starDetail.forumId);

        sendNotification("star_detail_click_post_new_message", bundle);
    }

    @Override
    public final void onFloatButtonClick() {
        // Asks for login with the login string as title and "floatview" as the source;
        // LoginCallback continues after login.
        ensureLogin(new LoginCallback(this), this.application.getString(R.string.login), "", "floatview", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.game_detail_button_follow:

                Bundle b = new Bundle();
                b.putLong("targetUcid", starUcid);
                // The follow request carries "ignore_login_callback" set to true along with the
                // star's ucid.
                b.putBoolean("ignore_login_callback", true);
                String msgId;

                switch (followStatus) {
                    case 1:
                        msgId = "sns_relationship_follow_star_cancel";
                        break;
                    case 3:
                        msgId = "sns_relationship_follow_star_cancel";
                        break;
                    default:
                        msgId = "sns_relationship_follow_star_add";
                }

                // 埋点
                boolean isFollowed = followStatus == 3 || followStatus == 1;
                // Logs "y" when the star was already followed (status 1 or 3), otherwise "n", plus
                // TabStatsHelper's value for the status.
                UserStatsMgr.getInstance().logClickEvent("btn_attention", "mxbl_all", isFollowed ? "y" : "n", TabStatsHelper.statsValue(followStatus));

                // Whether the call adds or cancels, a non-null result updates the button from the
                // status it returns.
                sendMessageForResult(msgId, b, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        FollowUserResult result = bundle.getParcelable("key_bundle_relationship_result");

                        // 更新关注状态
                        if (result != null) {
                            int statusFlag = result.getFollowStatus();
                            updateFollowButton(statusFlag);
                        }
                    }
                });
                break;
            case R.id.iv_star_img:
                // Ignored until the detail is loaded. An extra event is logged when the star is
                // the logged-in account; the profile opens for starUcid with mode 16 and the
                // star's name as title.
                if (starDetail != null) {

                    Bundle mbundle = new Bundle();
                    long ucid = starDetail.ucid;
                    AccountManager.getInstance();
                    if (ucid == AccountManager.getUcid()) {
                        UserStatsMgr.getInstance().logEvent("detail_myhome", "wdzy_all_mxbl_all");
                    }

                    mbundle.putString("title", starDetail.userName);
                    ProfileNavigator.open(starUcid, 16, null, mbundle);
                }
                break;
            default:
                break;
        }

        // Runs for every click, after the case handling, including for ids not handled here.
        super.onClick(v);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Notifies the newly shown page, hides the soft keyboard for the pager's window, then logs
        // the page event from the page's tag label.
        int position = tab.position;


        TabPage prevFragment = getTabPage(position);

        if (prevFragment instanceof RefreshListener) {

            ((RefreshListener) prevFragment).onTabShown();
        }

        ToastUtil.hideSoftInput(application, viewPager.getWindowToken());

        trackTabPage(getTabPage(position).getTagLabel());
    }

    // Maps a tab label to a page name: posts to "pg_bbs", rank to "pg_topfans", guild to
    // "pg_guild", groups to "pg_group". An unknown label leaves pageName null and the event is
    // still logged with that null.
    private void trackTabPage(String label) {
        String pageName = null;

        if ("star_forum_post".equals(label)) {
            pageName = "pg_bbs";
        } else if ("star_rank".equals(label)) {
            pageName = "pg_topfans";
        } else if ("star_fans_guild".equals(label)) {
            pageName = "pg_guild";
        } else if ("star_im_group".equals(label)) {
            pageName = "pg_group";
        }

        // 埋点
        UserStatsMgr.getInstance().logPageEvent(pageName, "mxldy_all", String.valueOf(starUcid));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        int position = tab.position;
        // Only pages that implement RefreshListener are told they were hidden.
        TabPage fragment = getTabPage(position);

        if (fragment instanceof RefreshListener) {
            ((RefreshListener) fragment).onTabHidden();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }


    // Serves the fragment's tab pages; getCount follows tabPages.size(), so it reflects the list
    // set by setupTabPages.
    public final class StarPagerAdapter extends FragmentPagerAdapter {

        public StarPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int i) {
            return (Fragment) getTabPage(i);
        }

        @Override
        public final int getCount() {
            return tabPages.size();
        }

        @Override
        public final void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);

            // Posts a FinishUpdateRunnable with zero delay, so it runs on a later turn of the UI
            // thread rather than inside finishUpdate.
            container.postDelayed(new FinishUpdateRunnable(this), 0);
        }

        @Override
        public final CharSequence getPageTitle(int i) {
            TabPage fragment = getTabPage(i);
            // Returns an empty title when there is no page at the index.
            return fragment != null ? fragment.getTitle() : "";
        }
    }
}
