/*
 * Reacts to user actions on items of the favorites list. Handlers that use their data argument
 * cast it to FeedFavoriteInfo, while the comment, like and hot handlers do nothing. Navigation
 * goes through the framework navigator, FavoriteNavigator or HomePageNavigator. External links are
 * offered to LinkDispatcher before falling back to AppUtils.openUrl, and some actions record a
 * StatAggregator event.
 */
package cn.brivovia.sns.favorite.controller;

import android.os.Bundle;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.hybird.link.scheme.LinkDispatcher;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.sns.base.template.presenter.ListPresenter;
import cn.brivovia.sns.favorite.adapter.FeedFavoriteAdapter;
import cn.brivovia.sns.favorite.model.pojo.FeedFavoriteInfo;
import cn.brivovia.sns.favorite.util.FavoriteNavigator;
import cn.brivovia.sns.feed.controller.callback.TopicActionCallback;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.actions.FeedUtils;
import cn.brivovia.sns.user.homepage.HomePageNavigator;
import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class FavoriteItemActions implements TopicActionCallback {

    protected ListPresenter<FeedFavoriteInfo, FeedFavoriteAdapter> adapter;
    private int viewType;

    public FavoriteItemActions(ListPresenter<FeedFavoriteInfo, FeedFavoriteAdapter> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onTopicEnter(Object data) {//单条进入
        FeedFavoriteInfo item = (FeedFavoriteInfo) data;
        // The topic is opened by its resourceId; the stat event is recorded even for a null item,
        // just without the favorite id.
        if (item != null) {
            FavoriteNavigator.openTopicDetail(item.resourceId);
            StatAggregator.getInstance().addStatWithExtras("detail_moving", "grzx_wdsc-dt", item.favoriteId, null);
        } else {
            StatAggregator.getInstance().addStatWithExtras("detail_moving", "grzx_wdsc-dt", null, null);
        }

    }

    @Override
    public void onTopicComment(Object data) {


    }

    @Override
    public void onTopicLike(Object data) {


    }

    @Override
    public void onTopicMenu(Object data) {
        FeedFavoriteInfo feed = (FeedFavoriteInfo) data;
        String url = feed.shareInfo.getShareUrl();
        String remoteUrl = feed.shareInfo.getDefaultRemoteUrl();
        // If LinkDispatcher does not handle the share URL in-app, it is opened through AppUtils
        // with the default remote URL alongside.
        if (!LinkDispatcher.handleLink(url)) {
            AppUtils.openUrl(url, remoteUrl);
        }
    }

    @Override
    public void onTopicHot(Object data) {
    }


    /**
     * Refresh routes the share link exactly as the menu action does.
     */
    @Override
    public void onTopicRefresh(Object data) {
        FeedFavoriteInfo feed = (FeedFavoriteInfo) data;
        String url = feed.shareInfo.getShareUrl();
        String remoteUrl = feed.shareInfo.getDefaultRemoteUrl();
        if (!LinkDispatcher.handleLink(url)) {
            AppUtils.openUrl(url, remoteUrl);
        }
    }

    @Override
    public void onTopicClick(Object data) {
        FeedFavoriteInfo feed = (FeedFavoriteInfo) data;
        // A missing shareInfo only leaves the remote URL null; the item's guide URL is still
        // opened.
        String remoteUrl = feed.shareInfo != null ? feed.shareInfo.getDefaultRemoteUrl() : null;
        AppUtils.openUrl(feed.guideUrl, remoteUrl);
    }

    @Override
    public void onImagesClick(List list, int index) {
        FeedUtils.showGallery(list, index, 1);
    }

    @Override
    public void onTopicViewed(Object data) {
        FeedFavoriteInfo feedInfo = (FeedFavoriteInfo) data;
        // View type 2 opens the guild business card for the author's ucid; any other value opens
        // the author's personal home page.
        if (viewType == 2) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", feedInfo.authorInfo.authorId);
            Framework.getInstance().getNavigator().startFragment(GuildBusinessCardFragment.class.getName(), bundle);

        } else {//个人名片
            HomePageNavigator.open(feedInfo.authorInfo.authorId, 7, null, null);
        }

        AccountInitTask.getInstance().getAccount();
        // The stat is recorded only when the signed-in user's ucid equals the author's, that is,
        // when opening one's own card or page.
        if (AccountUtils.getUcid() == feedInfo.authorInfo.authorId) {
            StatAggregator.getInstance().addStatWithExtras("detail_myhome", "wdzy_all_grzx_wdsc", "", "");
        }
    }

    @Override
    public void onCommentCopy(TopicComment comment, Object data) {


    }

    @Override
    public void onCommentDelete(TopicComment comment, Object data) {


    }

    public void onCommentLike(TopicComment comment, Object data) {


    }

    @Override
    public void onCommentListAction(TopicComment comment, Object data) {
    }

    @Override
    public void onCommentReply(TopicComment comment, Object data) {


    }

    @Override
    public void onGuildUserCommentClick(GuildUserInfo guildUserInfo, TopicComment comment) {
        // The other user's home page always gets their ucid; commentId and an extParam JSON
        // holding the topic id are added only when a comment is given.
        Bundle bundle = new Bundle();
        bundle.putLong("other_ucid", guildUserInfo.getUcid());
        if (comment != null) {
            bundle.putString("commentId", comment.getId());
            JSONObject extParam = new JSONObject();
            try {
                extParam.put("topicId", comment.getTopicId());
                // Because this put follows building the JSON, a JSONException leaves extParam out
                // while commentId is already set.
                bundle.putString("extParam", extParam.toString());
            } catch (JSONException e) {
            }
        }
        Framework.getInstance().getNavigator().startFragment(OtherHomePageFragment.class.getName(), bundle);
    }

    @Override
    public void onTagClick(String tag) {
        // Tapping a tag copies its text instead of navigating.
        FeedUtils.copyText(tag);
    }

}
