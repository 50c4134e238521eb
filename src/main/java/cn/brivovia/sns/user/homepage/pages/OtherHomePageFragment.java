/*
 * Shows another user's profile page: identity, photos, voice intro, sign, level, fans, club,
 * latest post, topic photos, played games and hobby tags, plus buttons to follow, chat and manage
 * the relationship. onCreateView looks up and wires the views once, guarded by viewInitialized,
 * and then calls loadUserInfo. loadUserInfo sends a navigator request and caches the reply in
 * userHomePageInfo. bindUserInfo then fills every section from that reply and starts
 * loadLivingStatus. Clicks, menu items and confirm dialogs send further navigator messages, and
 * subscribed notifications update the shared followStatus, blacklistStatus and fansCount fields.
 * Scroll callbacks fade the toolbar in, and AudioPlayer callbacks switch the voice button between
 * its play and stop looks.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserLevelInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserMemberInfo;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.guild.biz.common.callback.CopyableTextHelper;
import cn.brivovia.sns.user.homepage.widget.TouchableGridView;
import cn.brivovia.im.biz.common.voice.VoiceDownloader;
import cn.brivovia.im.biz.common.voice.VoicePlayManager;
import cn.brivovia.im.biz.common.voice.playback.AudioPlayer;
import cn.brivovia.im.biz.common.voice.playback.VoiceInfo;
import cn.brivovia.im.biz.common.voice.playback.VoiceInfoFactory;
import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.net.api.CombineOperation;
import cn.brivovia.library.network.net.api.RequestConfig;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.menu.MenuPopupWindow;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.ControllableViewPager;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.uilib.generic.PageIndicator;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.UiUtils;
import cn.brivovia.sns.user.homepage.adapter.PlayGamePagerAdapter;
import cn.brivovia.sns.user.homepage.adapter.TopicPhotoAdapter;
import cn.brivovia.sns.user.homepage.text.CountFormatter;
import cn.brivovia.sns.user.homepage.widget.DraggableGridView;
import cn.brivovia.sns.user.homepage.widget.NormalTagLayout;
import cn.brivovia.sns.user.homepage.widget.PullScrollView;
import cn.brivovia.sns.user.homepage.widget.UserLivingStatusInfoEx;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;
import cn.brivovia.sns.user.info.model.pojo.UserPhoto;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;
import cn.brivovia.sns.user.info.model.pojo.UserRemarkInfo;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;
import cn.brivovia.sns.user.homepage.widget.DrawableCenterTextView;
import cn.brivovia.star.util.StatReporter;


import java.util.ArrayList;

import jiuyou.lt.R;

import org.json.JSONObject;

/**
 * 其他用户主页
 */
