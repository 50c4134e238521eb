/*
 * Shows users who share a hobby as a stack of swipeable cards, and falls back to random users when
 * no tag is chosen. A request for the selected tag or for random users reports to
 * onRequestFinished, which either builds a HobbyRecommendCardAdapter for the CardContainer and
 * wires the follow button to it, or shows the empty result panel. When the cards run out,
 * showRecommendResult shows a message, an image and the related tags; tapping a tag or the random
 * button starts a new request. requestFailed and requestDone drive refreshLoadingState, which
 * picks loading, content or error for the state view.
 */
package cn.brivovia.sns.user.hobby.pages;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BizSubFragmentWraper;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.template.subfragment.StateViewController;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.NGLineBreakLayout;
import cn.brivovia.sns.user.hobby.adapter.HobbyRecommendCardAdapter;
import cn.brivovia.sns.user.hobby.model.request.RandomUserRequest;
import cn.brivovia.sns.user.hobby.model.request.RecommendByTagRequest;
import cn.brivovia.sns.user.hobby.model.pojo.CardModel;
import cn.brivovia.sns.user.hobby.model.pojo.HobbyRecommendInfo;
import cn.brivovia.sns.user.hobby.model.pojo.RecommendUserInfo;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.hobby.widget.CardContainer;


import java.util.List;

import jiuyou.lt.R;

@StatTag(value = "用户兴趣推荐页")
public class HobbyRecommendFragment extends BizSubFragmentWraper implements View.OnClickListener, RequestManager.RequestFinishListener, CardContainer.OnCardsExhaustedListener {
    /**
     * Read from the type argument and used to pick the stat page names; the random button rewrites
     * 24 to 25 and 23 to 265.
     */
    public int sourceType;
    /**
     * Tag whose fans are requested; null means random users. Tag taps change it and the random
     * button clears it.
     */
    UserHobbyTag selectedTag;
    /**
     * Last tag-based result. A random request leaves it untouched, so the tag list and stats can
     * still read it afterwards.
     */
    HobbyRecommendInfo recommendInfo;
    private RecommendUserInfo randomUserInfo;
    private CardContainer cardContainer;
    private View recommendContainer;
    private View defaultContainer;
    
    private View tagContainer;
    private ImageView defaultImage;
    private TextView hobbyTitle;
    private TextView followButton;
    
