/*
 * Shows one topic with its comment list. initView wires a header presenter, a comment list
 * presenter, an input bar and a toolbar menu around a single shared TopicDetailModel, fills that
 * model from the fragment arguments, and then either starts the comment loader or leaves the page
 * when there is no topic. onDataLoaded handles two kinds of result: a combined bundle flagged
 * "isCombine" that carries the topic and a comments status, or a plain page of comments. The
 * comment sort order is global state read from TopicCommentUtils whenever requests and menus are
 * built. Static helpers take the fragment explicitly, and goBack publishes the page result before
 * leaving.
 */
package cn.brivovia.sns.feed.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.account.common.AccountState.LoginState;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.guild.biz.common.widget.dialog.menu.ActionDialog;
import cn.brivovia.guild.biz.common.widget.dialog.menu.MenuItem;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.base.template.ListDataFragment;
import cn.brivovia.sns.feed.detail.adapter.CommentListAdapter;
import cn.brivovia.sns.feed.detail.model.TopicDetailModel;
import cn.brivovia.sns.feed.detail.model.TopicSourceState;
import cn.brivovia.sns.feed.detail.presenter.RetryClickListener;
import cn.brivovia.sns.feed.detail.comment.TopicDetailPresenter;
import cn.brivovia.sns.feed.detail.comment.TopicLikePresenter;
import cn.brivovia.sns.feed.detail.view.CommentListHolder;
import cn.brivovia.sns.feed.detail.view.TopicDetailView;
import cn.brivovia.sns.feed.detail.callback.ValueListener;
import cn.brivovia.sns.feed.detail.widget.CommentInputBar;
import cn.brivovia.sns.feed.model.FeedModel;
import cn.brivovia.sns.feed.model.TopicRepository;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.model.topic.TopicDetailCombineRequest;
import cn.brivovia.sns.feed.model.topic.TopicDetailRequest;
import cn.brivovia.sns.user.homepage.HomePageNavigator;

import java.util.Iterator;
import java.util.List;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态详情页面。
 */
@EventSubscriber(value = "base_biz_account_status_change")
@StatTag(value = "\u52a8\u6001\u8be6\u60c5")
public class TopicDetailFragment extends ListDataFragment<TopicComment, CommentListAdapter> {

    /**
     * Created only when a topic exists, so it stays null on the no-topic path.
     */
    SubToolBar toolBar;
    /**
     * Shared by the header presenter, the list presenter and the menu presenter, so a topic set
     * through one is seen by all of them.
     */
    TopicDetailModel model;

    TopicDetailPresenter listPresenter;
    private TopicLikePresenter headerPresenter;
    /**
     * Accumulates the change type and writes the result bundle when the page is left.
     */
    TopicDetailResult resultHelper;

    /**
     * Like toolBar, this is built only when the model holds a topic.
     */
    TopicMenuPresenter menuHelper;
    /**
     * Both sort bars, in the header and in the list holder, get this same listener instance.
     */
    private ValueListener<TopicInfo> topicInfoListener = new OrderCommentCallback(this);
    ValueListener<Integer> sortTypeListener = new CommentOrderCallback(this);

    /**
     * The order changes only when it differs from the stored one, and the listener is told before
     * the new value is stored. For example, with stored order 1, a request for 2 calls onValue(2)
     * and then stores 2, while a request for 1 does nothing.
     */
    static void changeCommentSortOrder(TopicDetailFragment fragment, int sortOrder) {
        if (sortOrder != TopicCommentUtils.getCommentSortOrder()) {
            if (fragment.sortTypeListener != null) {
                fragment.sortTypeListener.onValue(sortOrder);
            }
            TopicCommentUtils.setCommentSortOrder(sortOrder);
        }
    }

