/*
 * Handles the callbacks from feed list items (author, comments, likes, images, tags, share and
 * detail entries) by routing each one to a navigation, a copy or a request. Several actions end in
 * startTopicDetail, which fills a Bundle with the topic, the cached role types and fromType, and
 * opens TopicDetailFragment with a TopicDetailResultListener. Comment deletion and liking send
 * requests through FeedModel; their listeners (DeleteCommentListener, LikeRequestListener) edit
 * the TopicInfo in place and redraw through adapter.adapter. fromType is fixed at construction,
 * chooses between guild and homepage targets and is passed on to the detail page.
 */
package cn.brivovia.sns.feed.controller;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.account.AccountManager;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.hybird.link.scheme.LinkDispatcher;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.library.stat.behavior.BehaviorStat;
import cn.brivovia.library.storage.cache.KVCacheManager;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.sns.base.template.presenter.ListPresenter;
import cn.brivovia.sns.feed.actions.FeedUtils;
import cn.brivovia.sns.feed.controller.callback.TopicActionCallback;
import cn.brivovia.sns.feed.detail.TopicCommentUtils;
import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.model.FeedModel;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.adapter.TopicListAdapter;
import cn.brivovia.sns.user.homepage.HomePageNavigator;

import java.util.List;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedActionController implements TopicActionCallback {

    /**
     * Shared with the helper listeners: they call adapter.adapter.notifyDataSetChanged after
     * editing a topic, and the detail result path calls adapter.loadData.
     */
    protected ListPresenter<TopicInfo, TopicListAdapter> adapter;

    /**
     * Where the list is shown: 2 selects the guild business card and keeps pinned flags, and 4
     * selects homepage source 29 instead of 12. The value is also sent as "from" to the detail
     * page.
     */
    int fromType;

    public FeedActionController(ListPresenter<TopicInfo, TopicListAdapter> adapter, int fromType) {
        this.adapter = adapter;
        this.fromType = fromType;
    }

    @Override
    public final void onTopicViewed(Object d) {
        // Casts without a check, so d must be a TopicInfo.
        openAuthorPage((TopicInfo) d);
    }

    /**
     * 打开用户信息页
     *
     * @param topic 动态信息
     */
    public final void openAuthorPage(TopicInfo topic) {
        // Both branches read topic.getAuthor(), so a topic without an author cannot be opened
        // here.
        if (fromType == 2) {
            // 打开公会成员名片

            Bundle bd = new Bundle();
            bd.putLong("ucid", topic.getAuthor().getUcid());
            bd.putString("topicId", topic.getId());
            Framework.getInstance().getNavigator().startFragment(GuildBusinessCardFragment.class.getName(), bd);
        } else {
            // 打开用户个人详细信息/基地信息
            Bundle bd = new Bundle();
            bd.putString("topicId", topic.getId());
            if (fromType == 4) {
                HomePageNavigator.open(topic.getAuthor().getUcid(), 29, null, bd);
            } else {
                HomePageNavigator.open(topic.getAuthor().getUcid(), 12, null, bd);
            }
        }
    }


    @Override
    public final void onGuildUserCommentClick(GuildUserInfo user, TopicComment comment) {
        // 打开用户个人详细信息/基地信息
        Bundle bd = new Bundle();
        // With a null comment the page opens with an empty bundle. If building the JSON fails,
        // commentId is kept but extParam is left out.
        if (comment != null) {
            bd.putString("commentId", comment.getId());
            JSONObject extParam = new JSONObject();
            try {
                extParam.put("topicId", comment.getTopicId());
                bd.putString("extParam", extParam.toString());
            } catch (JSONException e) {

            }
        }

        if (fromType == 4) {
            HomePageNavigator.open(user.getUcid(), 29, null, bd);
        } else {
            HomePageNavigator.open(user.getUcid(), 12, null, bd);
        }
    }

    @Override
    public final void onCommentReply(TopicComment comment, Object d) {
        // 评论动态
        final TopicInfo topic = (TopicInfo) d;
        onCommentClick(comment, topic);
    }

    @Override
    public final void onCommentCopy(TopicComment comment, Object d) {
    }

    @Override
    public final void onCommentDelete(TopicComment comment, Object d) {
        // 删除评论
        final TopicInfo topic = (TopicInfo) d;
        deleteComment(comment, topic);
    }

    @Override
    public final void onCommentListAction(TopicComment comment, Object d) {
    }

    public final void onCommentClick(TopicComment comment, TopicInfo topic) {
        // Only the owner of the comment, with a known topic, gets the delete sheet. Everyone else,
        // or an owner when topic is null, goes to the reply form.
        if (topic != null && TopicCommentUtils.isCommentOwner(comment)) {
            // 删除自己的评论
            FeedUtils.showActionSheet(Framework.getInstance().getNavigator().getCurrentActivity(), new int[]{R.string.delete}, new ConfirmDeleteCallback(this, comment, topic));
        } else {
            // 打开动态回复
            Bundle bd = new Bundle();
            // jumpType 4 carries the replied-to comment's id and its commenter's ucid and name;
            // ReplyJumpRunnable uses the same jumpType without these keys.
            bd.putInt("jumpType", 4);
            bd.putString("commentId", comment.getId());
            bd.putLong("replyTo", comment.getCommenter().getUcid());
            bd.putString("targetUserName", comment.getCommenter().getName());
            startTopicDetail(topic, bd);
        }
    }

    @Override
    public final void onTopicLike(Object d) {
        // 点赞、取消点赞
        final TopicInfo topic = (TopicInfo) d;
        toggleTopicLike(topic);
    }

    @Override
    public final void onTopicMenu(Object d) {
        final TopicInfo topic = (TopicInfo) d;
        shareTopicUrl(topic);
    }

    @Override
    public final void onTopicComment(Object d) {
        final TopicInfo topic = (TopicInfo) d;
        openTopicReply(topic);
    }

    public final void openTopicComments(TopicInfo topic) {
        // 打开话题详情
        Bundle bd = new Bundle();
        // jumpType 2 is what onTopicHot uses; openTopicDetail sends no jumpType at all.
        bd.putInt("jumpType", 2);
        startTopicDetail(topic, bd);
    }

    /**
     * 删除自己的评论
     *
     * @param comment 评论信息
     */
    public final void deleteComment(final TopicComment comment, final TopicInfo topicInfo) {
        // Without a current Activity there is no host for the loading dialog, so no request is
        // sent.
        final Activity activity = Framework.getInstance().getNavigator().getCurrentActivity();
        if (activity == null) {
            return;
        }
        LoadingDialog loading = new LoadingDialog(activity, activity.getString(R.string.requesting_please_wait), true, R.color.transparent_00);
        // The dialog stays up until DeleteCommentListener stops it in either of its callbacks.
        loading.startLoading();
        // 删除评论
        FeedModel.getInstance().deleteComment(comment.getTopicId(), comment.getId(), new DeleteCommentListener(this, loading, topicInfo));
    }

    public final void openTopicReply(TopicInfo topic) {
        FeedUtils.runAfterLogin(new ReplyJumpRunnable(this, topic));
    }


    @Override
    public final void onTopicRefresh(Object d) {
        final TopicInfo topic = (TopicInfo) d;
        shareTopicLink(topic);
    }

    @Override
    public final void onTopicEnter(Object d) {
        final TopicInfo topic = (TopicInfo) d;
        openTopicDetail(topic);
    }

    public final void openTopicDetail(TopicInfo topic) {
        Bundle arg = new Bundle();
        startTopicDetail(topic, arg);
    }

    /**
     * 点赞/取消点赞
     */
    public final void toggleTopicLike(TopicInfo topic) {
        // The topic is not changed before the request: LikeRequestListener writes the new state on
        // success and writes the old one back on error.
        boolean isLikedToDo = !topic.isLiked();

        //点赞/取消点赞的统计
        String likeAction = isLikedToDo ? "动态点赞" : "动态取消点赞";
        // The stat is recorded before the login check, so a tap by a logged-out user is counted
        // too.
        BehaviorStat.getInstance().addDoWhatStat(likeAction);

        // 点赞
        if (AccountManager.getInstance().isLoggedIn()) {
            FeedModel.getInstance().likeTopic(topic.getId(), isLikedToDo, -1, new LikeRequestListener(this, topic, isLikedToDo));
        } else {
            // 未登录，保持原点赞状态
            topic.setLiked(isLikedToDo ? false : true);
            adapter.adapter.notifyDataSetChanged();
            // 跳转登录
            FeedUtils.runAfterLogin(null);
        }

    }

    /**
     * 打开指引链接
     *
     * @param info 动态信息
     */
    public static void shareGuideUrl(TopicInfo info) {

        // A missing share info or guide URL becomes an empty string, so openUrl is always called.
        String shareTxt = "";
        if (info.getShareInfo() != null) {
            shareTxt = info.getShareInfo().getDefaultRemoteUrl();
        }
        String url = info.getGuideUrl() == null ? "" : info.getGuideUrl();
        AppUtils.openUrl(url, shareTxt);
    }

    public static void shareTopicUrl(TopicInfo info) {

        // Returns quietly without share info. Otherwise a null share URL is replaced by an empty
        // one, and LinkDispatcher gets the first chance; AppUtils.openUrl runs only when
        // handleLink returns false.
        if (info == null || info.getShareInfo() == null) {
            return;
        }
        String url = info.getShareInfo().getShareUrl();
        if (url == null) {
            url = "";
        }
        String shareTxt = info.getShareInfo().getDefaultRemoteUrl();
        if (!LinkDispatcher.handleLink(url)) {
            AppUtils.openUrl(url, shareTxt);
        }
    }

    /**
     * 分享
     *
     * @param info 动态信息
     */
    public static void shareTopicLink(TopicInfo info) {
        // Same steps as shareTopicUrl; onTopicRefresh reaches this one, while onTopicMenu reaches
        // shareTopicUrl.
        if (info == null || info.getShareInfo() == null) {
            return;
        }
        String url = info.getShareInfo().getShareUrl();
        if (url == null) {
            url = "";
        }

        String shareTxt = info.getShareInfo().getDefaultRemoteUrl();

        if (!LinkDispatcher.handleLink(url)) {
            AppUtils.openUrl(url, shareTxt);
        }
    }

    @Override
    public final void onImagesClick(List imageUrlList, int positionIndex) {
        FeedUtils.showGallery(imageUrlList, positionIndex, 1);
    }

    @Override
    public final void onTagClick(String tag) {
        // A tapped tag is copied as text, not opened.
        FeedUtils.copyText(tag);
    }

    @Override
    public final void onTopicClick(Object tag) {
        TopicInfo info = (TopicInfo) tag;
        // 打开指引链接
        FeedActionController.shareGuideUrl(info);
    }

    @Override
    public final void onTopicHot(Object tag) {
        // 打开话题详情
        openTopicComments((TopicInfo) tag);
    }


    protected final void startTopicDetail(TopicInfo topic, Bundle arg) {
        // Role types are read from the key-value cache; an empty or missing entry leaves roleInfo
        // out of the bundle.
        String kvString = KVCacheManager.getInstance().getKVString("role_type_cache", "");
        if (!TextUtils.isEmpty(kvString)) {
            arg.putIntArray("roleInfo", toIntArray(kvString));
        }
        arg.putInt("from", fromType);
        // topic may be null here (onCommentClick can pass one), in which case topicInfo is null
        // and topicId is left out.
        arg.putParcelable("topicInfo", topic);
        if (topic != null) {
            arg.putString("topicId", topic.getId());
        }

        // The detail page opens only over a BrivoviaBizActivity; otherwise the call does nothing
        // and no result listener is made.
        if (Framework.getInstance().getNavigator().getCurrentActivity() instanceof BrivoviaBizActivity) {
            Framework.getInstance().getNavigator().startFragmentForResult(TopicDetailFragment.class.getName(), arg, new TopicDetailResultListener(this, topic));
        }
    }

    /** Parses the comma-joined role types that FeedListSubFragment caches ("1,3,5"); bad parts are skipped. */
    static int[] toIntArray(String joined) {
        // Worked example: "1, x,3" splits into "1", " x" and "3"; trimming and parsing give 1 and
        // 3, " x" throws and is skipped, count ends at 2 and the result is [1, 3].
        String[] parts = joined.split(",");
        int[] values = new int[parts.length];
        int count = 0;
        for (String part : parts) {
            try {
                values[count] = Integer.parseInt(part.trim());
                count++;
            } catch (NumberFormatException ignored) {
                // skipped
            }
        }
        // Trims the array to the parsed count, so it is shorter than parts whenever a part failed.
        return java.util.Arrays.copyOf(values, count);
    }
}