    private NGLineBreakLayout tagLayout;
    private TextView recommendText;
    private TextView randomLookButton;
    /**
     * requestFailed takes priority over requestDone in refreshLoadingState; both are reset at the
     * start of every request.
     */
    private boolean requestFailed = false;
    private boolean requestDone = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getBundleArguments();
        // Arguments are read only while no result is held, so recreating the view after a load
        // keeps the tag chosen in the page instead of restoring the original argument.
        if (bundle != null && recommendInfo == null && randomUserInfo == null) {
            selectedTag = (UserHobbyTag) bundle.getParcelable("user_hobby_tag");
            sourceType = bundle.getInt("type");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.recommend_user_layout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // When a result is already held, views are not looked up again and no request is sent; the
        // fields keep the views found the first time.
        if (recommendInfo == null && randomUserInfo == null) {
            hobbyTitle = (TextView) findViewById(R.id.hobby_title);
            recommendContainer = findViewById(R.id.fl_recommend_container);
            followButton = (TextView) findViewById(R.id.tv_follow);
            cardContainer = (CardContainer) findViewById(R.id.card_container);
            cardContainer.onCardsExhaustedListener = this;
            // Three cards are visible, each with zero x and y offset, since new float arrays start
            // as all zeros.
            cardContainer.visibleCardCount = 3;
            cardContainer.cardOffsetsX = new float[3];
            cardContainer.cardOffsetsY = new float[3];
            cardContainer.stackMode = 1;
            cardContainer.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
            defaultContainer = findViewById(R.id.ll_default_recommend_container);
            defaultImage = (ImageView) findViewById(R.id.default_recommend_image);
            tagContainer = findViewById(R.id.ll_hobby_tag_container);
            tagLayout = (NGLineBreakLayout) findViewById(R.id.recommend_linebreak);
            // Related tags are limited to two lines in the result panel.
            tagLayout.maxLines = 2;
            recommendText = (TextView) findViewById(R.id.recommend_text);
            randomLookButton = (TextView) findViewById(R.id.random_look);
            randomLookButton.setOnClickListener(this);
            requestRecommendUsers();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void bindToolBar(ToolBarController toolBarController) {
        toolBar.setTitle(mApp.getResources().getString(R.string.the_same_hobby));
    }

    @Override
    public void onStateViewCreated(StateViewController stateViewController)
    {
        stateViewController.setRetryListener(new HobbyRecommendRetryListener(this));
    }

    /**
     * Resets both flags and shows loading, then sends the tag request when a tag is chosen and the
     * random request otherwise; this fragment receives the answer. With no network nothing is
     * sent, and refreshLoadingState has already shown the no-network error.
     */
    final void requestRecommendUsers() {
        requestFailed = false;
        requestDone = false;
        refreshLoadingState();
        if (NetworkUtil.getNetworkType(mApp) != NetworkType.UNAVAILABLE) {
            try {
                if (selectedTag != null) {
                    new RecommendByTagRequest(selectedTag.tag).execute(this);
                    return;
                } else {
                    new RandomUserRequest().execute(this);
                    return;
                }
            } catch (Exception e) {
                // A request that throws while being built or sent is only logged, and the state
                // view keeps the loading state set above.
                StatLogger.error("HobbyRecommendFragment# requestRecommendUserInfo cause exception: " + e.toString());
                return;
            }
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        boolean isRandomRequest = false;
        List<CardModel> cardModelList = null;
        String followHobbyTitle = "";
        // Requests are matched by type id, which is compared with the hash code of each request
        // class's name.
        if (request.getRequestType() == RecommendByTagRequest.class.getName().hashCode()) {
            isRandomRequest = false;
            bundle.setClassLoader(HobbyRecommendInfo.class.getClassLoader());
            recommendInfo = (HobbyRecommendInfo) bundle.getParcelable("bundle_recommend_user_list");
            // The title is set only for a non-empty tag, as they_also_love followed by the tag
            // text; otherwise it stays empty.
            if (!(recommendInfo == null || recommendInfo.recommendUserInfo == null)) {
                cardModelList = recommendInfo.recommendUserInfo.cardModelList;
                if (!(selectedTag == null || TextUtils.isEmpty(selectedTag.tag))) {
                    followHobbyTitle = this.mApp.getResources().getString(R.string.they_also_love) + this.selectedTag.tag;
                }
            }
        } else if (request.getRequestType() == RandomUserRequest.class.getName().hashCode()) {
            isRandomRequest = true;
            bundle.setClassLoader(RecommendUserInfo.class.getClassLoader());
            randomUserInfo = (RecommendUserInfo) bundle.getParcelable("bundle_random_user_list");
            if (randomUserInfo != null) {
                cardModelList = randomUserInfo.cardModelList;
                followHobbyTitle = this.mApp.getResources().getString(R.string.random_look);
            }
        }
        // cardModelList is null when neither branch matched or the payload was missing; in that
        // case the empty result panel is shown instead of cards.
        if (cardModelList != null) {
            // The adapter takes the container's measured width and height at this moment.
            HobbyRecommendCardAdapter adapter = new HobbyRecommendCardAdapter(this.mApp, cardModelList, cardContainer.getMeasuredWidth(), cardContainer.getMeasuredHeight(), isRandomRequest, this.sourceType);
            // With zero cards the card panel and title are not switched on, but the adapter is
            // still attached below.
            if (adapter.getCount() > 0) {
                recommendContainer.setVisibility(View.VISIBLE);
                defaultContainer.setVisibility(View.GONE);
                hobbyTitle.setText(followHobbyTitle);
            }
            // One follow button is shared across adapters: each new adapter takes it and replaces
            // its click listener.
            adapter.followButton = this.followButton;
            adapter.followButton.setOnClickListener(adapter.followClickListener);
            cardContainer.onCardSwipeListener = adapter;
            cardContainer.onCardChangeListener = adapter;
            cardContainer.setAdapter(adapter);
        } else {
            showRecommendResult();
        }
        // Flags are set after both outcomes, so the state view switches to content.
        requestDone = true;
        requestFailed = false;
        refreshLoadingState();
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int type, int errCode, String errMsg) {
        requestFailed = true;
        refreshLoadingState();
    }

    /**
     * Picks the state view in priority order: no network, then a failed request, then a finished
     * one, and otherwise loading. Example: a request error with the network up sets requestFailed
     * and shows ng_general_title.
     */
    private void refreshLoadingState() {
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            showErrorToast();
        } else if (requestFailed) {
            showErrorToast();
        } else if (requestDone) {
            stateView.showContent();
        } else {
            stateView.showLoading();
        }
    }

    /**
     * Checks the network again: ng_error_title without a network, ng_general_title otherwise.
     */
    private void showErrorToast() {
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            stateView.showError(getActivity().getApplication().getString(R.string.ng_error_title));
        } else {
            stateView.showError(getActivity().getApplication().getString(R.string.ng_general_title));
        }
    }

    @Override
    public final void onCardsExhausted() {
        unregisterFollowListener();
        showRecommendResult();
    }

    /**
     * Fills the empty result panel in three cases: no tag, a tag whose cards were all swiped, or a
     * tag with no matches. The first case hides the random button and the other two show it. The
     * related tag row comes from recommendInfo; when there are no tags, it is hidden and the image
     * gets a larger top margin.
     */
    private void showRecommendResult() {
        // Old tag views are cleared first, since this runs again after every exhausted or empty
        // result.
        tagLayout.removeAllViews();
        Drawable defrawable;
        String text;
        // The stat page name depends on whether a tag is chosen and whether sourceType is 24.
        String event = (selectedTag == null || TextUtils.isEmpty(selectedTag.tag)) ? sourceType == 24 ? "wdzy_wdxq-sbkk" : "grzy_tdxq-sbkk" : sourceType == 24 ? "wdzy_wdxq-gtxq" : "grzy_tdxq-gtxq";
        if (selectedTag == null || TextUtils.isEmpty(selectedTag.tag)) {
            defrawable = mApp.getResources().getDrawable(R.drawable.ng_sv__bg_error_normal);
            text = mApp.getResources().getString(R.string.hobby_recommend_none);
            randomLookButton.setVisibility(View.GONE);
            // Logs the number of random cards held, or 0 if no random result is held.
            StatAggregator.getInstance().addStatWithExtras("pg_nomoreinterestfri", event, "" + (randomUserInfo != null ? randomUserInfo.cardModelList.size() : 0), "");
        } else {
            if (recommendInfo != null && recommendInfo.recommendUserInfo != null && recommendInfo.recommendUserInfo.cardModelList.size() > 0) {
                defrawable = mApp.getResources().getDrawable(R.drawable.ng_sv__bg_error_normal);
                text = mApp.getResources().getString(R.string.hobby_recommend_fling_all, new Object[]{this.selectedTag.tag});
                StatAggregator.getInstance().addStatWithExtras("pg_nomoreinterestfri", event, "" + recommendInfo.recommendUserInfo.cardModelList.size(), "");
            } else {
                defrawable = mApp.getResources().getDrawable(R.drawable.iv_search_non_result);
                text = mApp.getResources().getString(R.string.hobby_no_recommend_user, new Object[]{this.selectedTag.tag});
                StatAggregator.getInstance().addStatWithExtras("pg_notfoundinterestfri", event, "", "");
            }
            this.randomLookButton.setVisibility(View.VISIBLE);
        }
        defaultImage.setImageDrawable(defrawable);
        recommendText.setText(text);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.defaultImage.getLayoutParams();
        // No activity to inflate with, no tag result, or an empty tag list all hide the tag row
        // and use the margin_125dp top margin.
        if (getActivity() == null || recommendInfo == null || recommendInfo.recommendTagInfo == null || recommendInfo.recommendTagInfo.categoryTags.size() <= 0) {
            this.tagContainer.setVisibility(View.GONE);
            marginLayoutParams.topMargin = mApp.getResources().getDimensionPixelSize(R.dimen.margin_125dp);
        } else {
            LayoutInflater from = LayoutInflater.from(getActivity());
            for (int i = 0; i < recommendInfo.recommendTagInfo.categoryTags.size(); i++) {
                UserHobbyTag tag = recommendInfo.recommendTagInfo.categoryTags.get(i);
                if (tag != null) {
                    View tagView = from.inflate(R.layout.hobby_tag_text_item, null);
                    ((TextView) tagView.findViewById(R.id.tv_game_name)).setText(tag.tag);
                    // Each tag view starts a new request for its own tag when tapped.
                    tagView.setOnClickListener(new HobbyRecommendTagClickListener(this, tag));
                    this.tagLayout.addView(tagView);
                }
            }
            this.tagContainer.setVisibility(View.VISIBLE);
            marginLayoutParams.topMargin = this.mApp.getResources().getDimensionPixelSize(R.dimen.margin_20dp);
        }
        this.recommendContainer.setVisibility(View.GONE);
        this.defaultContainer.setVisibility(View.VISIBLE);
    }

    /**
     * random_look clears the related tags and the chosen tag, then requests random users. The stat
     * records whether the last tag result had cards. sourceType is then remapped: 24 becomes 25,
     * 23 becomes 265, and other values stay.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.random_look:
                String spm;
                if (recommendInfo != null && recommendInfo.recommendTagInfo != null) {
                    // Clearing the related tags makes the next showRecommendResult hide the tag
                    // row.
                    recommendInfo.recommendTagInfo.categoryTags.clear();
                }
                selectedTag = null;
                requestRecommendUsers();
                String recommendStat = (recommendInfo == null || recommendInfo.recommendUserInfo == null || recommendInfo.recommendUserInfo.cardModelList.size() <= 0) ? "gtxqmy" : "gtxqfw";
                if (sourceType == 24) {
                    spm = "wdzy_wdxq" + "-" + recommendStat;
                } else {
                    spm = "grzy_tdxq" + "-" + recommendStat;
                }
                StatAggregator.getInstance().addStatWithExtras("btn_casuallook", spm, "", "");
                if (sourceType == 24) {
                    sourceType = 25;
                    return;
                } else if (sourceType == 23) {
                    sourceType = 265;
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        // The follow notification is unregistered before the base class tears down.
        unregisterFollowListener();
        super.onDestroy();
    }

    /**
     * Unregisters only an attached HobbyRecommendCardAdapter from the follow-state notification.
     * Both exhaustion and destroy call this, so it can run twice for one adapter.
     */
    private void unregisterFollowListener() {
        if (cardContainer != null) {
            ListAdapter adapter = cardContainer.adapter;
            if (adapter != null && (adapter instanceof HobbyRecommendCardAdapter)) {
                Framework.getInstance().getNavigator()
                        .unregisterNotification("sns_relationship_follow_user_state_change", (HobbyRecommendCardAdapter) adapter);
            }
        }
    }
}
