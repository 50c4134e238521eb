/*
 * Decides whether an http or https link should open a native page instead of loading as a web
 * page, and opens that page. dispatch first honours a noHandle=true query flag, then unwraps share
 * links, then runs the target through regex lists held in the shared rules field, taking the first
 * list in a fixed priority order that matches. Which lists are tried depends on the referrer: one
 * set applies when it is absent or not http, and a narrower set when it is an http page of the own
 * site. Rules come from dynamic config or built-in defaults when the lazily created singleton is
 * built. They are replaced later on a background task when a config change notification arrives. A
 * true result means the link was consumed; false means no native page was opened for it.
 */
package cn.brivovia.hybird.link;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.fragment.SpecialDownloadPage;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.hybird.link.scheme.LinkScheme;
import cn.brivovia.library.component.browser.UrlRewriter;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PageRouter;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.share.core.ShareHelper;
import cn.brivovia.sns.user.homepage.HomePageNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * URL路由分发处理类
 */
public final class UrlRouter implements NotificationListener {
    /**
     * Route type codes stored in MatchResult.type; MatchResult.isValid accepts only 1 through 14,
     * so a new code above 14 would be treated as no match until that bound is raised.
     */
    private static final int URL_TYPE_DETAIL = 1;
    private static final int URL_TYPE_NEWS = 2;
    private static final int URL_TYPE_DOWNLOAD = 3;
    private static final int URL_TYPE_GIFT = 4;
    private static final int URL_TYPE_SPECIAL = 5;
    private static final int URL_TYPE_GIFT_LIST = 6;
    private static final int URL_TYPE_FORUM_THREAD = 7;
    private static final int URL_TYPE_FORUM_LIST = 8;
    private static final int URL_TYPE_NOTICE = 9;
    private static final int URL_TYPE_SPACE_VIEW = 10;
    private static final int URL_TYPE_GUILD_GUEST = 11;
    private static final int URL_TYPE_VIDEO_YOUKU = 12;
    private static final int URL_TYPE_GUILD_GIFT = 13;
    private static final int URL_TYPE_LIVE = 14;
    /**
     * Current rule set, read by every matcher and replaced whole by updateRules or by
     * RuleUpdateTask; while it is null each matcher gets a null list and reports no match.
     */
    LinkRules rules = null;
    /**
     * Created on the first dispatch; creating it also subscribes it to config change
     * notifications.
     */
    private static UrlRouter instance = null;

    private UrlRouter() {
        // Subscribe before loading rules so later config changes reach onNotify; the config key
        // read below is the same one onNotify looks for in the change payload.
        Framework.getInstance().getNavigator().registerNotification("base_biz_flex_param_changes", this);
        // Debug builds skip the remote config and pass null, so their rules come from
        // buildDefaultRules whenever parsing yields null.
        if (StatLogger.isDebug()) {
            updateRules((String)null);
        } else {
            String rulesJson = DynamicConfigCenter.getInstance().getString("url_direct_rule");
            updateRules(rulesJson);
        }
    }

    /**
     * The first caller builds the router, which also registers it as a listener and loads rules;
     * later calls return the same object.
     */
    private static UrlRouter getInstance() {
        if (instance == null) {
            instance = new UrlRouter();
        }
        return instance;
    }

    /**
     * Parses rulesJson into a LinkRules and installs it; a null parse result is replaced by the
     * built-in defaults, while an exception is logged and leaves the previous rules in place.
     */
    private void updateRules(String rulesJson) {
        try {
            LinkRules linkRules = LinkRules.fromJson(rulesJson);
            if (linkRules == null) {
                linkRules = buildDefaultRules();
            }
            StatLogger.debug("rules=" + linkRules);
            rules = linkRules;
        } catch (Exception e) {
            StatLogger.error(e);
        }
    }

    /**
     * Each matcher here hands one list from the current rules to matchPatterns together with the
     * type code a hit should carry; a null rules object counts as an empty rule set.
     */
    private MatchResult matchGameDetail(CharSequence s) {
        return matchPatterns(rules == null ? null : rules.detailPatterns, s, URL_TYPE_DETAIL);
    }

    private MatchResult matchGameDownload(CharSequence s) {
        return matchPatterns(rules == null ? null : rules.downloadPatterns, s, URL_TYPE_DOWNLOAD);
    }

    /**
     * Checks the gift pattern list and tags a hit as URL_TYPE_GIFT.
     */
    private MatchResult matchPersonal(CharSequence s) {
        return matchPatterns(rules == null ? null : rules.giftPatterns, s, URL_TYPE_GIFT);
    }

