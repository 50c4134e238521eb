/*
 * Builds my home page from the user info request and keeps it in step with the editors it opens.
 * onCreateView inflates the layout once, wires the views in initViews and sends
 * get_user_info_request. handleHomePageInfo shows the content, fills every section through
 * renderInfo and then asks for topic pictures. The static helpers handleEditProfileResult,
 * applyHobbyTags and refreshHobbyTags take editor results and either update homePageInfo and the
 * shared HobbyTagHelper and render, or reload. The render methods use the views set up in
 * initViews, so they cannot run before it.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.callback.ImageUrlHelper;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.network.net.api.UpdateUserInfoTask;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.MaskFrameLayout;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.feed.topiclist.UserFeedListFragment;
import cn.brivovia.sns.user.hobby.model.pojo.HobbyTagHelper;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.hobby.pages.HobbyGuideFragment;
import cn.brivovia.sns.user.homepage.widget.LocationBizFragment;
import cn.brivovia.sns.user.homepage.widget.NormalTagLayout;
import cn.brivovia.sns.user.homepage.widget.PullScrollView;
import cn.brivovia.sns.user.info.model.pojo.UserHobbyCategory;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;
import cn.brivovia.sns.user.info.model.pojo.UserPhoto;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;
import cn.brivovia.sns.user.info.model.pojo.UserTopicPhotoInfo;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * 我的主页: my avatar and name, age and location, photos, sign, hobbies and the pictures of my
 * latest topics, with the way into the profile editor. Argument "type" (15 from the user center,
 * which may guide the user to the hobbies once).
 */
@StatTag(value = "我的主页")
public class UserHomePageFragment extends BrivoviaBizFragment {

    /** The hobby guide is shown once a run. */
    private static boolean interestGuideShown;

    /**
     * Read by the editors, openInfoEdit, chooseLocation and loadHomePageData, and replaced by
     * handleEditProfileResult. While it is null, those editors do nothing.
     */
    UserHomePageInfo homePageInfo;
    /**
     * Cleared whenever page info arrives.
     */
    boolean loadError;
    /** Set while the hobby guide is up: the next hobby click logs the guide stat. */
    boolean editRequested;
    /**
     * The total number of tags over all categories, recounted on every renderInterests. Zero shows
     * the choose-hobbies entry and allows the hobby guide.
     */
    int tagCount;
    /**
     * My account id, read once when the view is first created. Both requests and the topic list
     * use it.
     */
    long ucid;
    /** The location chosen on this page, saved before it is shown. */
    String province;
    String city;
    /**
     * These ids are what UpdateUserInfoTask sends; the names are kept next to them.
     */
    int provinceId;
    int cityId;
    /**
     * While this mask is visible, renderInfo leaves the location line alone.
     */
    MaskFrameLayout maskLayout;
    TextView baseText;
    PullScrollView scrollView;
    /** The photos shown when the user has none of their own: the avatar. */
    UserPhotoInfo photoInfo;