    /**
     * Builds a three-entry action dialog and does nothing while the fragment is detached. "Old to
     * new" is highlighted when the stored order is 1 or less, which includes -1. "New to old" is
     * highlighted only when the order is exactly 2. Cancel carries -1 and no listener.
     */
    static void showSortMenu(TopicDetailFragment fragment) {
        int selectedColor = R.color.orange_text;
        if (!fragment.isUnavailable()) {
            MenuItem.MenuItemBuilder<MenuItem> builder = new MenuItem.MenuItemBuilder<MenuItem>();
            builder.addItem(new MenuItem(R.string.oldtonew,
                    TopicCommentUtils.getCommentSortOrder() <= 1 ? R.color.orange_text : R.color.color_333333,
                    Integer.valueOf(1), new OldestFirstSortListener(fragment)));
            builder.addItem(new MenuItem(R.string.newtoold,
                    TopicCommentUtils.getCommentSortOrder() != 2 ? R.color.color_333333 : selectedColor,
                    Integer.valueOf(2), new NewestFirstSortListener(fragment)));
            builder.addItem(new MenuItem(R.string.cancel, R.color.menu_cancel_color, Integer.valueOf(-1), null));
            ActionDialog.show(fragment.getActivity(), builder.items);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.feed_detail_fragment;
    }

    @Override
    public final void initView(LayoutInflater inflater, ViewGroup container) {
        // The result helper and the model are created before any presenter, because the presenters
        // receive the model in their constructors.
        super.initView(inflater, container);
        resultHelper = new TopicDetailResult(this);
        model = new TopicDetailModel();

        // The header is inflated without a parent and is later handed to CommentListHolder as the
        // list header.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.guild_topic_detail_header_layout, null);
        headerPresenter = new TopicLikePresenter(new TopicDetailView(headerView), model);
        headerPresenter.view.sortBar.setValueListener(topicInfoListener);
        headerPresenter.view.userInfoListener = new AuthorNameClickListener(this);
        headerPresenter.view.avatarListener = new AuthorAvatarClickListener(this);
        headerPresenter.view.layoutListener = new TopicScrollPositionCallback(this);
        headerPresenter.setFragment(this);

        // The input bar is attached to the activity window and this fragment's root view.
        CommentInputBar input = new CommentInputBar(getActivity().getWindow(), mRootView);
        input.setHint(getString(R.string.input_default_hint));

        CommentListHolder view = new CommentListHolder(headerPresenter.view, mRootView, headerView, input);

        // Auto refresh is turned off so that nothing loads until the model has read its arguments
        // and a loader is set below.
        presenter.setAdapter(new CommentListAdapter(getActivity()));
        presenter.setAutoRefresh(false);

        listPresenter = new TopicDetailPresenter(view, model, presenter);
        listPresenter.view.sortBar.setValueListener(topicInfoListener);
        listPresenter.listPanel.adapter.replyListener = new CommenterClickCallback(this);
        listPresenter.listPanel.adapter.nameClickListener = new ReplyToClickCallback(this);
        listPresenter.setFragment(this);

        // Must run before the hasTopic checks, since those read state filled in here.
        model.initFromArguments(getBundleArguments());

        // The first load uses the topic id and the sort order stored at this moment.
        if (model.topicState.hasTopic()) {
            int sortOrder = TopicCommentUtils.getCommentSortOrder();
            FeedModel.getInstance();
            presenter.setLoader(TopicRepository.newCommentListRequest(model.topicState.getTopic().getId(), sortOrder));
            presenter.loadData(true, false);
        } else {
            // With no topic, the reply target is cleared to null.
            listPresenter.setReplyTarget((FeedModel.TopicSource) null);
        }

        // A missing topic shows a toast and goes back, and the toolbar and menu are skipped
        // entirely.
        if (!model.topicState.hasTopic()) {
            ToastUtil.showToast(R.string.topic_not_exist);
            onBackPressed();
        } else {
            FragmentActivity act = getActivity();
            toolBar = new SubToolBar(act);
            setHeaderView(toolBar);
            toolBar.listener = new TopicDetailToolbarListener(this);
            toolBar.setMoreButtonVisible(true);
            toolBar.setTitleText(getString(R.string.guild_topic_detail));

            menuHelper = new TopicMenuPresenter(this, model, toolBar);
            menuHelper.actionListener = new TopicMenuActionListener(this);
        }
    }

    @Override
    public final void onDataLoaded(List<TopicComment> list, Bundle bundle, boolean isRefresh) {
        // Captured before a combined result can replace the model's topic; the check at the end of
        // the method reads this earlier value.
        TopicInfo topic = model.topicState.getTopic();
        // Combined result: a topic is accepted only when it has an author, and it is then also
        // persisted through FeedModel.
        if (bundle.getBoolean("isCombine", false)) {
            listPresenter.requestManager.recordAction(TopicDetailCombineRequest.class.getName().hashCode(), 1);
            bundle.setClassLoader(TopicInfo.class.getClassLoader());
            bundle.setClassLoader(TopicComment.class.getClassLoader());
            TopicInfo topicInfo = (TopicInfo) bundle.getParcelable("topicInfo");
            if (topicInfo != null && topicInfo.getAuthor() != null) {
                listPresenter.model.setTopic(topicInfo);
                FeedModel.getInstance().persistTopic(topicInfo);
            }
            // Success path: the topic now in the model has an author, so the comment part decides
            // whether the list refreshes or the failure view is shown.
            if (listPresenter.model.topicState.getTopic() != null
                    && listPresenter.model.topicState.getTopic().getAuthor() != null) {
                if (TopicDetailCombineRequest.isResultOk(bundle, "get_comments")) {
                    listPresenter.listPanel.adapter.notifyDataChanged();
                } else {
                    CommentListHolder holder = listPresenter.view;
                    holder.commentFailedView.setVisibility(View.VISIBLE);
                    holder.commentLoadingView.setVisibility(View.GONE);
                    // On comment failure, the stored order is toggled unless it is -1: 1 becomes
                    // 2, and any other value becomes 1.
                    if (TopicCommentUtils.getCommentSortOrder() != -1) {
                        TopicCommentUtils.setCommentSortOrder(TopicCommentUtils.getCommentSortOrder() == 1 ? 2 : 1);
                    }
                }
                listPresenter.view.inputBar.onLoadSuccess();
                listPresenter.view.setCommentLoading(false);
            } else if (topicInfo == null) {
                listPresenter.fragment.showError(-1,
                        BrivoViaClientApplication.getInstance().getString(R.string.topic_not_exist));
            } else {
                listPresenter.fragment.setViewState(NGStateView.ViewState.ERROR);
                listPresenter.view.inputBar.onError();
                View button = listPresenter.fragment.getStateView().getErrorView().findViewById(R.id.retry_button);
                if (button != null) {
                    button.setVisibility(View.VISIBLE);
                }
                listPresenter.fragment.getStateView().setErrorClickListener(new RetryClickListener(listPresenter));
            }
        } else if (list != null && list.size() != 0) {
            List<TopicComment> comments = listPresenter.model.comments;
            if (listPresenter.model.comments.size() > 0 && TopicCommentUtils.getCommentSortOrder() != 2) {
                for (TopicComment comment : comments) {
                    if (comment != null && TopicCommentUtils.containsComment(comment.getId(), list)) {
                        List<TopicComment> data = listPresenter.listPanel.adapter.items;
                        if (comment != null && !TextUtils.isEmpty(comment.getId()) && data != null && data.size() != 0) {
                            Iterator<TopicComment> iterator = data.iterator();
                            while (iterator.hasNext()) {
                                TopicComment item = iterator.next();
                                if (item != null && item.equals(comment)) {
                                    iterator.remove();
                                }
                            }
                        }
                        listPresenter.listPanel.adapter.notifyDataSetChanged();
                        listPresenter.listPanel.adapter.notifyDataChanged();
                    }
                }
            }
        }
        // The menu state is refreshed after a combined result only if the topic held before it had
        // no author.
        if (bundle.getBoolean("isCombine", false) && topic.getAuthor() == null) {
            menuHelper.updateMenuState();
        }
    }

    /**
     * Error codes -1 and 5006600 hide the retry button. Any other code shows it and attaches a
     * BottomClickListener.
     */
    @Override
    public final void showError(int errorCode, String errorMsg) {
        setViewState(NGStateView.ViewState.ERROR, errorMsg);
        listPresenter.view.inputBar.onError();
        View errorView = mNGStateView.getErrorView();
        View button = errorView.findViewById(R.id.retry_button);
        if (button != null) {
            if (errorCode == -1 || errorCode == 5006600) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
                getStateView().setErrorClickListener(new BottomClickListener(this));
            }
        }
    }