    /**
     * Checks the guild gift pattern list and tags a hit as URL_TYPE_GUILD_GIFT.
     */
    private MatchResult matchGuildHome(CharSequence s) {
        return matchPatterns(rules == null ? null : rules.guildGiftPatterns, s, URL_TYPE_GUILD_GIFT);
    }

    private MatchResult matchForumThread(CharSequence s) {
        return matchPatterns(rules == null ? null : rules.forumThreadPatterns, s, URL_TYPE_FORUM_THREAD);
    }

    private MatchResult matchForumList(CharSequence s) {
        return matchPatterns(rules == null ? null : rules.forumListPatterns, s, URL_TYPE_FORUM_LIST);
    }

    private MatchResult matchNoticeMessage(CharSequence s) {
        return matchPatterns(rules == null ? null : rules.forumMsgUrlPatterns, s, URL_TYPE_NOTICE);
    }

    private MatchResult matchSpaceView(CharSequence s) {
        return matchPatterns(rules == null ? null : rules.userCenterUrlPatterns, s, URL_TYPE_SPACE_VIEW);
    }

    /**
     * Checks guildHomeUrlPatterns and tags a hit as URL_TYPE_GUILD_GUEST, which dispatch opens
     * through openGuildHome.
     */
    private MatchResult matchGuildGuest(CharSequence s) {
        return matchPatterns(rules == null ? null : rules.guildHomeUrlPatterns, s, URL_TYPE_GUILD_GUEST);
    }

    private MatchResult matchYoukuVideo(CharSequence s) {
        return matchPatterns(rules == null ? null : rules.videoPatterns, s, URL_TYPE_VIDEO_YOUKU);
    }

    /**
     * Tries the patterns in list order and stops at the first one that finds a match anywhere in
     * s; find is used, so only the pattern's own anchors restrict where it matches. Returns null
     * when the list or text is null, when nothing matches, or when matching throws (the error is
     * logged). Example: a target ending in /game/detail_42.html checked against the default detail
     * pattern gives type 1 and param "42".
     */
    private static MatchResult matchPatterns(List<Pattern> patterns, CharSequence s, int type) {

        MatchResult r = null;
        if (patterns != null && s != null) {
            try {
                for (Pattern pattern : patterns) {
                    Matcher m = pattern.matcher(s);
                    if (m.find()) {
                        r = new MatchResult();
                        // Only capture group 1 becomes param; a pattern without groups, such as
                        // the default bare gift root pattern, leaves param null, and a second
                        // captured number, as in the download patterns, is ignored.
                        if (m.groupCount() > 0) {
                            r.param = m.group(1);
                        }
                        r.type = type;
                        break;
                    }
                }
            } catch (Exception e) {
                StatLogger.error(e);
                r = null;
            }
        }
        return r;
    }