    private NGStateView stateView;
    private NGImageView avatarView;
    private TextView nameText;
    private TextView ucidText;
    private LinearLayout photoContainer;
    private TextInfoPanel signPanel;
    private View interestView;
    private LinearLayout interestContainer;
    private View chooseInterestView;
    private LinearLayout topicContainer;
    private TextView topicTitle;
    /**
     * The "type" argument, or 0 when there are no arguments. Only 15 can start the hobby guide.
     */
    private int pageType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and then reused. Wiring and the first load therefore happen
        // only on the first call, and later calls go straight to super.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.homepage_my_homepage, container, false);
            Bundle args = getBundleArguments();
            pageType = args == null ? 0 : args.getInt("type");
            AccountInitTask.getInstance().getAccount();
            ucid = AccountUtils.getUcid();
            initViews();
            // The state view shows loading until refreshState switches it to content or error.
            showLoadingState();
            loadUserInfo();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews() {
        SubToolBar toolBar = (SubToolBar) findViewById(R.id.header_bar);
        toolBar.setTitleText(getString(R.string.my_home_page));
        toolBar.showShareButton();
        toolBar.listener = new HomePageTitleListener(this);
        stateView = (NGStateView) findViewById(R.id.special_container);
        stateView.setErrorClickListener(new RefreshClickListener(this));
        scrollView = (PullScrollView) findViewById(R.id.homepage_content);
        maskLayout = (MaskFrameLayout) findViewById(R.id.mask_layout);
        maskLayout.listener = new MaskListener(this);
        avatarView = (NGImageView) findViewById(R.id.iv_my_avatar);
        nameText = (TextView) findViewById(R.id.tv_my_name);
        ucidText = (TextView) findViewById(R.id.tv_my_ucid);
        baseText = (TextView) findViewById(R.id.tv_my_base);
        baseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseLocation();
            }
        });
        findViewById(R.id.tv_edit_profile).setOnClickListener(new EditProfileClickListener(this));
        photoContainer = (LinearLayout) findViewById(R.id.ll_my_photos);
        signPanel = (TextInfoPanel) findViewById(R.id.tip_my_sign);
        signPanel.setTitle(getString(R.string.edit_sign));
        signPanel.setContentHint(getString(R.string.my_sign_hint));
        signPanel.listener = new InfoPanelListener(this);
        interestView = findViewById(R.id.ll_my_interest);
        interestContainer = (LinearLayout) findViewById(R.id.ll_my_interest_container);
        chooseInterestView = findViewById(R.id.tv_choose_interest);
        chooseInterestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide opens with empty arguments, and its picks come back to
                // UserTagResultListener.
                startFragmentForResult(HobbyGuideFragment.class.getName(), new Bundle(), new UserTagResultListener(UserHomePageFragment.this));
            }
        });
        topicTitle = (TextView) findViewById(R.id.tv_my_topic_title);
        topicContainer = (LinearLayout) findViewById(R.id.ll_my_topic_photos);
        // One listener serves both the title and the picture strip, so a tap on either opens my
        // topic list for ucid.
        View.OnClickListener openTopics = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("ucid", ucid);
                startFragment(UserFeedListFragment.class, bundle);
            }
        };
        topicTitle.setOnClickListener(openTopics);
        topicContainer.setOnClickListener(openTopics);
    }

    // ---------------------------------------------------------------- loading

    final void showLoadingState() {
        stateView.showState(NGStateView.ViewState.LOADING);
    }

    /** Shows the error view (with retry) or the page. */
    static void refreshState(UserHomePageFragment fragment, boolean error) {
        fragment.stateView.showState(error ? NGStateView.ViewState.ERROR : NGStateView.ViewState.CONTENT);
    }

    /** Loads my info; HomePageInfoResultListener shows it. */
    final void loadUserInfo() {
        Bundle bundle = new Bundle();
        bundle.putLong("targetUcid", ucid);
        // The request targets my own ucid, so the page always shows the signed-in account.
        sendMessageForResult("get_user_info_request", bundle, new HomePageInfoResultListener(this));
    }

    /** Loads the pictures of my latest topics (again with force). */
    final void loadHomePageData(boolean force) {
        // Without force, the request is skipped once topic pictures are in homePageInfo. If
        // homePageInfo or its topic list is null, the request is always sent.
        if (!force && homePageInfo != null && homePageInfo.userTopicPhotoListInfo != null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("ucid", ucid);
        // Asks for 4 pictures, the most that renderTopic shows.
        bundle.putInt("show_count", 4);
        sendMessageForResult("sns_feed_get_topic_photo_list", bundle, new TopicPhotoResultListener(this));
    }

    /** Shows the page info on the main thread. */
    static void renderHomePage(UserHomePageFragment fragment) {
        // Rendering is queued through TaskExecutor at UI priority instead of running inline.
        TaskExecutor.execute(new HomePageLoadTask(fragment, "UserHomePage[render]", TaskPriority.UI));
    }

    final void handleHomePageInfo(UserHomePageInfo info) {
        // A result arriving after the fragment is detached changes nothing.
        if (info == null || !isAdded() || getActivity() == null) {
            return;
        }
        loadError = false;
        refreshState(this, false);
        renderInfo(this, info);
        // Topic pictures are requested only after the main info is on screen.
        loadHomePageData(false);
        // Opened from the user center without hobbies: lead the user to them once.
        if (pageType == 15 && tagCount == 0 && !interestGuideShown && info.userHobbyCategories != null
                && !info.userHobbyCategories.isEmpty()) {
            // The flag is static, so it stays set for the rest of the process, even across new
            // instances of this page. The tagCount tested above is the value renderInterests just
            // set inside renderInfo, so this check must stay after renderInfo.
            interestGuideShown = true;
            scrollView.enabled = false;
            // Scrolling is switched off through scrollView.enabled, and the move to the hobby
            // section is posted to run on the main thread after this call returns.
            mRootView.post(new ScrollToInterestRunnable(this, interestView));
        }
    }

    static void renderInfo(UserHomePageFragment fragment, UserHomePageInfo info) {
        if (info == null) {
            return;
        }
        // Missing basic info is replaced by an empty UserInfo, so the name and avatar get null
        // fields instead of failing.
        UserInfo basic = info.userBasicInfo == null ? new UserInfo() : info.userBasicInfo;
        fragment.nameText.setText(basic.userName);
        // The id shown comes from the account, not from the info.
        fragment.ucidText.setText(fragment.getString(R.string.my_ucid, String.valueOf(fragment.ucid)));
        fragment.avatarView.displayImageWithOptions(ImageUrlHelper.toMiddle(basic.customAvatar), ImageOptions.defaultIconOptionsTiled());
        // While the guide mask is up the location waits; MaskListener shows it.
        if (fragment.maskLayout.getVisibility() != View.VISIBLE) {
            fragment.renderLocation(info);
        }
        // The sign, photos, hobbies and topics render whether or not the mask is up.
        fragment.renderSign(info);
        fragment.renderPhotos(info);
        fragment.renderInterests(info);
        fragment.renderTopic(info);
    }

    // ---------------------------------------------------------------- parts

    /** "25 yrs | AB"; a hint to set the location when nothing is known. */
    final void renderLocation(UserHomePageInfo info) {
        if (info == null || info.userBasicInfo == null) {
            return;
        }
        UserInfo basic = info.userBasicInfo;
        String text = "";
        // The age shows only when a birthday is set.
        if (!TextUtils.isEmpty(basic.birthday)) {
            text = ToastUtil.getAge(basic.birthday) + getString(R.string.txt_age);
        }
        // The city is left out when it is null or equal to the province. Province "A" with city
        // "B" gives "AB", while "A" with "A" gives "A".
        String place = (basic.province == null ? "" : basic.province)
                + (basic.city == null || basic.city.equals(basic.province) ? "" : basic.city);
        if (!TextUtils.isEmpty(place)) {
            // The age text and the place join with " | " when both are present; either one alone
            // stands by itself.
            text = TextUtils.isEmpty(text) ? place : text + " | " + place;
        }
        // The line is made visible on every render, even when it only shows the hint.
        baseText.setVisibility(View.VISIBLE);
        baseText.setText(TextUtils.isEmpty(text) ? getString(R.string.my_location_hint) : text);
    }

    final void renderSign(UserHomePageInfo info) {
        signPanel.setContent(info.userBasicInfo == null ? null : info.userBasicInfo.sign);
    }

    private void renderPhotos(UserHomePageInfo info) {
        List<UserPhoto> photos = info.userPhotoInfo == null ? null : info.userPhotoInfo.userPhotoList;
        // Reset on every render, so an avatar fallback from an earlier render does not outlive
        // real photos.
        photoInfo = null;
        // With no photos but an avatar, a one-item list holding the avatar is used and kept in
        // photoInfo.
        if ((photos == null || photos.isEmpty()) && info.userBasicInfo != null
                && !TextUtils.isEmpty(info.userBasicInfo.customAvatar)) {
            UserPhoto avatar = new UserPhoto();
            avatar.photoUrl = info.userBasicInfo.customAvatar;
            avatar.thumbnailsUrl = info.userBasicInfo.customAvatar;
            photoInfo = new UserPhotoInfo();
            photoInfo.userPhotoList = new ArrayList<UserPhoto>();
            photoInfo.userPhotoList.add(avatar);
            photos = photoInfo.userPhotoList;
        }
        photoContainer.removeAllViews();
        // The list is null only when there are neither photos nor an avatar. An empty list falls
        // through and adds no images.
        if (photos == null) {
            return;
        }
        int size = ToastUtil.dpToPx(getActivity(), 72.0f);
        int gap = ToastUtil.dpToPx(getActivity(), 6.0f);
        PhotoClickListener listener = new PhotoClickListener(this);
        for (int i = 0; i < photos.size(); i++) {
            UserPhoto photo = photos.get(i);
            NGImageView image = new NGImageView(getActivity());
            image.setScaleType(NGImageView.ScaleType.CENTER_CROP);
            // The index is stored as a String tag, and one shared PhotoClickListener serves every
            // image.
            image.setTag(String.valueOf(i));
            // The thumbnail is used when present, otherwise the full photo.
            image.displayImageWithOptions(TextUtils.isEmpty(photo.thumbnailsUrl) ? photo.photoUrl : photo.thumbnailsUrl,
                    ImageOptions.defaultOptions());
            image.setOnClickListener(listener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = gap;
            photoContainer.addView(image, params);
        }
    }

    /** Each category I have tags in; the way to pick hobbies when I have none. */
    private void renderInterests(UserHomePageInfo info) {
        interestContainer.removeAllViews();
        // Counted from scratch, so tags from an earlier render are not added twice.
        tagCount = 0;
        List<UserHobbyCategory> categories = info.userHobbyCategories;
        if (categories != null) {
            for (UserHobbyCategory category : categories) {
                // Every category must have a non-null categoryTags list, both here and in the row
                // loop below.
                tagCount += category.categoryTags.size();
            }
        }
        // The pick entry shows only when there are no tags at all, including when there are no
        // categories.
        chooseInterestView.setVisibility(tagCount == 0 ? View.VISIBLE : View.GONE);
        if (categories == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (UserHobbyCategory category : categories) {
            // An empty category gets the add label instead of edit, and its listener is told which
            // of the two it is.
            boolean empty = category.categoryTags.isEmpty();
            View row = inflater.inflate(R.layout.homepage_edit_hobby_item, interestContainer, false);
            ((TextView) row.findViewById(R.id.tv_hobby_category)).setText(category.categoryName);
            NormalTagLayout tags = (NormalTagLayout) row.findViewById(R.id.ntl_hobby_tags);
            tags.setTags(category.categoryTags);
            tags.tagClickListener = new HobbyTagClickListener(this);
            TextView edit = (TextView) row.findViewById(R.id.tv_hobby_edit);
            edit.setText(empty ? R.string.my_interest_add : R.string.edit_hobby_edit);
            edit.setOnClickListener(new InterestEditClickListener(this, category, empty));
            interestContainer.addView(row);
        }
    }

    /** The pictures of my latest topics; a tap opens my topic list. */
    final void renderTopic(UserHomePageInfo info) {
        topicContainer.removeAllViews();
        List<UserTopicPhotoInfo> photos = info.userTopicPhotoListInfo == null ? null : info.userTopicPhotoListInfo.list;
        // The title shows the total count reported with the pictures, even though at most 4 of
        // them appear.
        int count = info.userTopicPhotoListInfo == null ? 0 : info.userTopicPhotoListInfo.count;
        topicTitle.setText(getString(R.string.my_topics, count));
        if (photos == null) {
            return;
        }
        int size = ToastUtil.dpToPx(getActivity(), 64.0f);
        int gap = ToastUtil.dpToPx(getActivity(), 6.0f);
        // No more than 4 images, whatever the list size.
        for (int i = 0; i < photos.size() && i < 4; i++) {
            NGImageView image = new NGImageView(getActivity());
            image.setScaleType(NGImageView.ScaleType.CENTER_CROP);
            image.displayImageWithOptions(ImageUrlHelper.toMiddle(photos.get(i).photo), ImageOptions.defaultOptions());
            // The images have no click listener of their own, so taps reach topicContainer's
            // listener, and the images mirror its pressed state.
            image.setDuplicateParentStateEnabled(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = gap;
            topicContainer.addView(image, params);
        }
    }

    /** The distance of the view from the top of the scrolled content. */
    final int getScrollOffset(View view) {
        int y = 0;
        View v = view;
        // Adds each ancestor's top until the scroll view is reached. If scrollView is not an
        // ancestor, the sum runs up to the root.
        while (v != null && v != scrollView) {
            y += v.getTop();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        // 48dp is kept above the view and the result never goes below 0. For example, a view 40px
        // into a row at 600, at density 2, gives 640 - 96 = 544.
        return Math.max(0, y - ToastUtil.dpToPx(getActivity(), 48.0f));
    }

    // ---------------------------------------------------------------- editing

    /** The toolbar's edit: the same as the page's edit button. */
    final void editProfile() {
        // Reuses the button's listener and passes a null view.
        new EditProfileClickListener(this).onClick(null);
    }

    /** The editor's result: the info as edited. */
    static void handleEditProfileResult(UserHomePageFragment fragment, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // The class loader has to be set before getParcelable so the parcel can rebuild
        // UserHomePageInfo.
        bundle.setClassLoader(UserHomePageInfo.class.getClassLoader());
        UserHomePageInfo info = bundle.getParcelable("user_homepage_info");
        if (info != null) {
            fragment.homePageInfo = info;
            // The edited info replaces the page info before the queued render reads it.
            renderHomePage(fragment);
        }
    }

    /** The sign panel: opens the sign editor. */
    final void openInfoEdit() {
        // Ignored until the info with basic data has loaded.
        if (homePageInfo == null || homePageInfo.userBasicInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("source_sign", homePageInfo.userBasicInfo.sign);
        bundle.putParcelable("user_homepage_info", homePageInfo);
        startFragmentForResult(ChangeSignFragment.class.getName(), bundle, new SignResultListener(this));
    }

    /** Opens the tag editor of the category (holding my tags of it). */
    final void startEditHobby(UserHobbyCategory category) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("user_homepage_info", homePageInfo);
        bundle.putParcelable("bundle_data", category);
        // The category passed in travels with the whole page info, and the result returns to
        // HobbyTagResultListener.
        startFragmentForResult(UserInfoEditTagFragment.class.getName(), bundle, new HobbyTagResultListener(this));
    }

    /** The tags picked in the hobby guide go into their categories. */
    static void applyHobbyTags(UserHomePageFragment fragment, ArrayList<UserHobbyTag> tags) {
        HobbyTagHelper helper = HobbyTagHelper.getInstance();
        // The helper's tag list is replaced in full by the picks, even when the page cannot place
        // them.
        helper.tags.clear();
        helper.tags.addAll(tags);
        if (fragment.homePageInfo == null || fragment.homePageInfo.userHobbyCategories == null) {
            // Without loaded categories the tags cannot be placed, so the helper is flagged for
            // refresh instead.
            helper.needsRefresh = true;
            return;
        }
        fragment.homePageInfo.userHobbyTags = tags;
        int placed = 0;
        for (UserHobbyCategory category : fragment.homePageInfo.userHobbyCategories) {
            // Each category's list is rebuilt from the picks by matching type, and its old tags
            // are dropped. For example, picks of types 1, 1 and 3 with categories of types 1 and 2
            // give category 1 two tags and category 2 none. placed is then 2, which is below 3, so
            // needsRefresh becomes true.
            category.categoryTags = new ArrayList<UserHobbyTag>();
            for (UserHobbyTag tag : tags) {
                if (tag.type == category.type) {
                    category.categoryTags.add(tag);
                    placed++;
                }
            }
        }
        // A tag of a category this page does not know: read the tags again.
        helper.needsRefresh = placed < tags.size();
    }

    /** Reads my tags from the server again. */
    static void refreshHobbyTags(UserHomePageFragment fragment) {
        // The helper is cleared before reloading, so no stale tags remain while the new info is
        // fetched.
        HobbyTagHelper.getInstance().clear();
        fragment.loadUserInfo();
    }

    /** The location line: picks a location and saves it; LocationRequestListener shows it. */
    final void chooseLocation() {
        // Needs loaded basic info, which is also sent to the picker as the starting location.
        if (homePageInfo == null || homePageInfo.userBasicInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("location_info", homePageInfo.userBasicInfo);
        bundle.putString("stat_source", "wdzy_xxz");
        startFragmentForResult(LocationBizFragment.class.getName(), bundle, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                // The result can arrive after the info is gone, so the check runs again here.
                if (result == null || homePageInfo == null || homePageInfo.userBasicInfo == null) {
                    return;
                }
                // The class loader is set first so the returned UserInfo parcel can be read.
                result.setClassLoader(UserInfo.class.getClassLoader());
                UserInfo location = result.getParcelable("location_info");
                if (location != null) {
                    // The choice is held in these fields and is not written into homePageInfo
                    // here.
                    province = location.province;
                    city = location.city;
                    provinceId = location.provinceId;
                    cityId = location.cityId;
                    UserInfo basic = homePageInfo.userBasicInfo;
                    // Gender and birthday are sent again unchanged from the current info, together
                    // with the new province and city ids.
                    NetworkDispatcher.getInstance().sendRequest(
                            new UpdateUserInfoTask(basic.gender, basic.birthday, provinceId, cityId),
                            new LocationRequestListener(UserHomePageFragment.this));
                }
            }
        });
    }
}