@EventSubscriber(value = {"sns_relationship_follow_user_state_change", "sns_relationship_blacklist_state_change", "sns_relationship_follow_unfollow_user_state_change"})
@StatTag(value = "用户TA人主页")
public class OtherHomePageFragment extends BrivoviaBizFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
        AdapterView.OnItemClickListener, NotificationListener, VoiceDownloader.DownloadListener2,
        AudioPlayer.PlaybackListener, MenuPopupWindow.OnMenuItemClickListener, MessageBoxDialog.ConfirmListener, PullScrollView.ScrollListener {

    // Spacer under the photo header; bindUserInfo sets its top padding from photoPaddingTop and
    // shrinks its height by 15dp from placeViewBaseHeight.
    private View placeView;

    // placeView height as inflated, before bindUserInfo adjusts it.
    private int placeViewBaseHeight;

    // Image view for the living label, looked up in onCreateView; the living-status callback that
    // fills it is given this fragment.
    NGImageView livingLabelView;

    private int photoPaddingTop;

    private LinearLayout signContainer;

    private LinearLayout userNameContainer;

    private RelativeLayout nameContainer;

    private View biggieContainer;

    // Read again from R.bool.spread on every onCreateView. When false, the club section, the more
    // button, the friend buttons and the empty-view button are hidden, and the friend name and
    // avatar are not sent onward after a load.
    boolean spreadEnabled = true;

    private View topicDivider;

    private View topicContainer;

    private View guildEnterIcon;

    private View ucDivider;

    private TextView fansCountText;

    /**
     * 基本信息
     */
    private ImageView genderIcon;

    private ImageView memberIcon;

    private ImageView biggieIcon;

    // Its text tells onClick which state to report, and updateFollowButton rewrites that text,
    // icon and colour from followStatus.
    private DrawableCenterTextView followButton;

    private DrawableCenterTextView chatButton;

    private LinearLayout addFriendLayout;

    /**
     * 认证
     */
    private TextView biggieNumberText;

    private TextView ucNumberText;

    private TextView levelText;

    private TextView levelDesText;

    private View buttonDivider;

    /**
     * 用户基本信息栏
     */
    private TextView baseInfoText;

    private TextView signText;

    /**
     * 俱乐部
     */
    private RelativeLayout guildContainer;

    private NGImageView guildIcon;

    private TextView guildNameText;

    private TextView guildLevelText;

    private TextView guildAnotherNameText;

    private TextView guildDefaultText;

    /**
     * 发布的最新帖子
     */
    private TextInfoPanel postPanel;

    /**
     * 最近话题
     */
    private TouchableGridView recentTopicList;

    // Adapter for the recent-topic photo grid; bindUserInfo builds a new one from the topic list
    // on each bind and reports its item count.
    private TopicPhotoAdapter roundImageOptions;

    private TextView recentTopicDes;

    /**
     * 玩过的游戏
     */
    private RelativeLayout playGameContainer;

    private ControllableViewPager gameListPager;

    private TextView playGameDefaultText;

    private PageIndicator pageIndicator;

    // String form of the signed-in account's ucid, taken once during the first onCreateView, after
    // AccountInitTask has been asked for the account.
    public String accountUcid;

    // Follow relation from the profile reply or from follow notifications. 1 and 3 show the
    // followed and mutual states and make the button send a cancel; 9 hides the button; any other
    // value offers follow.
    private int followStatus;

    // Fan count shown in fansCountText; -1 means the reply gave no usable count, so the text stays
    // invisible and follow notifications leave it alone.
    private int fansCount;

    private LinearLayout tagContainer;

    private View tagInfoView;

    TextView nameText;

    // Toolbar height in pixels; bindUserInfo uses it as the photo container's top padding and adds
    // it into the header height.
    private int toolbarHeight;

    // Full header height from bindUserInfo (voice padding + photo item height + toolbar height);
    // it also caps scrollThreshold.
    private int scrollMaxOffset;

    // Scroll distance over which the toolbar fades from transparent to opaque; computed lazily on
    // the first scroll once a custom avatar exists.
    private int scrollThreshold;

    // Set once scrollThreshold has been measured, so later scrolls reuse it rather than measuring
    // again.
    private boolean thresholdComputed;

    private LinearLayout photoContainer;

    private LinearLayout voiceContainer;

    //图片库
    private DraggableGridView photoGrid;

    private ImageView titleBackground;

    // Negative top margin for the title background: its 460dp height minus the header height, so
    // only its bottom part shows behind the header.
    private int titleMarginTop;

    private ImageLoaderProxy imageLoader;

    private ImageLoader.DisplayOptions displayOptions;

    // Host activity kept from onAttach. Voice player creation, the game pager, the topic photo
    // adapter and the post text all use it, and most of those steps are skipped while it is null.
    private Activity activity;

    // Target user's ucid, read from the "other_ucid" argument on every onCreateView; it goes into
    // every request, stat and navigation bundle here.
    public long otherUcid;


    // Playback descriptor built from voiceUrl during bind; playVoice does nothing while it is
    // null.
    private VoiceInfo voicePlayer;

    private TextView voiceTextView;

    // Voice intro URL from the last bind, set only when the reply has an open voice entry.
    private String voiceUrl;

    // Starts equal to isImPage and is replaced by the reply's isFriend flag on each bind.
    private boolean isFriend;

    // True when the page was opened with type 11. The view is then pre-filled from the arguments,
    // and load errors show as toasts instead of the full error state.
    private boolean isImPage;

    // Starts as the "title" argument and is replaced by the reply's user name on bind, so it holds
    // the nickname, never the remark.
    private String title;

    // Parcelable "stat_info" argument; its a1 value gives the source page for type 0.
    StatInfo statInfo;

    // Source page code picked in loadUserInfo's stat switch and later passed with the follow
    // button stats; it stays null until the first successful network load.
    String statPage;

    // Custom scroll view: bindUserInfo sets its pullLimit, it carries the title background as its
    // header view, and loadUserInfo turns off its enabled flag while a load is running.
    private PullScrollView scrollView;

    /**
     * 从哪个页面进入
     */
    public int pageType;

    MenuPopupWindow photoAdapter;

    // Bottom padding of the photo container in pixels: 20dp with a voice intro, 10dp without one,
    // and 0 when the photo grid is gone.
    private int voicePadding;

    // Last profile reply. It is reused by loadUserInfo(false), checked by onResume, and its
    // userRemarkInfo is replaced in place when the remark changes.
    UserHomePageInfo userHomePageInfo;

    // Keeps the one-time view lookup, listener wiring and first load from running again when
    // onCreateView is called on a reused root view.
    private boolean viewInitialized = false;

    /**
     * 加载数据类型
     */
    String loadDataType = "load_data_type_cache";


    /**
     * 标题栏
     */
    SubToolBar toolBar;

    /**
     * 状态视图
     */
    NGStateView stateView;

    /**
     * 黑名单关系
     */
    int blacklistStatus;

    // Builds the page. The root view is inflated only the first time, and all view lookups and the
    // first loadUserInfo(false) run only while viewInitialized is false. The super call is made
    // last and its result is returned.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before the viewInitialized check, so the flag is fresh on every call, including
        // calls that reuse the root view.
        spreadEnabled = mApp.getResources().getBoolean(R.bool.spread);
        // Resetting photoEditMode only here means photo clicks stay blocked until a fresh network
        // reply sets it back to true.
        if (mRootView == null) {
            photoEditMode = false;
            mRootView = inflater.inflate(R.layout.homepage_other_homepage, container, false);
        }

        Bundle bundle = getBundleArguments();
        // Read outside the init guard, so otherUcid follows the current arguments even when the
        // views are reused.
        otherUcid = bundle.getLong("other_ucid");

        if (!viewInitialized) {
            // 初始化
            title = bundle.getString("title");
            pageType = bundle.getInt("type");
            // Type 11 marks the chat entry. isFriend is seeded from it because the flag is only
            // replaced once the profile reply is bound.
            isImPage = pageType == 11;
            isFriend = isImPage;
            statInfo = bundle.getParcelable("stat_info");
            // Asks for the account before reading the ucid; isLoggedIn below uses the same order.
            AccountInitTask.getInstance().getAccount();
            accountUcid = String.valueOf(AccountUtils.getUcid());

            toolbarHeight = mApp.getResources().getDimensionPixelSize(R.dimen.toolbar_height);

            stateView = (NGStateView) findViewById(R.id.special_container);
            // The general click listener and the error click listener are separate helper objects
            // that both keep this fragment.
            stateView.setGeneralClickListener(new OtherHomePageClickListener(this));
            stateView.setErrorClickListener(new OtherHomePageFollowClickListener(this));
            imageLoader = ImageLoaderProxy.getInstance();
            displayOptions = ImageOptions.defaultPicOptions(6);

            titleBackground = (ImageView) findViewById(R.id.homepage_title_background);
            scrollView = (PullScrollView) findViewById(R.id.homepage_content);
            // The scroll view is given the title background as its header view, and the grid is
            // given this fragment as its drag listener with dragging and auto-scroll turned off.
            scrollView.headerView = titleBackground;
            photoContainer = (LinearLayout) findViewById(R.id.user_photo_container);
            photoGrid = (DraggableGridView) findViewById(R.id.homepage_photo_gridview);
            photoGrid.dragEnabled = false;
            photoGrid.dragListener = this;
            photoGrid.autoScroll = false;

            toolBar = (SubToolBar) findViewById(R.id.header_bar);
            toolBar.imRefer = "detail_homepage";
            toolBar.listener = new OtherHomePageTitleBarListener(this);
            // The more button starts disabled; nothing in this class enables it again.
            toolBar.moreButton.setEnabled(false);
            toolBar.setMoreButtonVisible(true);
            toolBar.showShareButton();

            voiceContainer = (LinearLayout) findViewById(R.id.btn_voice);
            voiceTextView = (TextView) findViewById(R.id.tv_voice);
            nameText = (TextView) findViewById(R.id.info_name);
            genderIcon = (ImageView) findViewById(R.id.info_gender);
            memberIcon = (ImageView) findViewById(R.id.info_member);
            ucNumberText = (TextView) findViewById(R.id.info_uc_number);
            levelText = (TextView) findViewById(R.id.info_uc_level);
            levelDesText = (TextView) findViewById(R.id.info_uc_level_des);
            baseInfoText = (TextView) findViewById(R.id.info_base_text);
            nameContainer = (RelativeLayout) findViewById(R.id.info_name_container);
            placeView = findViewById(R.id.place_view);
            placeViewBaseHeight = placeView.getLayoutParams().height;

            biggieIcon = (ImageView) findViewById(R.id.info_biggie);
            userNameContainer = (LinearLayout) findViewById(R.id.user_name_container);
            signText = (TextView) findViewById(R.id.info_sign);
            signContainer = (LinearLayout) findViewById(R.id.user_sign_container);
            fansCountText = (TextView) findViewById(R.id.info_fans_count);
            registerDateText = (TextView) findViewById(R.id.info_member_date);
            ucDivider = findViewById(R.id.user_uc_divider);
            biggieContainer = findViewById(R.id.info_biggie_container);
            biggieNumberText = (TextView) findViewById(R.id.info_biggie_number);
            guildContainer = (RelativeLayout) findViewById(R.id.user_guild_info_container);
            guildIcon = (NGImageView) findViewById(R.id.info_guild_icon);
            guildNameText = (TextView) findViewById(R.id.info_guild_name);
            guildLevelText = (TextView) findViewById(R.id.info_guild_level);
            guildAnotherNameText = (TextView) findViewById(R.id.info_guild_another_name);
            guildDefaultText = (TextView) findViewById(R.id.user_guild_default);
            guildEnterIcon = findViewById(R.id.info_guild_enter_icon);
            postPanel = (TextInfoPanel) findViewById(R.id.user_post_panel);
            postPanel.setTitle(getString(R.string.his_post));
            postPanel.setContentHint(getString(R.string.txt_user_post_default_content));
            postPanel.listener = new OtherHomePageTextPanelListener(this);
            topicContainer = findViewById(R.id.info_topic_container);
            topicDivider = findViewById(R.id.topic_divider);
            recentTopicList = (TouchableGridView) findViewById(R.id.recent_topic_list);
            recentTopicList.setClickable(false);
            recentTopicList.setPressed(false);
            recentTopicList.setEnabled(false);
            recentTopicList.setDuplicateParentStateEnabled(true);
            recentTopicDes = (TextView) findViewById(R.id.recent_topic_des);
            playGameContainer = (RelativeLayout) findViewById(R.id.user_play_game_info_container);
            playGameDefaultText = (TextView) findViewById(R.id.user_play_game_default);
            gameListPager = (ControllableViewPager) findViewById(R.id.game_list);
            pageIndicator = (PageIndicator) findViewById(R.id.pageIndicator);
            pageIndicator.setDotSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, mApp.getResources().getDisplayMetrics()));
            followButton = (DrawableCenterTextView) findViewById(R.id.btn_follow);
            chatButton = (DrawableCenterTextView) findViewById(R.id.btn_add_as_friend_or_send_message);
            addFriendLayout = (LinearLayout) findViewById(R.id.btn_add_friend_ll);
            buttonDivider = findViewById(R.id.btn_divider);
            tagContainer = (LinearLayout) findViewById(R.id.ll_tag_container);
            tagInfoView = findViewById(R.id.ll_tag_info);
            livingLabelView = (NGImageView) findViewById(R.id.iv_living_label);
            // This fragment receives scroll callbacks, which drive onScrolled's header fade.
            scrollView.scrollListener = this;

            voiceContainer.setOnClickListener(this);
            memberIcon.setOnClickListener(this);
            biggieContainer.setOnClickListener(this);
            guildContainer.setOnClickListener(this);
            topicContainer.setOnClickListener(this);
            gameListPager.setOnPageChangeListener(this);
            followButton.setOnClickListener(this);
            chatButton.setOnClickListener(this);

            // Grid sizing works from the shorter screen side minus 7dp, so orientation does not
            // change it. For a 1080px side at density 3: 1080 − 21 = 1059.
            photoGrid.reorderEnabled = true;
            int screenWidth = Math.min(ToastUtil.getScreenWidth(mApp), ToastUtil.getScreenHeight(mApp)) - ToastUtil.dpToPx(mApp, 7.0F);
            // The integer division happens before the float multiply. For 1059: 1059 / 4 = 264,
            // times 0.9 = 237.6, which rounds to 238.
            int itemWidth = Math.round(screenWidth / 4 * 0.9f);
            // Leftover width is split into five gaps around four items: (1059 − 4 × 238) / 5 = 107
            // / 5 = 21px.
            int padding = (screenWidth - itemWidth * 4) / 5;

            DraggableGridView grid = photoGrid;
            grid.itemWidth = itemWidth;
            grid.itemSpacing = padding;

            // The chat entry is filled at once from the arguments: title as the name, the ucid, an
            // empty photo, no gender, no level and the default games text. The network reply then
            // overwrites it.
            if (isImPage) {
                chatButton.setVisibility(View.VISIBLE);
                chatButton.setText(mApp.getString(R.string.txt_chat));
                if (!spreadEnabled) {
                    guildContainer.setVisibility(View.GONE);
                }
                // Placeholder photo shown with a null URL, so the image options decide what
                // appears until the real photos are bound.
                NGImageView photoView = createPhotoView();
                photoGrid.addView(photoView);
                photoView.displayImageWithOptions(null, displayOptions);
                // setImageResource can throw OutOfMemoryError while decoding the icon. The error
                // is logged rather than allowed to end the view setup.
                try {
                    updateGenderIcon(-1);
                } catch (java.lang.OutOfMemoryError e) {
                    StatLogger.logError(e);
                }

                nameText.setText(title);
                memberIcon.setVisibility(View.GONE);
                ucNumberText.setText(String.valueOf(otherUcid));
                levelText.setVisibility(View.GONE);
                gameListPager.setVisibility(View.GONE);
                playGameDefaultText.setVisibility(View.VISIBLE);

                if (!spreadEnabled) {
                    toolBar.setMoreButtonVisible(false);
                    addFriendLayout.setVisibility(View.GONE);
                    buttonDivider.setVisibility(View.GONE);
                    stateView.getEmptyView().findViewById(R.id.empty_button).setVisibility(View.GONE);
                }
                applyTextShadow();
            }
            // First load. Since userHomePageInfo is still null here, this always goes to the
            // network.
            loadUserInfo(false);
            viewInitialized = true;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // Refreshes only the live status on return, and only once profile data exists; the full
    // profile is not fetched again.
    @Override
    public void onResume() {
        super.onResume();
        if (userHomePageInfo != null) {
            loadLivingStatus();
        }
    }

    // Stops any voice still playing before the fragment goes away.
    @Override
    public void onDestroy() {
        AudioPlayer.getInstance(mApp).stopPlayback(true);
        super.onDestroy();
    }

    // Header fade: alpha 0 leaves the toolbar title and background invisible over the photo
    // header, and 1 makes them fully opaque.
    private void setHeaderAlpha(float alpha) {
        com.nineoldandroids.view.ViewHelper.setAlpha(toolBar.titleView, alpha);
        com.nineoldandroids.view.ViewHelper.setAlpha(toolBar.backgroundLayer, alpha);
    }

    // Fades the toolbar in as the content scrolls, but only when the user has a custom avatar;
    // otherwise the alpha set by bind or load is kept.
    @Override
    public final void onScrolled(int l) {
        if (userHomePageInfo != null && userHomePageInfo.userBasicInfo != null && !TextUtils.isEmpty(userHomePageInfo.userBasicInfo.customAvatar)) {
            // Threshold is the gap between the viewport height and the content height, capped at
            // scrollMaxOffset. With a viewport of 1800, content of 2600 and a cap of 500, the gap
            // of 800 becomes 500.
            if (!thresholdComputed) {
                scrollThreshold = Math.abs(scrollView.getMeasuredHeight() - scrollView.getChildAt(0).getHeight());
                scrollThreshold = scrollThreshold > scrollMaxOffset ? scrollMaxOffset : scrollThreshold;
                thresholdComputed = true;
            }
            // The fade grows linearly up to the threshold. With a threshold of 500, l = 250 gives
            // 0.5, and l = 600 clamps to 1.0.
            float progress = l > scrollThreshold ? 1.0f : l / (1.0F * scrollThreshold);
            setHeaderAlpha(progress);
        }
    }

    // Static bridges that let outside helper classes call these private instance methods.
    static void loadUserInfo(OtherHomePageFragment fragment, boolean force) {
        fragment.loadUserInfo(force);
    }

    static void startChangeRemark(OtherHomePageFragment fragment, Bundle params) {
        fragment.startChangeRemark(params);
    }

    static void showUserThreads(OtherHomePageFragment fragment) {
        fragment.showUserThreads();
    }

    // With a cached reply and force false, it only binds again. Otherwise it checks the network
    // and sends "get_user_info_request" for otherUcid; when the network is down it shows the error
    // state without sending anything.
    private void loadUserInfo(final boolean force) {
        if (userHomePageInfo != null && !force) {
            bindUserInfo(userHomePageInfo);
        } else {
            boolean isNetWorkWork = (NetworkUtil.getNetworkType(mApp) != NetworkType.UNAVAILABLE);
            if (isNetWorkWork) {
                // Outside the chat entry the toolbar is made opaque, scrolling is turned off and
                // the loading state is shown. bindUserInfo reverses all three on success.
                if (!isImPage) {
                    setHeaderAlpha(1.0F);
                    scrollView.enabled = false;
                    stateView.applyState(NGStateView.ViewState.LOADING);
                }
                final Bundle bundle = new Bundle();
                bundle.putLong("targetUcid", otherUcid);
                bundle.putInt("needRecommendList", 0);
                // Result arrives later through the navigator. needRecommendList 0 is passed with
                // the target ucid.
                Framework.getInstance().getNavigator().sendMessageForResult("get_user_info_request", bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle resultData) {
                        // Replies that arrive after the fragment is detached are dropped, so no
                        // view is touched then.
                        if (isAdded()) {
                            // Setting the class loader first lets the UserHomePageInfo parcelable
                            // be unpacked from the result bundle.
                            resultData.setClassLoader(UserHomePageInfo.class.getClassLoader());
                            // Set on every reply, even a failed one, so later photo clicks are
                            // allowed.
                            photoEditMode = true;
                            // Despite its name, this holds the error code; -1 means the reply has
                            // no error code.
                            int updateTime = resultData.getInt("result_failed_error_code", -1);
                            userHomePageInfo = (UserHomePageInfo) resultData.getParcelable("user_home_page_info");
                            // Any error code or a missing profile counts as a failure and shows
                            // the error with isNetWorkWork true, since the network was up.
                            if (updateTime != -1 || userHomePageInfo == null) {
                                showLoadError(true);
                            } else {
                                if (userHomePageInfo.userBasicInfo != null) {
                                    //下发昵称和头像给业务层
                                    if (spreadEnabled) {
                                        // Sends the fresh nickname and avatar on as
                                        // "im_friend_update_friend_info", only when spreadEnabled
                                        // is set.
                                        BaseUserInfo baseUserInfo = new BaseUserInfo();
                                        baseUserInfo.ucid = otherUcid;
                                        baseUserInfo.name = userHomePageInfo.userBasicInfo.userName;
                                        baseUserInfo.logoUrl = userHomePageInfo.userBasicInfo.customAvatar;
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("base_info", baseUserInfo);
                                        sendMessage("im_friend_update_friend_info", bundle);
                                    }
                                }

                                // Binding happens before the source stats are logged, so
                                // getRelationTag below sees the follow and blacklist state from
                                // this reply.
                                bindUserInfo(userHomePageInfo);
                                loadDataType = "load_data_type_net";
                                //统计来源
                                switch (pageType) {
                                    // Chooses statPage from pageType and logs the page view with
                                    // the target ucid. Some branches add the reply's isFriend as
                                    // "y"/"n", others add the relation tag; types with no matching
                                    // case fall to the default page.
                                    case 0:
                                        if (statInfo != null) {
                                            statPage = statInfo.a1;
                                            StatAggregator.getInstance().addStatWithExtras("detail_homepage", statInfo.a1, String.valueOf(otherUcid), userHomePageInfo.isFriend ? "y" : "n");
                                        }
                                        break;

                                    case 2:
                                        statPage = "tdzy_all_gh_all";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), getRelationTag());
                                        break;

                                    // Types 3 and 5 log nothing and leave statPage as it was.
                                    case 3:
                                    case 5:
                                        break;

                                    case 4:
                                        statPage = "imltxqy_all";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), userHomePageInfo.isFriend ? "y" : "n");
                                        break;

                                    case 6:
                                        statPage = "tdzy_all_grzx_fk";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), userHomePageInfo.isFriend ? "y" : "n");
                                        break;

                                    case 7:
                                        statPage = "tdzy_all_grzx_wdsc";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), userHomePageInfo.isFriend ? "y" : "n");
                                        break;

                                    case 8:
                                        statPage = "tdzy_all_lt_all";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), userHomePageInfo.isFriend ? "y" : "n");
                                        break;

                                    case 9:
                                        statPage = "tzxq_all";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), userHomePageInfo.isFriend ? "y" : "n");
                                        break;

                                    case 11:
                                        statPage = "tdzy_all_im_hylb";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), getRelationTag());
                                        break;

                                    case 12:
                                        statPage = "tdzy_all_dt_all";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), getRelationTag());
                                        break;

                                    case 13:
                                        statPage = "tdzy_all_im_fslb";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), getRelationTag());
                                        break;

                                    case 14:
                                        statPage = "tdzy_all_im_gzlb";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), getRelationTag());
                                        break;

                                    // Type 16 is the only case that also sends the same values
                                    // through StatReporter.
                                    case 16:
                                        statPage = "tdzy_all_mxbl_all";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), getRelationTag());
                                        StatReporter.report("detail_homepage", statPage, String.valueOf(otherUcid), getRelationTag());
                                        break;

                                    case 17:
                                        statPage = "tdzy_all_mxbl_mrtgrb";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), getRelationTag());
                                        break;

                                    case 18:
                                        statPage = "tdzy_all_gh_ghmp";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), getRelationTag());
                                        break;

                                    case 19:
                                        statPage = "tdzy_all_mxbl_xb";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), getRelationTag());
                                        break;

                                    case 20:
                                        statPage = "tdzy_all_ymlq_all";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), getRelationTag());
                                        break;

                                    case 21:
                                        statPage = "tdzy_all_ymlq_all";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), getRelationTag());
                                        break;

                                    case 23:
                                        statPage = "tdzy_all_grzy_gtxq";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), getRelationTag());
                                        break;

                                    case 24:
                                        statPage = "tdzy_all_wdzy_gtxq";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), getRelationTag());
                                        break;

                                    case 25:
                                        statPage = "tdzy_all_wdzy_sbkk";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), getRelationTag());
                                        break;

                                    case 27:
                                        statPage = "tdzy_all_wdzy_wdtz";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), getRelationTag());
                                        break;

                                    case 28:
                                        statPage = "tdzy_all_tdzy_tdtz";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), getRelationTag());
                                        break;

                                    case 29:
                                        statPage = "tdzy_all_grzy_tddt";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), getRelationTag());
                                        break;

                                    case 30:
                                        statPage = "tdzy_all_mxbl_mrthyb";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), getRelationTag());
                                        break;

                                    case 31:
                                        statPage = "tdzy_all_mxbl_mrtgly";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), getRelationTag());
                                        break;

                                    case 265:
                                        statPage = "tdzy_all_grzy_sbkk";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), getRelationTag());
                                        break;

                                    default:
                                        statPage = "tdzy_all_qt_all";
                                        StatAggregator.getInstance().addStatWithExtras("detail_homepage", statPage, String.valueOf(otherUcid), getRelationTag());
                                        break;

                                }
                            }
                        }
                    }
                });
            } else {
                // Reached only when the network is unavailable, so isNetWorkWork is false here.
                showLoadError(isNetWorkWork);
            }
        }
    }

    // In the chat entry the error is only a toast, chosen by whether the network was up; otherwise
    // the toolbar turns opaque and the state view shows its error, with a flag telling it the
    // network was down.
    private void showLoadError(boolean isNetWorkWork) {
        if (isImPage) {
            ToastUtil.showToast(isNetWorkWork ? R.string.network_load_err : R.string.more_packet_network_unavailable_notice);
        } else {
            setHeaderAlpha(1.0F);
            stateView.showError(!isNetWorkWork);
        }
    }

    // Fills every section from the reply and resets the loading UI. Sections the user has closed
    // are hidden first, and the later fill steps check visibility so they skip hidden ones. It
    // ends by binding tags, requesting live status and applying the spreadEnabled hides.
    private void bindUserInfo(UserHomePageInfo userHomePageInfo) {
        // isFriend always takes the reply's value here, replacing the seed from isImPage.
        isFriend = userHomePageInfo.isFriend;
        // Header starts transparent over the photos; onScrolled fades it in.
        setHeaderAlpha(0.0F);
        scrollView.enabled = true;
        addFriendLayout.setVisibility(View.VISIBLE);
        buttonDivider.setVisibility(View.VISIBLE);
        stateView.applyState(NGStateView.ViewState.CONTENT);
        // Closed flags only ever hide views here; no branch in this method shows them again.
        if (userHomePageInfo.userPhotoInfo != null && userHomePageInfo.userPhotoInfo.isClosed) {
            photoGrid.setVisibility(View.GONE);
        }
        if (userHomePageInfo.userVoiceInfo != null && userHomePageInfo.userVoiceInfo.isClosed) {
            voiceContainer.setVisibility(View.GONE);
        }
        if (userHomePageInfo.userBasicInfo != null && userHomePageInfo.userBasicInfo.isSignClosed) {
            signContainer.setVisibility(View.GONE);
        }
        if (userHomePageInfo.userPlayGameInfo != null && userHomePageInfo.userPlayGameInfo.isClosed) {
            playGameContainer.setVisibility(View.GONE);
        }
        // Club section is hidden either by the build flag or by the user closing it.
        if (!spreadEnabled || (userHomePageInfo.userGuildInfo != null && userHomePageInfo.userGuildInfo.isClosed)) {
            guildContainer.setVisibility(View.GONE);
        }
        if (userHomePageInfo.userPostInfo != null && userHomePageInfo.userPostInfo.isClosed) {
            postPanel.setVisibility(View.GONE);
        }
        // True only when the photo list exists and has at least one item.
        boolean hasUserPhotoInfo = userHomePageInfo.userPhotoInfo != null && userHomePageInfo.userPhotoInfo.userPhotoList != null && userHomePageInfo.userPhotoInfo.userPhotoList.size() > 0;

        // Visibility is taken after the closed checks, so a hidden grid skips both the photo fill
        // and the voice padding below.
        int photoContainerState = photoGrid.getVisibility();
        if (photoContainerState != View.GONE) {
            // Old photo views are cleared so binding again does not duplicate them.
            photoGrid.removeAllViews();
            NGImageView photoView;
            // One view per photo. Each is tagged with its UserPhoto and loaded from its thumbnail
            // URL, and photoInfo keeps the list for the viewer.
            if (hasUserPhotoInfo) {
                int count = userHomePageInfo.userPhotoInfo.userPhotoList.size();
                for (int i = 0; i < count; i++) {
                    photoView = createPhotoView();
                    String avatarUrl = userHomePageInfo.userPhotoInfo.userPhotoList.get(i).thumbnailsUrl;
                    photoView.setTag(userHomePageInfo.userPhotoInfo.userPhotoList.get(i));
                    photoGrid.addView(photoView);
                    photoView.displayImageWithOptions(avatarUrl, displayOptions);
                }
                photoInfo = userHomePageInfo.userPhotoInfo;
            } else {
                // With no photos the avatar becomes a one-item list, with photo and thumbnail both
                // set to the avatar URL, so the viewer still has one entry. A missing basic info
                // gives an empty URL.
                photoView = createPhotoView();
                String avatarUrl = userHomePageInfo.userBasicInfo == null ? "" : userHomePageInfo.userBasicInfo.customAvatar;
                photoInfo = new UserPhotoInfo();
                UserPhoto photo = new UserPhoto();
                photo.photoUrl = photo.thumbnailsUrl = avatarUrl;
                photoInfo.userPhotoList.add(photo);
                photoView.setTag(photo);
                photoGrid.addView(photoView);
                photoView.displayImageWithOptions(avatarUrl, displayOptions);

            }
        }
        // A voice button needs voice info that is not closed and whose url is not equal to the
        // empty string.
        boolean hasUserVoiceInfo = userHomePageInfo.userVoiceInfo != null && !userHomePageInfo.userVoiceInfo.isClosed && !"".equals(userHomePageInfo.userVoiceInfo.url);

        if (hasUserVoiceInfo) {
            // The voice row takes more room: 20dp bottom padding and 26dp top padding for the
            // spacer, against 10dp and 12dp without it.
            voicePadding = ToastUtil.dpToPx(mApp, 20.0F);
            photoPaddingTop = ToastUtil.dpToPx(mApp, 26.0F);
            voiceContainer.setVisibility(View.VISIBLE);
            //统计--语音播放按钮曝光
            StatAggregator.getInstance().addStatWithExtras("voiceshow", "grzy_jbzl", "", "");
            voiceUrl = userHomePageInfo.userVoiceInfo.url;
            // Voice descriptor is built only while an activity is attached; otherwise voicePlayer
            // keeps its old value.
            if (activity != null) {
                voicePlayer = VoiceInfoFactory.createVoiceInfo(activity, -1, voiceUrl, 0);
            }
        } else {
            voicePadding = ToastUtil.dpToPx(mApp, 10.0F);
            photoPaddingTop = ToastUtil.dpToPx(mApp, 12.0F);
            voiceContainer.setVisibility(View.GONE);
        }

        if (photoContainerState != View.GONE) {
            photoContainer.setPadding(10, toolbarHeight, 10, voicePadding);
        } else {
            // When the grid is gone, the photo area gets no bottom padding.
            voicePadding = 0;
            photoContainer.setPadding(10, toolbarHeight, 10, voicePadding);
        }
        // Header height, for example 60 + 240 + 144 = 444px. It sets the photo container height,
        // the scroll cap for the fade, and the scroll view's pull limit.
        int height = voicePadding + photoGrid.itemHeight + toolbarHeight;
        photoContainer.getLayoutParams().height = height;
        photoGrid.getLayoutParams().height = photoGrid.itemHeight;
        scrollMaxOffset = height;
        scrollView.pullLimit = height;
        // Shifts the 460dp title background up so its bottom lines up with the header. At density
        // 3 with height 444: −(1380 − 444) = −936.
        titleMarginTop = -(ToastUtil.dpToPx(mApp, 460.0F) - height);
        RelativeLayout.LayoutParams selfLp = (RelativeLayout.LayoutParams) titleBackground.getLayoutParams();
        selfLp.topMargin = titleMarginTop;
        titleBackground.setLayoutParams(selfLp);
        placeView.setPadding(0, photoPaddingTop, 0, ToastUtil.dpToPx(mApp, 12.0F));
        // Height comes from the inflated base each time, so binding again does not shrink the
        // spacer more than once.
        placeView.getLayoutParams().height = placeViewBaseHeight - ToastUtil.dpToPx(mApp, 15.0F);
        // Missing basic info maps to gender 2, which hides the icon. The OutOfMemoryError catch
        // matches the one in onCreateView.
        try {
            updateGenderIcon(userHomePageInfo.userBasicInfo == null ? 2 : userHomePageInfo.userBasicInfo.gender);
        } catch (java.lang.OutOfMemoryError e) {
            StatLogger.logError(e);
        }

        if (userHomePageInfo != null) {
            UserInfo userInfo = userHomePageInfo.userBasicInfo;
            UserMemberInfo userMemberInfo = userHomePageInfo.userMemberInfo;
            UserLevelInfo userLevelInfo = userHomePageInfo.userLevelInfo;
            //基本信息
            if (userInfo != null) {
                // Name and toolbar title show the remark when one is set, and the nickname
                // otherwise.
                String showName = "";
                // 显示备注名
                if (!TextUtils.isEmpty(getRemarkName())) {
                    showName = this.userHomePageInfo.userRemarkInfo.remark;
                } else {
                    showName = userInfo.userName;
                }
                nameText.setText(showName);
                toolBar.setTitleText(showName);
                // title always keeps the nickname, even when a remark is shown.
                title = userInfo.userName;
                //加V账号
                if (!TextUtils.isEmpty(userHomePageInfo.userBasicInfo.biggieQualifier)) {
                    // A non-empty biggieQualifier shows the biggie row, its divider and badge, and
                    // logs an exposure stat; an empty one hides all three.
                    biggieNumberText.setText(userHomePageInfo.userBasicInfo.biggieQualifier);
                    biggieContainer.setVisibility(View.VISIBLE);
                    ucDivider.setVisibility(View.VISIBLE);
                    biggieIcon.setVisibility(View.VISIBLE);
                    StatAggregator.getInstance().addStat("vninegameshow", "grzy_all");
                } else {
                    biggieContainer.setVisibility(View.GONE);
                    ucDivider.setVisibility(View.GONE);
                    biggieIcon.setVisibility(View.GONE);
                }
                String birthday = userInfo.birthday;
                String province = userInfo.province;
                String city = userInfo.city;
                String info = "";
                // Builds "<age><suffix>" from the birthday, then appends province and city joined
                // with no separator, after " | " when an age is already there. With age only, the
                // text is just the age part.
                if (!TextUtils.isEmpty(birthday)) {
                    info = ToastUtil.getAge(birthday) + mApp.getString(R.string.txt_age);
                }
                if (!TextUtils.isEmpty(province) || !TextUtils.isEmpty(city)) {
                    info = TextUtils.isEmpty(info) ? info : info + " | ";
                    info += province + city;
                }

                // With info text, the name block is pulled up with a 15dp top margin; without it,
                // the block is centred with no margins. The RelativeLayout rule is turned off by
                // passing 0.
                RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) userNameContainer.getLayoutParams();
                if (!TextUtils.isEmpty(info)) {
                    baseInfoText.setText(info);
                    baseInfoText.setVisibility(View.VISIBLE);
                    containerParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    containerParams.setMargins(0, (int) mApp.getResources().getDimension(R.dimen.margin_15dp), 0, 0);
                } else {
                    baseInfoText.setVisibility(View.GONE);
                    containerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    containerParams.setMargins(0, 0, 0, 0);
                }
                userNameContainer.setLayoutParams(containerParams);
                if (!TextUtils.isEmpty(userInfo.sign)) {
                    signText.setText(userInfo.sign);
                    signText.setTextColor(mApp.getResources().getColor(R.color.nav_title_text_color));
                    // The sign keeps its value, gets the title colour and is not clickable; an
                    // empty sign hides its container and the topic divider.
                    signText.setClickable(false);
                    signContainer.setVisibility(View.VISIBLE);
                    topicDivider.setVisibility(View.VISIBLE);
                } else {
                    signContainer.setVisibility(View.GONE);
                    topicDivider.setVisibility(View.GONE);
                }
                // 注册日期
                if (!TextUtils.isEmpty(userHomePageInfo.userBasicInfo.ucidRegTime)) {
                    String date = userHomePageInfo.userBasicInfo.ucidRegTime;
                    // Only the text before the first space of the registration time is shown,
                    // followed by the register label.
                    String showDate = date.substring(0, date.indexOf(" "));
                    registerDateText.setText(showDate + " " + mApp.getResources().getString(R.string.register));
                }
            }
            if (userMemberInfo != null) {
                // Only status 1 shows the member icon; without member info the icon stays as it
                // was.
                if (userMemberInfo.status == 1) {
                    memberIcon.setVisibility(View.VISIBLE);
                } else {
                    memberIcon.setVisibility(View.GONE);
                }
            }

            //SNS信息
            ucNumberText.setText(String.valueOf(otherUcid));
            // Level shows only when a level name exists. Its description is the name with every
            // match of the user_home_lv_rule string, read as a regex, removed.
            if (userLevelInfo != null && !TextUtils.isEmpty(userLevelInfo.levelName)) {
                String levelTxt = String.format(mApp.getResources().getString(R.string.user_level_info), userLevelInfo.level);
                levelText.setText(levelTxt);
                String levelDesText = userLevelInfo.levelName.replaceAll(mApp.getString(R.string.user_home_lv_rule), "");
                this.levelDesText.setText(levelDesText);
                levelText.setVisibility(View.VISIBLE);
                this.levelDesText.setVisibility(View.VISIBLE);
            } else {
                levelText.setText("");
                levelDesText.setText("");
                levelText.setVisibility(View.GONE);
                levelDesText.setVisibility(View.GONE);
            }

            if (null != userHomePageInfo.userRelationInfo) {
                fansCount = userHomePageInfo.userRelationInfo.fansCount;
                // -1 means no count: the text stays invisible, and the notification handler will
                // not adjust it.
                if (-1 != fansCount) {
                    updateFansCount(fansCount);
                } else {
                    fansCountText.setVisibility(View.INVISIBLE);
                }
            } else {
                fansCountText.setVisibility(View.INVISIBLE);
            }
            // Runs again after the texts are replaced so the name, ucid and sign views keep their
            // copy helper.
            applyTextShadow();
        }
        // Limits the name to the container width minus the gender and member icons and 5dp after
        // each. It uses the widths at bind time.
        int nameContainerWidth = nameContainer.getWidth() - (genderIcon.getWidth() + ToastUtil.dpToPx(mApp, 5.0F)) - (memberIcon.getWidth() + ToastUtil.dpToPx(mApp, 5.0F));
        nameText.setMaxWidth(nameContainerWidth);
        //玩过游戏
        if (playGameContainer.getVisibility() != View.GONE) {
            // With no game info, or an adapter count of 0, the whole games section is hidden and a
            // not-shown stat is logged in the empty case.
            if (userHomePageInfo != null && userHomePageInfo.userPlayGameInfo != null) {
                PlayGamePagerAdapter playGamePagerAdapter = new PlayGamePagerAdapter(activity, userHomePageInfo.userPlayGameInfo.userPlayGameList, 0);
                // Pager content and height are set only while an activity is attached. The page
                // indicator is updated either way.
                if (playGamePagerAdapter.getCount() > 0) {
                    //统计--游戏列表曝光
                    if (activity != null) {
                        StatAggregator.getInstance().addStatWithExtras("gameshow", "grzy_tzw", "y", "");
                        playGameDefaultText.setVisibility(View.GONE);
                        gameListPager.setVisibility(View.VISIBLE);
                        pageIndicator.setVisibility(View.VISIBLE);
                        gameListPager.setAdapter(playGamePagerAdapter);
                        ViewGroup.LayoutParams params = gameListPager.getLayoutParams();
                        // Measures one item layout with unspecified size specs and adds 20dp, so
                        // the pager fits one row of items.
                        View child = LayoutInflater.from(mApp).inflate(R.layout.play_game_item, null);
                        child.measure(0, 0);
                        params.height = child.getMeasuredHeight() + ToastUtil.dpToPx(mApp, 20.0F);
                        gameListPager.setLayoutParams(params);
                    }
                    // A single page shows no dots: a count of 1 becomes 0, while 3 stays 3.
                    int pageCount = playGamePagerAdapter.getCount() == 1 ? 0 : playGamePagerAdapter.getCount();
                    pageIndicator.setPageCount(pageCount);
                } else {
                    //统计--游戏列表未曝光
                    StatAggregator.getInstance().addStatWithExtras("gameshow", "grzy_tzw", "n", "");
                    playGameContainer.setVisibility(View.GONE);
                }
            } else {
                playGameContainer.setVisibility(View.GONE);
            }
        }
        //俱乐部
        if (guildContainer.getVisibility() != View.GONE) {
            // Clears the club views to the default-text look before filling them. This also sets
            // guildContainer GONE until setGuildVisible(true) runs.
            setGuildVisible(false);
            if (userHomePageInfo != null && userHomePageInfo.userGuildInfo != null) {
                // An empty club name means the user is in no club: the default text is set and a
                // not-joined stat is logged.
                if (TextUtils.isEmpty(userHomePageInfo.userGuildInfo.name)) {
                    guildDefaultText.setText(mApp.getString(R.string.txt_default_guild));
                    //统计--未加入俱乐部
                    StatAggregator.getInstance().addStatWithExtras("guildshow", "grzy_tdgh", "n", "");
                } else {
                    //统计--加入了俱乐部
                    StatAggregator.getInstance().addStatWithExtras("guildshow", "grzy_tdgh", "y", "");
                    NGImageView ngImageView = guildIcon;
                    //设置俱乐部头像
                    ngImageView.displayImageWithOptions(userHomePageInfo.userGuildInfo.iconUrl, displayOptions);
                    //设置俱乐部等级
                    String levelTxt = String.format(mApp.getResources().getString(R.string.user_level_info),
                            userHomePageInfo.userGuildInfo.level);
                    guildLevelText.setText(mApp.getResources().getString(R.string.txt_guild_level_title) +
                            levelTxt);
                    //设置俱乐部名称
                    guildNameText.setText(userHomePageInfo.userGuildInfo.name);
                    setGuildVisible(true);
                    String anotherName = "";
                    // Role text comes first from title with its prefix; without a title, the
                    // spokesman flag wins over designation. When all are empty, the text is left
                    // as it was.
                    if (TextUtils.isEmpty(userHomePageInfo.userGuildInfo.title)) {
                        if (userHomePageInfo.userGuildInfo.isSpokesman) {
                            anotherName = mApp.getString(R.string.txt_guild_title1);
                        } else if (!TextUtils.isEmpty(userHomePageInfo.userGuildInfo.designation)) {
                            anotherName = mApp.getString(R.string.txt_user_guild_title1) + userHomePageInfo.userGuildInfo.designation;
                        }

                    } else {
                        anotherName = mApp.getString(R.string.txt_guild_title_prefix) + userHomePageInfo.userGuildInfo.title;
                    }
                    if (!TextUtils.isEmpty(anotherName)) {
                        guildAnotherNameText.setText(anotherName);
                    }
                }
            } else {
                // Club info is missing from the reply, so the default text shows the load-failed
                // message.
                guildDefaultText.setText(mApp.getString(R.string.txt_network_guild_fail));
            }
        }

        //发布帖子
        if (userHomePageInfo != null && userHomePageInfo.userPostInfo != null && !TextUtils.isEmpty(userHomePageInfo.userPostInfo.title)) {
            // Post text is set only when a title exists. This uses activity directly, with no null
            // check.
            postPanel.setContent(activity.getString(R.string.published, userHomePageInfo.userPostInfo.title));
        }
        // Follow and blacklist state are taken from the reply before the button refresh.
        // updateFollowButton may then reset blacklistStatus to 0 for states 1 and 3.
        if (userHomePageInfo != null && userHomePageInfo.userRelationInfo != null) {
            this.followStatus = userHomePageInfo.userRelationInfo.followStatus;
            this.blacklistStatus = userHomePageInfo.userRelationInfo.blacklistStatus;
            updateFollowButton(followStatus);
        }
        //图片话题
        if (userHomePageInfo != null && userHomePageInfo.userTopicPhotoListInfo != null && activity != null) {
            // Builds HTML: the count and a line break when the count is positive, then a small
            // grey label. Html.fromHtml turns it into styled text.
            String text = userHomePageInfo.userTopicPhotoListInfo.count > 0 ? userHomePageInfo.userTopicPhotoListInfo.count + "<br/>" : "";
            text += "<font color=\"#999999\"><small><small>TA的动态</small></small></font>";
            recentTopicDes.setText(Html.fromHtml(text));
            // A new adapter is made even when the list turns out empty, so roundImageOptions
            // always follows the latest bind.
            roundImageOptions = new TopicPhotoAdapter(activity, userHomePageInfo.userTopicPhotoListInfo.list);
            if (userHomePageInfo.userTopicPhotoListInfo.list != null && userHomePageInfo.userTopicPhotoListInfo.list.size() > 0) {
                recentTopicList.setAdapter(roundImageOptions);
                ViewGroup.LayoutParams params = recentTopicList.getLayoutParams();
                // 按图片数计算列数和宽度，最多4列
                GridView gridView = recentTopicList;
                int gridWidth;
                // Columns are capped at 4, while the width counts every item at 60dp plus 12dp
                // gaps. For 3 items: 3 columns and 3×60 + 2×12 = 204dp.
                if (gridView != null && gridView.getAdapter() != null) {
                    gridView.setNumColumns(gridView.getAdapter().getCount() > 4 ? 4 : gridView.getAdapter().getCount());
                    gridWidth = gridView.getAdapter().getCount() * ToastUtil.dpToPx(mApp, 60.0F)
                            + (gridView.getAdapter().getCount() - 1) * ToastUtil.dpToPx(mApp, 12.0F);
                } else {
                    gridWidth = 0;
                }
                params.width = gridWidth;
                recentTopicList.setLayoutParams(params);
                recentTopicList.setVisibility(View.VISIBLE);
                topicContainer.setVisibility(View.VISIBLE);
                topicDivider.setVisibility(View.VISIBLE);
                //话题图片列表
                StatAggregator.getInstance().addStatWithExtra("hismovingshow", "grzy_all", String.valueOf(roundImageOptions.getCount()));
            } else if (userHomePageInfo.userTopicPhotoListInfo.count > 0) {
                // A positive count with no photos still shows the section, so the count label
                // stays reachable, but the grid is hidden.
                recentTopicList.setVisibility(View.GONE);
                topicContainer.setVisibility(View.VISIBLE);
                topicDivider.setVisibility(View.VISIBLE);
            } else {
                //话题图片列表
                StatAggregator.getInstance().addStatWithExtra("hismovingshow", "grzy_all", "0");
                topicContainer.setVisibility(View.GONE);
                topicDivider.setVisibility(View.GONE);
            }
        } else {
            //话题图片列表
            StatAggregator.getInstance().addStatWithExtra("hismovingshow", "grzy_all", "0");
            topicContainer.setVisibility(View.GONE);
            topicDivider.setVisibility(View.GONE);
        }

        // Tags and live status come last, once the main sections are filled.
        bindHobbyTags(userHomePageInfo);
        loadLivingStatus();

        // Reapplies the build-flag hides at the end, since the start of this method made the
        // friend buttons visible again.
        if (!spreadEnabled) {
            toolBar.setMoreButtonVisible(false);
            addFriendLayout.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
            stateView.getEmptyView().findViewById(R.id.empty_button).setVisibility(View.GONE);
        }
    }

    /**
     * 拉取直播状态
     */
    private void loadLivingStatus() {
        // Queries live status for this one ucid at "/api/guild.live.anchor.query" and decodes the
        // reply as UserLivingStatusInfoEx. The result goes to a callback holding this fragment.
        CombineOperation<UserLivingStatusInfoEx> operation = new CombineOperation<UserLivingStatusInfoEx>();

        RequestConfig config = new RequestConfig.Builder()
                .putStringParam("ucids", String.valueOf(otherUcid))
                .setRequestPath("/api/guild.live.anchor.query")
                .build();
        operation.config = config;
        // config is the same object already stored in operation, so these settings apply before
        // execute. Both caches are off, so each call fetches afresh.
        config.dataCacheEnabled = false;
        config.memoryCacheEnabled = false;
        config.responseClass = UserLivingStatusInfoEx.class;
        config.hostType = 2;
        operation.execute(new OtherHomePageLivingStatusCallback(this));
    }

    /**
     * 绑定兴趣等标签
     */
    private void bindHobbyTags(UserHomePageInfo bean) {
        // Builds one row per hobby category that has tags, separated by dividers, and hides the
        // tag section when no tag was added. Nothing runs without an activity.
        if (getActivity() != null) {
            int tagNum = 0;
            // Without categories, the old rows are not cleared; tagNum stays 0, so the whole
            // section is hidden anyway.
            if (bean != null && bean.userHobbyCategories != null) {
                tagContainer.removeAllViews();
                FragmentActivity context = getActivity();
                LayoutInflater inflater = LayoutInflater.from(context);
                ArrayList<UserHobbyCategory> userTagCats = bean.userHobbyCategories;
                int length;
                if (userTagCats.size() > 0) {
                    length = userTagCats.size();
                    for (int i = 0; i < length; i++) {
                        UserHobbyCategory category = userTagCats.get(i);
                        // Each row is inflated from the tag layout with its edit button hidden,
                        // its icon chosen by category type, and a NormalTagLayout padded 9dp above
                        // and below.
                        LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.homepage_tag_container, null);

                        ImageView tagCategoryIcon = (ImageView) itemView.findViewById(R.id.iv_tag_category_icon);
                        itemView.findViewById(R.id.ll_tag_category_edit_btn).setVisibility(View.GONE);
                        // 设置tag item的上下边距。9dp
                        int margin = (int) getResources().getDimension(R.dimen.size_9);
                        LinearLayout tagCategoryContainer = (LinearLayout) itemView.findViewById(R.id.ll_tag_category_container);
                        tagCategoryIcon.setImageResource(UiUtils.getHomeTagIcon(category.type));
                        // Categories with no tags add nothing, so they neither count toward tagNum
                        // nor get a divider.
                        if (category.categoryTags.size() > 0) {
                            tagNum += category.categoryTags.size();
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                                    .FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            NormalTagLayout tagLayout = new NormalTagLayout(context);
                            tagLayout.setLayoutParams(layoutParams);
                            tagLayout.setPadding(0, margin, 0, margin);
                            tagLayout.setTags(category.categoryTags);
                            tagLayout.tagClickListener = new OtherHomePageHobbyTagListener(this);
                            tagCategoryContainer.addView(tagLayout);
                            itemView.setLayoutParams(layoutParams);
                            tagContainer.addView(itemView);
                            tagContainer.addView(UiUtils.createDivider(context));
                        }
                    }
                    // Every added row is followed by a divider, so removing the last child drops
                    // the trailing one.
                    if (tagContainer.getChildCount() > 0) {
                        tagContainer.removeViewAt(tagContainer.getChildCount() - 1);
                    }
                }
                //标签曝光次数
                StatAggregator.getInstance().addStatWithExtra("interestshow", "grzy_tdxq", String.valueOf(tagNum));
            }
            // Visibility is set even when categories are missing, so the section hides whenever no
            // tag is shown.
            tagInfoView.setVisibility(tagNum == 0 ? View.GONE : View.VISIBLE);
        }
    }

    private NGImageView createPhotoView() {
        NGImageView ngImageView = new NGImageView(mApp);
        return ngImageView;
    }

    // Swaps the club rows between filled and default. The default text takes the opposite
    // visibility, and guildContainer follows the filled state.
    private void setGuildVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        int defaultVisibility = !visible ? View.VISIBLE : View.GONE;
        guildIcon.setVisibility(visibility);
        guildLevelText.setVisibility(visibility);
        guildNameText.setVisibility(visibility);
        guildAnotherNameText.setVisibility(visibility);
        guildEnterIcon.setVisibility(visibility);
        guildDefaultText.setVisibility(defaultVisibility);
        guildContainer.setVisibility(visibility);
    }

    // 0 and 1 pick the two gender icons; any other value, such as the -1 and 2 passed elsewhere
    // here, hides the icon.
    private void updateGenderIcon(int gender) {
        switch (gender) {
            case 0:
                genderIcon.setVisibility(View.VISIBLE);
                genderIcon.setImageResource(R.drawable.icon_women);
                break;
            case 1:
                genderIcon.setVisibility(View.VISIBLE);
                genderIcon.setImageResource(R.drawable.icon_men);
                break;
            default:
                genderIcon.setVisibility(View.GONE);
                break;
        }
    }

    // Returns the remark only when the cached reply has a non-empty one, otherwise "". This lets
    // callers test with TextUtils.isEmpty.
    private String getRemarkName() {
        return userHomePageInfo != null && userHomePageInfo.userRemarkInfo != null && !TextUtils.isEmpty(userHomePageInfo.userRemarkInfo.remark) ? userHomePageInfo.userRemarkInfo.remark : "";
    }

    // Binds CopyableTextHelper to the name, ucid and sign views; bindUserInfo calls it again after
    // replacing their texts.
    private void applyTextShadow() {
        CopyableTextHelper.bindLinkedText(nameText);
        CopyableTextHelper.bindLinkedText(ucNumberText);
        CopyableTextHelper.bindLinkedText(signText);
    }

    /**
     * 打开TA的帖子列表
     */
    void showUserThreads() {
        // Opens the thread list for this user with index 0 and source 28, only for a positive
        // ucid.
        if (otherUcid > 0L) {
            Bundle bundle = new Bundle();
            // The ucid is cast to int, so only its low 32 bits are passed.
            bundle.putInt("ucid", (int) otherUcid);
            bundle.putInt("index", 0);
            bundle.putInt("from", 28);
            StatAggregator.getInstance().addStatWithExtras("btn_activities", "grzy_tdtz", "", "");
            startFragment(MyThreadsFragment.class, bundle);
        }
    }

    // Photo taps open the viewer in view-only mode at the tapped position. This requires both a
    // received reply and photo data from a bind.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (photoEditMode) {
            if (photoInfo != null) {
                StatAggregator.getInstance().addStatWithExtras("btn_photo", "grzy_gd", "", "");
                Bundle bundle = new Bundle();
                bundle.putParcelable("param_photo_info", photoInfo);
                bundle.putBoolean("param_is_edit_mode", false);
                bundle.putInt("param_photo_index", position);
                startFragment(PhotoViewFragment.class, bundle);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean goBack() {
        return super.goBack();
    }

    // Dispatches taps by view id: follow toggle, biggie page, topic feed, club home, voice
    // playback and chat. Other ids are ignored.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_follow: {
                String statpage = statPage;
                // Reports "n" when the button still shows the follow text, which means the user is
                // not followed yet, and "y" otherwise.
                String attstate = followButton.getText().toString().equals(getString(R.string.text_follow)) ? "n" : "y";
                String relation = getRelationTag();
                StatAggregator.getInstance().addStatWithExtras("btn_attention", statpage, attstate, relation);
                final Bundle bundle = new Bundle();
                bundle.putLong("targetUcid", otherUcid);
                bundle.putString("param_stat_a1", "grzy_all");
                String followMsgType = "";
                // States 1 and 3 send a cancel; every other state sends an add. The button itself
                // changes later, through the follow state notification.
                switch (this.followStatus) {
                    case 1:
                    case 3:
                        followMsgType = "sns_relationship_follow_user_cancel";
                        break;
                    default:
                        followMsgType = "sns_relationship_follow_user_add";
                        break;
                }

                sendMessageForResult(followMsgType, bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle resultData) {
                        FollowUserResult followUserResult = resultData.getParcelable("key_bundle_relationship_result");
                        // Result states 1 and 3 log success. Other results log a failure with
                        // their code, unless the code is -1 or the result reports success.
                        if (followUserResult != null && (followUserResult.state == 1 || followUserResult.state == 3)) {
                            StatAggregator.getInstance().addStat("attentionsuccess", statPage);
                        } else if (followUserResult != null && followUserResult.code != -1 && !followUserResult.isSuccess()) {
                            StatAggregator.getInstance().addStatWithExtra("attentionfail", statPage, String.valueOf(followUserResult.code));
                        }
                    }
                });
                break;
            }
            case R.id.info_biggie_container:
                //SNS加V入口，统计
                StatAggregator.getInstance().addStatWithExtras("btn_vninegame", "grzy_all", "", "");
                // Opens the biggie link only when the reply has a goto URL, passing the qualifier
                // and the target ucid as JSON. The click stat is logged either way.
                if (userHomePageInfo != null && userHomePageInfo.userBasicInfo != null && !TextUtils.isEmpty(userHomePageInfo.userBasicInfo.biggieGotoUrl)) {
                    JSONObject bundle1 = new JSONObject();
                    ToastUtil.putString(bundle1, "biggieQualifier", userHomePageInfo.userBasicInfo.biggieQualifier);
                    ToastUtil.putLong(bundle1, "targetUcid", otherUcid);
                    AppUtils.switchToPage(null, bundle1, userHomePageInfo.userBasicInfo.biggieGotoUrl);
                }
                break;
            case R.id.info_topic_container: {
                StatAggregator.getInstance().addStat("list_hismoving", "grzy_all");
                Bundle bundle1 = new Bundle();
                bundle1.putLong("ucid", otherUcid);
                Framework.getInstance().getNavigator().sendMessage("sns_feed_enter_user_feed_list_fragment", bundle1);
                break;
            }
            case R.id.user_guild_info_container:
                if (userHomePageInfo != null && userHomePageInfo.userGuildInfo != null) {
                    String guildId = String.valueOf(userHomePageInfo.userGuildInfo.guildId);
                    // Opens the club home page with the guild id in the query string.
                    AppUtils.switchToPage("guild_home", null, "/guild/home.html?guildId=" + userHomePageInfo.userGuildInfo.guildId);
                }
                break;
            case R.id.btn_voice:
                //纯语音播放
                StatAggregator.getInstance().addStatWithExtras("btn_voice", "grzy_jbzl", "", "");
                // Playback starts only with a network connection; otherwise a toast is shown.
                if ((NetworkUtil.getNetworkType(mApp) != NetworkType.UNAVAILABLE)) {
                    playVoice();
                } else {
                    ToastUtil.showToast(R.string.txt_network_fail_1);
                }
                break;
            case R.id.btn_add_as_friend_or_send_message:
                startChat();
                break;
            default:
                break;
        }
    }

    // Opens a single chat with the target without returning home afterwards, and logs two click
    // stats that both carry the relation tag.
    final void startChat() {
        StatAggregator.getInstance().addStatWithExtra("btn_chat", "wdzy_wdxq-gtxqtx", getRelationTag());
        StatAggregator.getInstance().addStatWithExtras("btn_chat", getStatPage(), "" + otherUcid, getRelationTag());
        Bundle bundle2 = new Bundle();
        bundle2.putInt("biz_type", ChatTypes.ChatType.SingleChat.code);
        bundle2.putLong("target_id", otherUcid);
        bundle2.putBoolean("back_to_home", false);
        bundle2.putString("refer", "grzy_all");
        Framework.getInstance().getNavigator().sendMessage("im_chat_enter_chat", bundle2);
    }

    // Login parameters for actions that need a login, using the "floatview" channel, an empty
    // token and the source code "grzy_all".
    private LoginParams buildLoginStat() {
        LoginParams params = new LoginParams(1);
        params.title = mApp.getString(R.string.login);
        params.token = "";
        params.channel = "floatview";
        StatInfo statInfo = new StatInfo();
        statInfo.a1 = "grzy_all";
        params.statInfo = statInfo;
        return params;
    }

    // Asks for the account first, then checks the login state.
    private static boolean isLoggedIn() {
        AccountInitTask.getInstance().getAccount();
        return AccountUtils.isLoggedIn();
    }

    // Plays through the shared VoicePlayManager with a new button view, and passes this fragment
    // for the playback callbacks.
    private void playVoice() {
        if (voicePlayer != null) {
            VoicePlayManager.getInstance(mApp).play(new VoicePlayButton(getActivity()), voicePlayer, this);
        }
    }

    // Playback is retried once the voice file has downloaded.
    @Override
    public final void onDownloaded() {
        playVoice();
    }

    @Override
    public final void onDownloadFailed() {
        ToastUtil.showToast(R.string.txt_net_work_fail_2);
    }

    // Shows the stop icon and the playing text once playback is ready.
    @Override
    public final void onPrepared() {
        Drawable drawable = mApp.getResources().getDrawable(R.drawable.icon_stop_press);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // setCompoundDrawables draws with the drawable's current bounds, so the bounds must be set
        // to the intrinsic size first.
        voiceTextView.setCompoundDrawables(drawable, null, null, null);
        voiceTextView.setText(mApp.getResources().getString(R.string.txt_user_voice_play_title));
    }

    @Override
    public final void onPlayError() {

    }

    // Stop and completion both put back the play icon and the stopped text.
    @Override
    public final void onPlayStop() {
        Drawable drawable = mApp.getResources().getDrawable(R.drawable.icon_play_press);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        voiceTextView.setCompoundDrawables(drawable, null, null, null);
        voiceTextView.setText(mApp.getResources().getString(R.string.txt_user_voice_stop_title));
    }

    @Override
    public final void onPlayComplete(int id, String filePath) {
        Drawable drawable = mApp.getResources().getDrawable(R.drawable.icon_play_press);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        voiceTextView.setCompoundDrawables(drawable, null, null, null);
        voiceTextView.setText(mApp.getResources().getString(R.string.txt_user_voice_stop_title));
    }

    // Confirming the dialog deletes the friend. On success the profile is fetched again, bypassing
    // the cache, so the relation shown is current.
    @Override
    public void onConfirm(boolean ignoreTip) {
        Bundle bundle = new Bundle();
        bundle.putLong("ucid", otherUcid);
        Framework.getInstance().getNavigator().sendMessageForResult("im_friend_delete_friend", bundle, new IResultListener() {
            @Override
            public void onResult(Bundle resultData) {
                // "result" tells whether the call went through, and "resultData" whether the
                // delete worked; only both true count as success.
                if (resultData.getBoolean("result")) {
                    if (resultData.getBoolean("resultData")) {
                        loadUserInfo(true);
                        ToastUtil.showToast(R.string.txt_delete_friend_success);
                    } else {
                        ToastUtil.showToast(R.string.txt_delete_friend_fail);
                    }
                } else {
                    // When the call itself fails, the server message is appended to the default
                    // failure text.
                    String errmsg = resultData.getString("error_message");
                    String toastDefaultMsg = mApp.getString(R.string.txt_delete_friend_fail);
                    ToastUtil.showToast(toastDefaultMsg + errmsg);
                }
            }
        });
    }

    @Override
    public void onCancel(boolean ignoreTip) {
        // 取消
    }

    // Keeps the activity, which bindUserInfo and the voice setup use.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    // Blacklist state comes first: 1 and 2 give their own tags. Otherwise follow state 0, 1 or 2,
    // and 3 map to tags, and any other value gives "".
    final String getRelationTag() {
        String relation = "";
        if (blacklistStatus == 1) {
            relation = "lh";
        } else if (blacklistStatus == 2) {
            relation = "blh";
        } else {
            switch (followStatus) {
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
        }
        return relation;
    }

    // Menu items by id: 0 edits the remark, 1 toggles the blacklist, and 2 opens a report. Remark
    // and report need a login first.
    @Override
    public final void onMenuItemClick(MenuPopupWindow.MenuItem item) {
        Bundle params = new Bundle();
        switch (item.id) {
            case 0:
                if (isLoggedIn()) {
                    startChangeRemark(params);
                } else {
                    // Without a login, the login flow gets a callback holding the params, so the
                    // remark dialog can open after login through the static bridge above.
                    AccountManager.getInstance().login(new OtherHomePageActionCallback(this, buildLoginStat(), params));
                }
                StatAggregator.getInstance().addStatWithExtra("btn_remark", "grzy_all", getRelationTag());
                break;
            case 1:
                params.putLong("targetUcid", otherUcid);
                params.putString("param_stat_a1", getStatPage());
                params.putString("relation", getRelationTag());
                String msgType = "";
                // Blacklist states 1 and 3 send a cancel; anything else sends an add. The new
                // state arrives through the blacklist notification.
                if (blacklistStatus == 1 || blacklistStatus == 3) {
                    msgType = "sns_relationship_blacklist_cancel";
                    StatAggregator.getInstance().addStatWithExtra("btn_cancelblack", getStatPage(), getRelationTag());
                } else {
                    msgType = "sns_relationship_blacklist_add";
                    StatAggregator.getInstance().addStatWithExtra("btn_black", getStatPage(), getRelationTag());
                }
                sendMessage(msgType, params);
                break;
            case 2:
                if (isLoggedIn()) {
                    StatAggregator.getInstance().addStatWithExtras("btn_report", "grzy_all", getRelationTag(), "");
                    if (getActivity() != null) {
                        params.putInt("complain_type", 2);
                        params.putInt("reportType", 1);
                        params.putString("targetId", String.valueOf(otherUcid));
                        // Report scene: 8 when the arguments have both commentId and extParam, 7
                        // when they have topicId, and 4 otherwise.
                        if (getBundleArguments() != null && !TextUtils.isEmpty(getBundleArguments().getString("commentId"))
                                && !TextUtils.isEmpty(getBundleArguments().getString("extParam"))
                                ) {
                            params.putInt("sceneType", 8);
                            params.putString("extParam", getBundleArguments().getString("extParam"));
                            params.putString("sceneObjectId", getBundleArguments().getString("commentId"));
                        } else if (getBundleArguments() != null && !TextUtils.isEmpty(getBundleArguments().getString("topicId"))) {
                            params.putInt("sceneType", 7);
                            params.putString("sceneObjectId", getBundleArguments().getString("topicId"));
                        } else {
                            params.putInt("sceneType", 4);
                        }
                        sendMessage("im_complain_start_edit", params);
                    }
                } else {
                    // Report without a login starts the login flow with a separate callback.
                    AccountManager.getInstance().login(new OtherHomePageRelationCallback(this, buildLoginStat()));
                }
                break;
            default:
                break;
        }
    }

    // Opens the remark dialog prefilled with the current remark or, failing that, the nickname. On
    // a result it caches the new remark and updates the visible name.
    private void startChangeRemark(final Bundle params) {
        params.putLong("targetUcid", otherUcid);
        String remark = getRemarkName();
        String nickName = "";
        if (userHomePageInfo != null && userHomePageInfo.userBasicInfo != null && !TextUtils.isEmpty(userHomePageInfo.userBasicInfo.userName)) {
            nickName = userHomePageInfo.userBasicInfo.userName;
        }
        params.putString("remark", TextUtils.isEmpty(remark) ? nickName : remark);
        params.putString("nick_name", nickName);
        params.putString("relation", getRelationTag());
        Framework.getInstance().getNavigator().openDialogWithListener(ChangeRemarkFragment.class.getName(), params, new IResultListener() {
            @Override
            public void onResult(Bundle resultData) {
                // Restores the activity's soft input mode after the dialog, only while attached.
                if (isAdded()) {
                    getActivity().getWindow().setSoftInputMode(16);
                }
                // The remark is replaced in the cached reply, so later binds and getRemarkName
                // show it too.
                if (resultData != null && userHomePageInfo != null) {
                    String remark = resultData.getString("remark");
                    userHomePageInfo.userRemarkInfo = new UserRemarkInfo();
                    userHomePageInfo.userRemarkInfo.remark = remark;
                    if (isAdded()) {
                        ToastUtil.showToast(R.string.modify_success);
                        nameText.setText(remark);
                        toolBar.setTitleText(remark);
                    }
                    // Sends the change as a notification carrying the dialog's result bundle, even
                    // when the fragment is no longer attached.
                    Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_user_remark_changed", resultData));
                }
            }
        });
    }




    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only at state 2 does the indicator follow the pager, to its current item.
        if (state == 2) {
            pageIndicator.setCurrentPage(gameListPager.getCurrentItem());
        }
    }

    // Keeps the relationship state current from the subscribed events: follow state changes update
    // the button, blacklist changes update blacklistStatus, and follow or unfollow events adjust
    // the fan count.
    @Override
    public void onNotify(Notification2 notification) {
        if (notification.id.equals("sns_relationship_follow_user_state_change")) {
            FollowUserResult followUserResult = notification.bundle.getParcelable("key_bundle_relationship_result");
            if (followUserResult != null) {
                // After a follow change, the button is redrawn from the new status, which also
                // resets blacklistStatus for states 1 and 3.
                this.followStatus = followUserResult.getFollowStatus();
                updateFollowButton(followStatus);
            }
        } else if (notification.id.equals("sns_relationship_blacklist_state_change")) {
            BlacklistResult blackListResult = notification.bundle.getParcelable("key_bundle_relationship_result");
            if (blackListResult != null) {
                this.blacklistStatus = blackListResult.state;
            }
        } else if (notification.id.equals("sns_relationship_follow_unfollow_user_state_change") && fansCount != -1) {
            // Uses the current followStatus: 1 or 3 counts as a new follow and adds one fan;
            // anything else removes one. Going from 10 to following gives 11.
            switch (followStatus) {
                case 1:
                case 3:
                    updateFansCount(++fansCount);
                    break;
                default:
                    updateFansCount(--fansCount);
                    break;
            }
        }
    }

    // Enables the button and styles it: 1 is followed, 3 is mutual, anything else shows follow.
    // Status 9 hides it.
    private void updateFollowButton(int followStatus) {
        followButton.setEnabled(true);

        if (followStatus == 1) {
            followButton.setText(mApp.getString(R.string.text_has_followed));
            // Following or mutual following also clears blacklistStatus to 0.
            blacklistStatus = 0;
            Drawable drawable = mApp.getResources().getDrawable(R.drawable.more_btn_attention_normal);
            followButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            followButton.setTextColor(mApp.getResources().getColorStateList(R.color.cpb_error_state_text_color_selector));
        } else if (followStatus == 3) {
            followButton.setText(mApp.getString(R.string.each_follow));
            blacklistStatus = 0;
            Drawable drawable = mApp.getResources().getDrawable(R.drawable.im_remark_follow_each_other);
            followButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            followButton.setTextColor(mApp.getResources().getColorStateList(R.color.cpb_error_state_text_color_selector));
        } else {
            followButton.setText(mApp.getString(R.string.text_follow));
            Drawable drawable = mApp.getResources().getDrawable(R.drawable.im_icon_add_friend);
            followButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            followButton.setTextColor(mApp.getResources().getColor(R.color.color_fb7217));
        }

        if (followStatus == 9) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }
    }

    // Shows the registration date; it is filled only when the reply has a registration time.
    private TextView registerDateText;

    /**
     * 更新粉丝数
     */
    private void updateFansCount(int count) {
        // Text comes from CountFormatter with the fans label, and the view is made visible again
        // after any earlier hide.
        fansCountText.setText(CountFormatter.format(count, mApp.getString(R.string.user_home_fans_text)));
        fansCountText.setVisibility(View.VISIBLE);
    }

    //查看图片时用到的图片数据
    private UserPhotoInfo photoInfo;

    //用户信息加载返回后才允许查看图片
    boolean photoEditMode = false;

    // Source page used by chat and the menu stats, mapped from pageType on its own, apart from the
    // statPage field. Type 3, and type 0 without statInfo, give null.
    private String getStatPage() {
        String statPage = null;
        switch (pageType) {
            case 0:
                if (statInfo != null) {
                    statPage = statInfo.a1;
                }
                break;
            case 3:
                break;
            case 4:
                statPage = "imltxqy_all";
                break;
            case 5:
                statPage = "tdzy_all_grzx_fk";
                break;
            case 6:
                statPage = "tdzy_all_grzx_fk";
                break;
            case 7:
                statPage = "wdtz_sc";
                break;
            case 8:
                statPage = "bksy_all";
                break;
            case 9:
                statPage = "tzxq_all";
                break;
            case 11:
                statPage = "imxx_hy";
                break;
            case 13:
                statPage = "fslb_all";
                break;
            case 14:
                statPage = "gzlb_all";
                break;
            case 16:
                statPage = "tdzy_all_mxbl_all";
                break;
            case 17:
                statPage = "tdzy_all_mxbl_mrtgrb";
                break;
            default:
                statPage = "tdzy_all_qt_all";
                break;
        }
        return statPage;
    }
}
