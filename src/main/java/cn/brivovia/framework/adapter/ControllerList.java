/*
 * Supplies the framework with the controller identifiers it should load, as one array of fully
 * qualified class names built on demand. Most entries come from class literals, so the compiler
 * checks that each referenced controller exists, and the identifier follows the class if it is
 * renamed or moved. A few entries are written as plain strings. Those create no compile-time link
 * to their classes, so they stay correct only while the text matches the class's real name.
 */
package cn.brivovia.framework.adapter;

import cn.brivovia.gamemanager.download.DownloadController;
import cn.brivovia.gamemanager.forum.controller.ForumController;
import cn.brivovia.gamemanager.game.gamedetail.ReportController;
import cn.brivovia.gamemanager.game.gamedetail.SubscribeController;
import cn.brivovia.gamemanager.game.gameinfo.GameInfoController;
import cn.brivovia.gamemanager.home.discovery.DiscoveryFragmentController;
import cn.brivovia.gamemanager.home.usercenter.CoinNotificationController;
import cn.brivovia.gamemanager.module.alarm.BrivoViaAlarmController;
import cn.brivovia.gamemanager.notify.PushMsgController;
import cn.brivovia.gamemanager.pullup.PullUpController;
import cn.brivovia.gamemanager.startup.HomeController;
import cn.brivovia.gamemanager.startup.adapter.InitController;
import cn.brivovia.gamemanager.upgrade.CheckUpdateController;
import cn.brivovia.genericframework.module.AnnotatedModuleConfig;
import cn.brivovia.guild.biz.gift.biz.GuildGiftController;
import cn.brivovia.guild.biz.management.authority.controllers.GuildAuthorityController;
import cn.brivovia.guild.biz.management.bindstar.controller.BindStarController;
import cn.brivovia.guild.biz.management.settlegame.PickGameController;
import cn.brivovia.guild.biz.management.todo.biz.GuildApproveController;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildController;
import cn.brivovia.im.biz.IMController;
import cn.brivovia.im.biz.block.BlockController;
import cn.brivovia.im.biz.complain.controller.ComplainController;
import cn.brivovia.im.biz.find.FindSubjectController;
import cn.brivovia.im.biz.flagmanager.UnreadCountController;
import cn.brivovia.im.biz.friend.FriendController;
import cn.brivovia.im.biz.group.GroupAnnouncementController;
import cn.brivovia.im.biz.group.GroupController;
import cn.brivovia.im.biz.publicaccount.controller.PublicAccountController;
import cn.brivovia.im.biz.share.ShareController;
import cn.brivovia.library.network.net.controller.RequestInterceptController;
import cn.brivovia.location.controller.NGLocationController;
import cn.brivovia.search.controller.SearchInfoController;
import cn.brivovia.share.controller.NGShareController;
import cn.brivovia.share.core.SharePullUpController;
import cn.brivovia.sns.favorite.controller.FavoriteController;
import cn.brivovia.sns.feed.controller.FeedController;
import cn.brivovia.sns.feed.controller.FeedNotificationController;
import cn.brivovia.sns.feed.share.FeedShareController;
import cn.brivovia.sns.user.homepage.controller.UserInfoController;
import cn.brivovia.sns.user.info.controller.LoginGuideController;
import cn.brivovia.sns.user.relationship.RelationshipController;
import cn.brivovia.star.controller.StarController;
import cn.brivovia.star.rank.controller.StarRankController;

/**
 * Overrides only getControllerIds from AnnotatedModuleConfig, and being final it cannot be
 * subclassed to change the list.
 */
public final class ControllerList extends AnnotatedModuleConfig {

    /**
     * Builds a new array on each call, so a caller that edits the returned array does not change
     * what later calls return. Each class-literal entry uses Class.getName, which yields the
     * binary name: a top-level class appears as its package plus simple name, and a nested class
     * would appear with a dollar sign before its inner name.
     */
    @Override
    public final String[] getControllerIds() {
        // The string-literal entries (the game page controller, float window monitor, float red
        // point controller and live controller) are not checked by the compiler and are not
        // updated by refactoring. If one of those classes moves, its string here must be edited by
        // hand, while every class-literal entry needs its class on the compile classpath.
        return new String[]{
                GuildController.class.getName(),
                GuildGiftController.class.getName(),

                PickGameController.class.getName(),

                GuildApproveController.class.getName(),
                GuildAuthorityController.class.getName(),
                IMController.class.getName(),
                FriendController.class.getName(),
                GroupController.class.getName(),
                ShareController.class.getName(),
                FeedShareController.class.getName(),
                BlockController.class.getName(),
                ComplainController.class.getName(),
                GroupAnnouncementController.class.getName(),
                UnreadCountController.class.getName(),
                PickGameController.class.getName(),
                ForumController.class.getName(),
                GameInfoController.class.getName(),
                "cn.brivovia.gamemanager.game.GamePageController",
                SearchInfoController.class.getName(),
                DownloadController.class.getName(),
                "cn.brivovia.floating.FloatWindowMonitor",
                RelationshipController.class.getName(),
                FeedController.class.getName(),
                UserInfoController.class.getName(),
                "cn.brivovia.floating.window.redpoint.FloatRedPointController",
                FindSubjectController.class.getName(),
                DiscoveryFragmentController.class.getName(),
                PushMsgController.class.getName(),
                BrivoViaAlarmController.class.getName(),
                CoinNotificationController.class.getName(),
                GuildApproveController.class.getName(),
                PublicAccountController.class.getName(),
                FavoriteController.class.getName(),
                LoginGuideController.class.getName(),
                HomeController.class.getName(),
                CheckUpdateController.class.getName(),
                LauncherController.class.getName(),
                PullUpController.class.getName(),
                InitController.class.getName(),

                StarRankController.class.getName(),
                StarController.class.getName(),
                ReportController.class.getName(),
                BindStarController.class.getName(),
                NGLocationController.class.getName(),
                FeedNotificationController.class.getName(),
                SubscribeController.class.getName(),
                RequestInterceptController.class.getName(),
                NGShareController.class.getName(),
                SharePullUpController.class.getName(),
                "cn.brivovia.live.controller.LiveController"
        };
    }
}