    /**
     * Returns true only when a native page, download or notification was started for target;
     * referrer decides which rule lists apply. A null target, or one not starting with "http",
     * returns false at once; the "http" prefix test also admits https.
     */
    public static boolean dispatch(String target, String referrer) {
        boolean dispatched = false;
        // 只支持Http协议
        if(target != null && (target.startsWith("http"))) {
            // 如果加上参数noHandle=true，则直接加载的原页内
            JSONObject jsonObject = AppUtils.parseQueryParams(target, true);
            // 不进行URL劫持，直接跳转
            String noHandle = ToastUtil.getString(jsonObject, "noHandle");
            // Only the exact lowercase value "true" turns routing off and makes dispatch return
            // false; any other value, or no noHandle parameter, continues.
            boolean forceOpen = "true".equals(noHandle);
            StatLogger.debug("UrlManager#noHandle=" + forceOpen + " , url=" + target);
            if (!forceOpen) {

                //外放分享统一处理
                String pageType;
                String subUrl;
                // Share wrapper links carry the real destination in the pageType and target query
                // parameters; with no pageType the link is routed like any other.
                if((target.startsWith("http://web.appsite.example/share?")
                        || target.startsWith("https://web.appsite.example/share?"))) {
                    pageType = ToastUtil.getString(jsonObject, "pageType");
                    if (!TextUtils.isEmpty(pageType)) {
                        subUrl = ToastUtil.getString(jsonObject, "target");
                        boolean shareHandled = true;
                        if (!TextUtils.isEmpty(subUrl)) {
                            // The sub-link is upper-cased before the prefix test against
                            // LinkScheme.HTTP.name(), so the letter case of its scheme does not
                            // matter.
                            if (subUrl.toUpperCase().startsWith(LinkScheme.HTTP.name())) {
                                // Web sub-links open a page only when they point at the own site
                                // over http or https; other hosts clear shareHandled so the whole
                                // share link falls through to rule matching below.
                                if (isOwnSiteUrl(subUrl, true)) {
                                    AppUtils.switchToPage(pageType, jsonObject, subUrl);
                                } else {
                                    shareHandled = false;
                                }
                            } else {
                                // A sub-link that is not a web address goes to switchToPageWithTab
                                // with tab index -1.
                                AppUtils.switchToPageWithTab(pageType, -1, subUrl, jsonObject);
                            }
                        } else {
                            // With pageType but no target parameter, the full share link itself is
                            // handed to the page.
                            AppUtils.switchToPage(pageType, jsonObject, target);
                        }
                        if (shareHandled) {
                            return true;
                        }
                    }
                }

                // 来源不是http页面时，按规则匹配后直接打开对应页面
                boolean sameHost = referrer != null && referrer.startsWith("http");
                // sameHost is true for any referrer starting with "http", whatever its host. A
                // null or non-http referrer uses the full rule chain below. An own-site http
                // referrer uses the narrower set further down, and any other http referrer returns
                // false.
                if (!sameHost) {
                    // Lists are tried in this fixed order and the first valid match wins: detail,
                    // news, download, gift, guild gift, gift list, special, forum thread, forum
                    // list, notice, space view, guild guest, video, live. Moving a check changes
                    // which page opens when two lists match the same link.
                    MatchResult result = getInstance().matchGameDetail(target);
                    if (!MatchResult.isValid(result)) {
                        result = matchPatterns(getInstance().rules == null ? null : getInstance().rules.newsPatterns, target, URL_TYPE_NEWS);
                    }
                    if (!MatchResult.isValid(result)) {
                        result = getInstance().matchGameDownload(target);
                    }
                    if (!MatchResult.isValid(result)) {
                        result = getInstance().matchPersonal(target);
                    }
                    if(!MatchResult.isValid(result)) {
                        result = getInstance().matchGuildHome(target);
                    }
                    if (!MatchResult.isValid(result)) {
                        result = matchPatterns(getInstance().rules == null ? null : getInstance().rules.giftListPatterns, target, URL_TYPE_GIFT_LIST);
                    }
                    if (!MatchResult.isValid(result)) {
                        result = matchPatterns(getInstance().rules == null ? null : getInstance().rules.specialPatterns, target, URL_TYPE_SPECIAL);
                    }
                    if (!MatchResult.isValid(result)) {
                        result = getInstance().matchForumThread(target);
                    }
                    if (!MatchResult.isValid(result)) {
                        result = getInstance().matchForumList(target);
                    }
                    if (!MatchResult.isValid(result)) {
                        result = getInstance().matchNoticeMessage(target);
                    }
                    if (!MatchResult.isValid(result)) {
                        result = getInstance().matchSpaceView(target);
                    }
                    if (!MatchResult.isValid(result)) {
                        result = getInstance().matchGuildGuest(target);
                    }
                    if (!MatchResult.isValid(result)) {
                        result = getInstance().matchYoukuVideo(target);
                    }
                    if (!MatchResult.isValid(result)) {
                        result = matchPatterns(getInstance().rules == null ? null : getInstance().rules.livePatterns, target, URL_TYPE_LIVE);
                    }
                    // Notice and space-view matches have no branch here, so for those types
                    // dispatched stays false.
                    if (MatchResult.isValid(result)) {
                        BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();
                        if (result.type == URL_TYPE_DETAIL) {
                            openGameDetail(result);
                            dispatched = true;
                        } else if (result.type == URL_TYPE_NEWS) {
                            // 查看新闻详情;
                            String url = PageRouter.getHtmlUrl(context) + "/article/detail.html?id=" + result.param;
                            // The built URL is passed through UrlRewriter before opening. The stat
                            // key joins a prefix, the marker wl and the id with backticks; for
                            // example, id 42 gives detail_news`wl`42`.
                            url = UrlRewriter.getInstance().rewrite(url);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            Framework.getInstance().getNavigator().startFragment(SpecialPage.class.getName(), bundle);
                            StatAggregator.getInstance().addStat("detail_news`wl`" + result.param + "`");
                            dispatched = true;
                        } else if (result.type == URL_TYPE_DOWNLOAD) {
                            // 跳转到下载管理查看下载游戏;
                            Bundle bundle = new Bundle();
                            // No page opens here; the matched id is sent as target_id in a
                            // notification, and dispatch reports the link handled regardless of
                            // what follows.
                            bundle.putString("target_id", result.param);
                            Framework.getInstance().getNavigator().sendNotification("download_biz_url_direction_download_from_local", bundle);
                            dispatched = true;
                        } else if (result.type == URL_TYPE_GIFT) {
                            // openGiftDetail and openGuildGiftDetail both always return true,
                            // including when param is empty and the gift tab opens instead of a
                            // detail page.
                            dispatched = openGiftDetail(result);
                        } else if(result.type == URL_TYPE_GUILD_GIFT) {
                            dispatched = openGuildGiftDetail(result);
                        }else if (result.type == URL_TYPE_SPECIAL) {
                            // 查看合集详情
                            String u = PageRouter.getHtmlUrl(context) + "/album/detail.html?columnId=" + result.param;
                            String url = UrlRewriter.getInstance().rewrite(u);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            Framework.getInstance().getNavigator().startFragment(SpecialPage.class.getName(), bundle);
                            // Records SpecialPage as the page this navigation came from; the news
                            // branch opens the same fragment without recording it.
                            AppUtils.saveFromPage(SpecialPage.class.getName());
                            StatAggregator.getInstance().addStat("detail_topic`wl`" + result.param + "`");
                            dispatched = true;
                        } else if (result.type == URL_TYPE_GIFT_LIST) {
                            JSONObject json = new JSONObject();
                            // The matched id goes into a JSON object as gameId for the gift list
                            // tab, index 0.
                            ToastUtil.put(json, "gameId", (Object) result.param);
                            AppUtils.switchToPageWithTab("game_article", 0, "/gift/list.html", json);
                            StatAggregator.getInstance().addStat("detail_gift`wl`" + result.param + "`");
                            dispatched = true;
                        } else if (result.type == URL_TYPE_FORUM_THREAD) {

                            Bundle bundle = new Bundle();
                            // The forum branches send the whole target and let parseThreadParams
                            // or parseForumId pull the ids out of it. Ids come from tid, pid or
                            // fid query keys or thread- and forum- path forms; any that are absent
                            // are sent as 0.
                            int[] params = parseThreadParams(target);
                            bundle.putIntArray("open_thread_params", params);
                            bundle.putString("forum_url", target);
                            bundle.putBoolean("new_window", false);
                            Framework.getInstance().getNavigator().sendNotification("forum_open_post_detail", bundle);

                            dispatched = true;
                        } else if (result.type == URL_TYPE_FORUM_LIST) {

                            Bundle bundle = new Bundle();
                            bundle.putString("forum_url", target);
                            bundle.putInt("fid", parseForumId(target));
                            Framework.getInstance().getNavigator().sendNotification("forum_open_post_list", bundle);

                            dispatched = true;
                        } else if (result.type == URL_TYPE_VIDEO_YOUKU) {
                            // Video links are opened from the full target; the default video
                            // pattern has no capture group, so param is null here.
                            PageRouter.openVideo(target);
                            dispatched = true;
                        } else if (result.type == URL_TYPE_GUILD_GUEST) {
                            // Guild guest links count as handled only when the query carries a
                            // positive guildId; otherwise dispatch returns false.
                            dispatched = openGuildHome(target);
                        }else if (result.type == URL_TYPE_LIVE) {
                            // The room id is everything after the last slash. The default live
                            // pattern ends in /live/h5/ plus digits, so a link ending /live/h5/305
                            // gives "305".
                            String roomId = target.substring(target.lastIndexOf("/") + 1);
                            Bundle bundle = new Bundle();
                            bundle.putString("roomId", roomId);
                            bundle.putString("url", target);
                            Framework.getInstance().getNavigator().sendNotification("live_msg_monkey_open_room", bundle);
                            dispatched = true;
                        }
                    }
                } else if (isOwnSiteHost(referrer)) {
                    // 来源为站内页面时的处理

                    // 如果target是下载地址, 不跳B链, 直接下载
                    MatchResult result = target == null ? null : getInstance().matchGameDownload(target);
                    // Reached only for an http referrer on the own site; https referrers do not
                    // qualify here. A download link sends the remote-download notification instead
                    // of the local one used in the branch above.
                    if (MatchResult.isValid(result)) {
                        // 直接触发下载;
                        Bundle bundle = new Bundle();
                        bundle.putString("target_id", result.param);
                        Framework.getInstance().getNavigator().sendNotification("download_biz_url_direction_download_from_remote", bundle);
                        dispatched = true;
                    } else {
                        // 如果target如果是系统消息
                        if (MatchResult.isValid(target == null ? null : getInstance().matchNoticeMessage(target))) {
                            // A notice link only resets the forum message count and is not itself
                            // marked dispatched; checking continues with the forum list test
                            // below.
                            ShareHelper.resetForumMessageCount();
                        }
                        // 如果target如果是版块, 不跳B链, 直接进入应用
                        if (MatchResult.isValid(target == null ? null : getInstance().matchForumList(target))) {
                            Bundle bundle = new Bundle();
                            bundle.putString("forum_url", target);
                            bundle.putInt("fid", parseForumId(target));
                            Framework.getInstance().getNavigator().sendNotification("forum_open_post_list", bundle);
                            dispatched = true;
                        }
                        // 如果target如果是帖子, 不跳B链, 直接进入应用
                        else if (MatchResult.isValid(target == null ? null : getInstance().matchForumThread(target))) {

                            Bundle bundle = new Bundle();
                            int[] params = parseThreadParams(target);
                            bundle.putIntArray("open_thread_params", params);
                            bundle.putString("forum_url", target);
                            bundle.putBoolean("new_window", false);
                            Framework.getInstance().getNavigator().sendNotification("forum_open_post_detail", bundle);

                            dispatched = true;
                        }
                        // 如果target如果是他人空间, 不跳B链, 直接进入应用
                        else if (MatchResult.isValid(target == null ? null : getInstance().matchSpaceView(target))) {
                            // The viewed user's id comes from the duid query value. A missing or
                            // non-numeric value makes Long.parseLong throw NumberFormatException,
                            // which is logged and leaves dispatched false.
                            JSONObject params = AppUtils.parseQueryParams(target, false);
                            try {
                                long userId = Long.parseLong(ToastUtil.getString(params, "duid"));
                                HomePageNavigator.open(userId, 3, null, null);
                                StatAggregator.getInstance().addStatWithExtras("detail_myhome", "tzxq_all", "", "");
                                dispatched = true;
                            } catch (NumberFormatException e) {
                                StatLogger.error(e);
                            }
                        }
                        // 优酷视频，不跳B链，直接进行跳转
                        else if (MatchResult.isValid(target == null ? null : getInstance().matchYoukuVideo(target))) {
                            PageRouter.openVideo(target);
                            dispatched = true;
                        }
                        // 如果target如果是战队主页-预览列表页, 不跳B链, 直接进入应用
                        else if(MatchResult.isValid(target == null ? null : getInstance().matchGuildGuest(target))) {
                            dispatched = openGuildHome(target);
                        }
                        else {
                            // Detail, gift and guild gift are tried last here, in that order;
                            // news, gift list, special and live links from own-site pages are not
                            // routed and end with false.
                            result = target == null ? null : getInstance().matchGameDetail(target);
                            if (MatchResult.isValid(result)) {
                                openGameDetail(result);
                                dispatched = true;
                            } else {
                                result = target == null ? null : getInstance().matchPersonal(target);
                                if(MatchResult.isValid(result)) {
                                    openGiftDetail(result);
                                    dispatched = true;
                                }else {
                                    result = target == null ? null : getInstance().matchGuildHome(target);
                                    if(MatchResult.isValid(result)) {
                                        openGuildGiftDetail(result);
                                        dispatched = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every path that opens nothing ends here with false. That includes noHandle=true, a
        // foreign http referrer, and a share link whose sub-link is off-site and that then matches
        // no rule.
        return dispatched;
    }

    /**
     * Own-site check for referrers, which accepts only the http scheme.
     */
    private static boolean isOwnSiteHost(String referrer) {
        return isOwnSiteUrl(referrer, false);
    }

    /**
     * True when the URL parses with scheme http, or https when allowHttps is set, and its host is
     * the site's domain or a subdomain of it, compared case-insensitively. A host that merely ends
     * in the domain text without a dot before it does not count. Null input or a parse error gives
     * false.
     */
    private static boolean isOwnSiteUrl(String referrer, boolean allowHttps) {
        boolean sameHost = false;
        if (referrer != null) {
            try {
                Uri uri = Uri.parse(referrer);
                String host = uri.getHost();
                String scheme = uri.getScheme();
                if (scheme != null && (scheme.equals("http") || (allowHttps && scheme.equals("https")))) {
                    if (host != null) {
                        if (host.equalsIgnoreCase("appsite.example") || host.toLowerCase().endsWith(".appsite.example")) {
                            sameHost = true;
                        }
                    }
                }
            } catch (Exception e) {
                StatLogger.error(e);
            }
        }
        return sameHost;
    }

    /**
     * Reads guildId from the target's query; a missing or unparsable value is logged and left at
     * 0. Only a positive id opens the guild home page, and it is passed on as a string. Returns
     * false when no page was opened, for example with guildId=0 or guildId=abc.
     */
    private static boolean openGuildHome(String target) {
        boolean handled = true;
        // 战队主页
        JSONObject params = AppUtils.parseQueryParams(target, true);
        String guildIdStr = ToastUtil.getString(params, "guildId");
        long guildId = 0;
        try {
            guildId = Long.parseLong(guildIdStr);
        } catch (Exception e) {
            StatLogger.error(e);
        }
        if (guildId > 0) {
            JSONObject jsonObject = new JSONObject();
            ToastUtil.putString(jsonObject, "guildId", String.valueOf(guildId));
            AppUtils.switchToPage("guild_home", jsonObject, "/guild/home.html");
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * With an empty param, as from the default gift root pattern that has no group, opens the gift
     * page on tab 1. Otherwise opens the gift detail web page for that scene id and records a
     * stat. Always returns true.
     */
    private static boolean openGiftDetail(MatchResult result) {
        BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();
        if (TextUtils.isEmpty(result.param)) {
            JSONObject params = new JSONObject();
            ToastUtil.put(params, "tabIndex", 1);
            AppUtils.switchToPage("gift", params, null);
        }else {
            String url = PageRouter.getHtmlUrl(context) + "/gift/detail.html?sceneId="+result.param;
            url = UrlRewriter.getInstance().rewrite(url);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            Framework.getInstance().getNavigator().startFragment(SpecialPage.class.getName(), bundle);
            StatAggregator.getInstance().addStat("detail_gift`wl`" + result.param + "`");

        }
        return true;
    }

    /**
     * Works like openGiftDetail but for guild gifts: the detail path differs, and it opens in
     * SpecialDownloadPage instead of SpecialPage. An empty param falls back to the same gift tab.
     */
    private static boolean openGuildGiftDetail(MatchResult result) {
        BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();
        if (TextUtils.isEmpty(result.param)) {
            JSONObject params = new JSONObject();
            ToastUtil.put(params, "tabIndex", 1);
            AppUtils.switchToPage("gift", params, null);
        }else {
            String url = PageRouter.getHtmlUrl(context) + "/guild/hall/detail.html?sceneId="+result.param;
            url = UrlRewriter.getInstance().rewrite(url);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            Framework.getInstance().getNavigator().startFragment(SpecialDownloadPage.class.getName(), bundle);
            StatAggregator.getInstance().addStat("detail_guild_gift`wl`" + result.param + "`");
        }
        return true;
    }

    /**
     * An empty param opens the detail page for game id 0. Otherwise param is read with
     * Integer.parseInt, so it is expected to be digits within int range; the default detail
     * pattern captures only digits.
     */
    private static boolean openGameDetail(MatchResult result) {
        Framework.getInstance().getNavigator().startFragment(GameDetailNativePage.class.getName(),
                GameDetailArgs.forGameId(TextUtils.isEmpty(result.param) ? 0 : Integer.parseInt(result.param)));
        StatAggregator.getInstance().addStat("detail_game`wl`" + result.param + "`");
        return true;
    }

    /**
     * 默认的匹配规则,若从接口获取失败时使用;
     *
     * @return 默认的匹配列表
     */
    private static LinkRules buildDefaultRules() {
        // Group 1 of each pattern becomes MatchResult.param, so the capture order is part of the
        // contract with the branches in dispatch. Every default expects the http scheme, so https
        // links match none of them. Many allow one optional subdomain label through (?:[\w-]+\.)?.
        LinkRules rules = new LinkRules();
        try {
            Pattern p = Pattern.compile("^http://(?:[\\w-]+\\.)?appsite\\.example/game/detail_(\\d+)\\.html.*$");
            rules.detailPatterns = new ArrayList<Pattern>(1);
            rules.detailPatterns.add(p);

            //游戏资讯详情
            p = Pattern.compile("^http://(?:[\\w-]+\\.)?appsite\\.example/news/(\\d+)\\.html.*$");
            rules.newsPatterns = new ArrayList<Pattern>(1);
            rules.newsPatterns.add(p);

            rules.downloadPatterns = new ArrayList<Pattern>(3);
            // The three download patterns are tried in order, and the first number in the file
            // name is the value passed on as target_id.
            p = Pattern.compile("^http://(?:[\\w-]+\\.)?appsite\\.example/game/downs_(\\d+)_2\\.html.*$");
            rules.downloadPatterns.add(p);
            p = Pattern.compile("^http://(?:[\\w-]+\\.)?appsite\\.example/game/down_(\\d+)_(\\d+)\\.html.*$");
            rules.downloadPatterns.add(p);
            p = Pattern.compile("^http://[^/]*\\.appsite\\.example/game/downs?_(\\d+)_(\\d+)\\.html.*$");
            rules.downloadPatterns.add(p);

            rules.giftPatterns = new ArrayList<Pattern>(3);
            p = Pattern.compile("^http://(?:[\\w-]+\\.)?appsite\\.example/personal/(\\d+)\\.html.*$");
            rules.giftPatterns.add(p);
            // Matches only the bare root of one subdomain and has no group, so param is null and
            // openGiftDetail shows the gift tab.
            p = Pattern.compile("^http://ka\\.appsite\\.example/?$");
            rules.giftPatterns.add(p);
            //个人礼包详情页
            p = Pattern.compile("^http://.*\\.appsite\\.example/personal/detail\\.html\\?id=(\\d+).*$");
            rules.giftPatterns.add(p);

            //战队礼包详情页
            rules.guildGiftPatterns = new ArrayList<Pattern>(2);
            p = Pattern.compile("^http://.*\\.appsite\\.example/guild/detail\\.html\\?id=(\\d+).*$");
            rules.guildGiftPatterns.add(p);

            p = Pattern.compile("^http://.*\\.appsite\\.example/guild/(\\d+)\\.html.*$");
            rules.guildGiftPatterns.add(p);

            rules.giftListPatterns = new ArrayList<Pattern>(1);
            p = Pattern.compile("^http://ka\\.appsite\\.example/game/(\\d+)_-5_1\\.html.*$");
            rules.giftListPatterns.add(p);
            //合集详情
            p = Pattern.compile("^http://(?:[\\w-]+\\.)?appsite\\.example/page/android/quality/special\\.html\\?(?:.+=.+&)*colmid=(\\d+)(?:&.+=.+)*$");
            rules.specialPatterns = new ArrayList<Pattern>(1);
            rules.specialPatterns.add(p);

            //论坛
            rules.forumListPatterns = new ArrayList<Pattern>(2);
            // The forum list and thread patterns accept any host and capture nothing, so param
            // stays null; dispatch extracts the ids from the full URL with parseForumId and
            // parseThreadParams instead.
            p = Pattern.compile("^http\\:/\\/[\\s\\S]+\\/forum-\\w+-\\w+\\.html[\\s\\S]*");
            rules.forumListPatterns.add(p);
            p = Pattern.compile("^http\\:\\/\\/[\\s\\S]+\\/forum\\.php\\?[\\s\\S]*mod=forumdisplay[\\s\\S]+fid=\\w+[\\s\\S]+[page=\\w+]*[\\s\\S]*");
            rules.forumListPatterns.add(p);

            rules.forumThreadPatterns = new ArrayList<Pattern>(2);
            p = Pattern.compile("^http\\:\\/\\/[\\s\\S]+\\/thread-\\w+-\\w+-\\w+\\.html[\\s\\S]*");
            rules.forumThreadPatterns.add(p);
            p = Pattern.compile("^http\\:\\/\\/[\\s\\S]+\\/forum\\.php\\?[\\s\\S]*mod=viewthread[\\s\\S]+tid=\\w+[\\s\\S]+[page=\\w+]*[\\s\\S]*");
            rules.forumThreadPatterns.add(p);
            p = Pattern.compile("^http\\:\\/\\/[\\s\\S]+\\/forum\\.php\\?[\\s\\S]*mod=redirect[\\s\\S]+pid=\\w+[\\s\\S]+ptid=\\w+[\\s\\S]*");
            rules.forumThreadPatterns.add(p);
            p = Pattern.compile("^http\\:\\/\\/[\\s\\S]+\\/forum\\/thread\\?[\\s\\S]*tid=\\w+[\\s\\S]+pid=\\w+[\\s\\S]*");
            rules.forumThreadPatterns.add(p);

            rules.forumMsgUrlPatterns = new ArrayList<Pattern>(1);
            p = Pattern.compile("^http\\:\\/\\/[\\s\\S]+\\/message\\/notice\\?[\\s\\S]*type=2[\\s\\S]*");
            rules.forumMsgUrlPatterns.add(p);

            //个人主页
            rules.userCenterUrlPatterns = new ArrayList<Pattern>(1);
            p = Pattern.compile("^http\\:\\/\\/[\\s\\S]+\\/space\\/viewspace\\?[\\s\\S]*duid=\\w+[\\s\\S]*");
            rules.userCenterUrlPatterns.add(p);

            //战队主页-预览列表页
            rules.guildHomeUrlPatterns = new ArrayList<Pattern>(1);
            // Captures nothing; openGuildHome reads guildId from the query instead.
            p = Pattern.compile("^http:\\/\\/fe\\.(?:assistant\\.)?appsite\\.example\\/modules\\/guild\\/guest.*$");
            rules.guildHomeUrlPatterns.add(p);

            rules.videoPatterns = new ArrayList<Pattern>(1);
            p = Pattern.compile("^http://v.youku.com/v_show/[\\s\\S]*");
            rules.videoPatterns.add(p);

            rules.livePatterns = new ArrayList<Pattern>(1);
            // Must end right after the digits, which is what lets the live branch take the text
            // after the last slash as the room id.
            p = Pattern.compile("^http\\:\\/\\/[\\s\\S]+\\/live\\/h5\\/\\d+$");
            rules.livePatterns.add(p);

        } catch (Exception e) {
            // A failed compile is logged, and the lists filled before it are returned as they are;
            // later fields keep whatever a new LinkRules holds.
            StatLogger.error(e);
        }

        return rules;
    }

    @Override
    public void onNotify(final Notification2 notice) {
        // Reacts only to the config change notification registered in the constructor. The
        // bundle's jsonObject string is parsed, and when it has a rules entry the new rules are
        // parsed off the calling thread by a low-priority RuleUpdateTask. Malformed JSON is logged
        // and the current rules stay.
        if ("base_biz_flex_param_changes".equals(notice.id)) {
            String jsonString = notice.bundle.getString("jsonObject");
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.has("url_direct_rule")) {
                    String rulesJson = jsonObject.getString("url_direct_rule");
                    RuleUpdateTask task = new RuleUpdateTask(this, TaskPriority.DEFAULT, TaskPriorityLevel.LOWER, rulesJson);
                    TaskExecutor.execute(task);
                }
            } catch (JSONException e) {
                StatLogger.error(e);
            }
        }
    }

    /**
     * Shared by parseThreadParams and parseForumId. Each takes the digits after a tid=, pid= or
     * fid= query key preceded by ? or &, or after thread- or forum- in a path.
     */
    private static final Pattern THREAD_ID = Pattern.compile("(?:[?&]tid=|thread-)(\\d+)");
    private static final Pattern POST_ID = Pattern.compile("[?&]pid=(\\d+)");
    private static final Pattern FORUM_ID = Pattern.compile("(?:[?&]fid=|forum-)(\\d+)");

    /**
     * {tid, pid} of a forum thread link ("...?tid=12&pid=34" or ".../thread-12-1-1.html"); a part
     * the link lacks is 0.
     */
    static int[] parseThreadParams(String url) {
        // tid comes first and pid second; for example, forum.php?mod=viewthread&tid=5&page=2 gives
        // {5, 0}.
        return new int[]{firstNumber(THREAD_ID, url), firstNumber(POST_ID, url)};
    }

    /** The forum id of a board link ("...?fid=12" or ".../forum-12-1.html"), or 0. */
    static int parseForumId(String url) {
        return firstNumber(FORUM_ID, url);
    }

    /**
     * Returns group 1 of the first match as an int, or 0 for null text, no match, or digits beyond
     * int range; for example, tid=99999999999 gives 0. find scans from the start, so the earliest
     * occurrence wins.
     */
    private static int firstNumber(Pattern pattern, String text) {
        if (text == null) {
            return 0;
        }
        Matcher m = pattern.matcher(text);
        if (!m.find()) {
            return 0;
        }
        try {
            return Integer.parseInt(m.group(1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