    /**
     * True while the fragment is not added or has no activity; showSortMenu checks this before
     * opening its dialog.
     */
    public final boolean isUnavailable() {
        return !isAdded() || getActivity() == null;
    }

    @Override
    public final void showEmpty() {
        // Only refreshes the adapter, so the header and input bar stay visible and no separate
        // empty state is shown.
        presenter.adapter.notifyDataChanged();
    }

    public final void showRequestWaitDialog() {
        showWaitDialog(R.string.requesting_please_wait, true, R.color.transparent_00);
    }

    @Override
    public boolean goBack() {
        // The result bundle is set before super.goBack, and the current input text, which may be
        // empty, is passed to any send listener.
        resultHelper.publishResult();
        CommentInputBar input = listPresenter.view.inputBar;
        if (input.sendListener != null) {
            input.sendListener.onSend(input.input.getText().toString());
        }
        return super.goBack();
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    /**
     * Only a change to LOGINED triggers work: the topic detail is reloaded with the current sort
     * order. Other account states are ignored.
     */
    @Override
    public void onNotify(Notification2 notification) {
        if (notification.id.equals("base_biz_account_status_change")) {
            String accountStatus = notification.bundle.getString("account_status");
            if (LoginState.LOGINED.toString().equals(accountStatus)) {
                int sortOrder = TopicCommentUtils.getCommentSortOrder();
                new TopicDetailRequest(model.topicState.getTopic().getId(), sortOrder).requestWithBundleCallback(new TopicInfoLoadCallback(this));
            }
        }
    }

    /**
     * Does nothing when userInfo is null. With source type 2, it opens the guild business card
     * with the ucid. Otherwise it opens the home page with source code 29 for type 4 and 12 for
     * any other type. commentId and an extParam JSON such as {"topicId": ...} are added only when
     * a comment is given, and a JSONException just leaves extParam out.
     */
    static void openUserPage(TopicDetailFragment fragment, GuildUserInfo userInfo, TopicComment comment) {
        if (userInfo != null) {
            if (TopicSourceState.sourceType == 2) {
                Bundle bundle = new Bundle();
                bundle.putLong("ucid", userInfo.getUcid());
                bundle.putString("topicId", fragment.model.topicState.getTopic().getId());
                if (comment != null) {
                    bundle.putString("commentId", comment.getId());
                    JSONObject extParam = new JSONObject();
                    try {
                        extParam.put("topicId", comment.getTopicId());
                        bundle.putString("extParam", extParam.toString());
                    } catch (JSONException ignored) {
                    }
                }
                Framework.getInstance().getNavigator().startFragment(GuildBusinessCardFragment.class.getName(), bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("topicId", fragment.model.topicState.getTopic().getId());
                if (comment != null) {
                    bundle.putString("commentId", comment.getId());
                    JSONObject extParam = new JSONObject();
                    try {
                        extParam.put("topicId", comment.getTopicId());
                        bundle.putString("extParam", extParam.toString());
                    } catch (JSONException ignored) {
                    }
                }
                if (TopicSourceState.sourceType == 4) {
                    HomePageNavigator.open(userInfo.getUcid(), 29, null, bundle);
                } else {
                    HomePageNavigator.open(userInfo.getUcid(), 12, null, bundle);
                }
            }
        }
    }
}
