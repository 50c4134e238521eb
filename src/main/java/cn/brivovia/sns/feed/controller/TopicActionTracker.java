/*
 * Turns user actions on feed topics and comments into statistics events and then, for most
 * actions, hands the action to a FeedActionController. Each tracked handler picks a stat label
 * from the controller's fromType. Values outside a handler's listed cases use its default label.
 * For fromType 4, and for the "zj"/"tr" extras, the choice depends on whether the topic author or
 * commenter has the current account's ucid. Events go to the StatAggregator singleton before the
 * controller call. Several handlers only delegate and record nothing.
 */
package cn.brivovia.sns.feed.controller;

import cn.brivovia.account.AccountManager;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.feed.actions.FeedUtils;
import cn.brivovia.sns.feed.controller.callback.TopicActionCallback;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.List;

/**
 * Implements TopicActionCallback without a type argument, so every item arrives as Object and is
 * cast to TopicInfo; any other type throws ClassCastException.
 */
public final class TopicActionTracker implements TopicActionCallback {

    /**
     * Supplies fromType for label choice and carries out the navigation and mutation actions; set
     * once in the constructor.
     */
    private FeedActionController controller;

    /**
     * Records "list_action" and makes no controller call. The label is "all_dt-capl" unless
     * fromType is 4, where it depends on whether the topic author is the current account. The
     * extras are the author tag and a "zj"/"tr" value for the commenter, worked out the same way.
     * Example: fromType 4, author someone else, commenter me gives label "grzy_tddt-capl" with
     * extras "tr" and "zj".
     */
    @Override
    public final void onCommentListAction(TopicComment comment, Object object) {
        TopicInfo info = (TopicInfo) object;
        String topicEnterButtonCl;
        switch (controller.fromType) {
            case 4: {
                long authorUcid = info.getAuthor().getUcid();
                // The return value of getInstance is unused; the ucid comes from the static
                // getUcid, and this pattern repeats throughout the class.
                AccountManager.getInstance();
                topicEnterButtonCl = authorUcid == AccountManager.getUcid() ? "wdzy_wddt-capl" : "grzy_tddt-capl";
                break;
            }
            default:
                topicEnterButtonCl = "all_dt-capl";
                break;
        }
        long commenterUcid = comment.getCommenter().getUcid();
        AccountManager.getInstance();
        String commentRoleSuffix = commenterUcid == AccountManager.getUcid() ? "zj" : "tr";
        StatAggregator.getInstance().addStatWithExtras("list_action", topicEnterButtonCl, authorTag(info), commentRoleSuffix);
    }

    /**
     * Opens the detail directly with no stat, unlike onTopicEnter, which goes through
     * showTopicDetail and records "detail_moving" first.
     */
    @Override
    public final void onTopicClick(Object object) {
        controller.openTopicDetail((TopicInfo) object);
    }

    /**
     * Only records a "btn_copy" stat, using the same label and extras as onCommentListAction.
     */
    @Override
    public final void onCommentCopy(TopicComment comment, Object object) {
        TopicInfo info = (TopicInfo) object;
        String topicEnterButtonCl;
        switch (controller.fromType) {
            case 4: {
                long authorUcid = info.getAuthor().getUcid();
                AccountManager.getInstance();
                topicEnterButtonCl = authorUcid == AccountManager.getUcid() ? "wdzy_wddt-capl" : "grzy_tddt-capl";
                break;
            }
            default:
                topicEnterButtonCl = "all_dt-capl";
                break;
        }
        long commenterUcid = comment.getCommenter().getUcid();
        AccountManager.getInstance();
        String commentRoleSuffix = commenterUcid == AccountManager.getUcid() ? "zj" : "tr";
        StatAggregator.getInstance().addStatWithExtras("btn_copy", topicEnterButtonCl, authorTag(info), commentRoleSuffix);
    }

    @Override
    public final void onTopicEnter(Object object) {
        showTopicDetail((TopicInfo) object);
    }

    /**
     * Records "btn_deletecomment" with the label alone, then asks the controller to delete the
     * comment from this topic.
     */
    @Override
    public final void onCommentDelete(TopicComment comment, Object object) {
        TopicInfo info = (TopicInfo) object;
        String topicEnterButtonCl;
        switch (controller.fromType) {
            case 4: {
                long authorUcid = info.getAuthor().getUcid();
                AccountManager.getInstance();
                topicEnterButtonCl = authorUcid == AccountManager.getUcid() ? "wdzy_wddt-capl" : "grzy_tddt-capl";
                break;
            }
            default:
                topicEnterButtonCl = "all_dt-capl";
                break;
        }
        StatAggregator.getInstance().addStat("btn_deletecomment", topicEnterButtonCl);
        controller.deleteComment(comment, info);
    }

    /**
     * Records two events and then opens the reply screen: "detail_moving" with the author tag and
     * topic id joined by "_", and "btn_comment" with the author tag. fromType 0 to 3 map to fixed
     * labels, 4 depends on authorship, and other values use the fromType 0 label. Example:
     * fromType 2 and my own topic with id 77 give label "all_dtpl-ghq" and message "zj_77".
     */
    @Override
    public final void onTopicComment(Object object) {
        TopicInfo info = (TopicInfo) object;
        String pl;
        switch (controller.fromType) {
            case 0:
                pl = "all_dtpl-qb";
                break;
            case 1:
                pl = "all_dtpl-gz";
                break;
            case 2:
                pl = "all_dtpl-ghq";
                break;
            case 3:
                pl = "all_dtpl-fj";
                break;
            case 4: {
                long authorUcid = info.getAuthor().getUcid();
                AccountManager.getInstance();
                if (authorUcid == AccountManager.getUcid()) {
                    pl = "wdzy_wddtpl";
                } else {
                    pl = "grzy_tddtpl";
                }
                break;
            }
            default:
                pl = "all_dtpl-qb";
                break;
        }

        String msg = "";
        if (info != null) {
            msg = authorTag(info) + "_" + info.getId();
        }
        StatAggregator.getInstance().addStatWithExtra("detail_moving", pl, msg);
        StatAggregator.getInstance().addStatWithExtra("btn_comment", pl, authorTag(info));
        controller.openTopicReply(info);
    }

    /**
     * Records the same two events with the same labels as onTopicComment; only the final
     * controller call differs, passing the tapped comment to onCommentClick.
     */
    @Override
    public final void onCommentReply(TopicComment comment, Object object) {
        TopicInfo info = (TopicInfo) object;
        String pl;
        switch (controller.fromType) {
            case 0:
                pl = "all_dtpl-qb";
                break;
            case 1:
                pl = "all_dtpl-gz";
                break;
            case 2:
                pl = "all_dtpl-ghq";
                break;
            case 3:
                pl = "all_dtpl-fj";
                break;
            case 4: {
                long authorUcid = info.getAuthor().getUcid();
                AccountManager.getInstance();
                if (authorUcid == AccountManager.getUcid()) {
                    pl = "wdzy_wddtpl";
                } else {
                    pl = "grzy_tddtpl";
                }
                break;
            }
            default:
                pl = "all_dtpl-qb";
                break;
        }

        String msg = "";
        if (info != null) {
            msg = authorTag(info) + "_" + info.getId();
        }
        StatAggregator.getInstance().addStatWithExtra("detail_moving", pl, msg);
        StatAggregator.getInstance().addStatWithExtra("btn_comment", pl, authorTag(info));
        controller.onCommentClick(comment, info);
    }

    @Override
    public final void onTopicLike(Object object) {
        TopicInfo info = (TopicInfo) object;
        String topicEnterButtonCl;
        switch (controller.fromType) {
            case 0:
                topicEnterButtonCl = "all_dt-qb";
                break;
            case 1:
                topicEnterButtonCl = "all_dt-gz";
                break;
            case 2:
                topicEnterButtonCl = "all_dt-ghq";
                break;
            case 3:
                topicEnterButtonCl = "all_dt-fj";
                break;
            case 4: {
                long authorUcid = info.getAuthor().getUcid();
                AccountManager.getInstance();
                topicEnterButtonCl = authorUcid == AccountManager.getUcid() ? "wdzy_wddt" : "grzy_tddt";
                break;
            }
            default:
                topicEnterButtonCl = "all_dt-qb";
                break;
        }
        // The like extra is read before toggleTopicLike runs, so it reflects the state before the
        // tap: "n" when the topic is already liked, "y" otherwise.
        StatAggregator.getInstance().addStatWithExtras("btn_like", topicEnterButtonCl, authorTag(info), info.isLiked() ? "n" : "y");
        controller.toggleTopicLike(info);
    }

    /**
     * Records nothing and passes the topic to the static shareTopicLink; onTopicMenu below does
     * the same with shareTopicUrl.
     */
    @Override
    public final void onTopicRefresh(Object object) {
        FeedActionController.shareTopicLink((TopicInfo) object);
    }

    @Override
    public final void onTopicMenu(Object object) {
        FeedActionController.shareTopicUrl((TopicInfo) object);
    }

    /**
     * Records one "detail_moving" event with the "dtgdpl" label family, then opens the topic's
     * comment list.
     */
    @Override
    public final void onTopicHot(Object object) {
        TopicInfo info = (TopicInfo) object;
        String topicEnterButtonCl;
        switch (controller.fromType) {
            case 0:
                topicEnterButtonCl = "all_dtgdpl-qb";
                break;
            case 1:
                topicEnterButtonCl = "all_dtgdpl-gz";
                break;
            case 2:
                topicEnterButtonCl = "all_dtgdpl-ghq";
                break;
            case 3:
                topicEnterButtonCl = "all_dtgdpl-fj";
                break;
            case 4: {
                long authorUcid = info.getAuthor().getUcid();
                AccountManager.getInstance();
                topicEnterButtonCl = authorUcid == AccountManager.getUcid() ? "wdzy_wddtgdpl" : "grzy_tddtgdpl";
                break;
            }
            default:
                topicEnterButtonCl = "all_dtgdpl-qb";
                break;
        }
        String msg = "";
        if (info != null) {
            msg = authorTag(info) + "_" + info.getId();
        }
        StatAggregator.getInstance().addStatWithExtra("detail_moving", topicEnterButtonCl, msg);
        controller.openTopicComments(info);
    }

    /**
     * Records at most two page stats and always opens the author page. For fromType 0, a stat is
     * written only for the current account's own topic. For 1 to 3, one stat is written whether or
     * not the topic is the account's own. For 4, two "detail_myhome" stats are written for an own
     * topic and nothing otherwise. Other values write nothing.
     */
    @Override
    public final void onTopicViewed(Object object) {
        // 进入到对应的 作者主页or公会主页 页面统计
        TopicInfo info = (TopicInfo) object;
        switch (controller.fromType) {
            case 0: {
                long authorUcid = info.getAuthor().getUcid();
                AccountManager.getInstance();
                if (authorUcid == AccountManager.getUcid()) {
                    StatAggregator.getInstance().addStat("detail_myhome", "wdzy_all_dt_all");
                }
                break;
            }
            case 1: {
                long authorUcid = info.getAuthor().getUcid();
                AccountManager.getInstance();
                if (authorUcid == AccountManager.getUcid()) {
                    StatAggregator.getInstance().addStat("detail_myhome", "wdzy_all_dt_all");
                } else {
                    StatAggregator.getInstance().addStat("detail_homepage", "all_dt-gz");
                }
                break;
            }
            case 2: {
                long authorUcid = info.getAuthor().getUcid();
                AccountManager.getInstance();
                if (authorUcid == AccountManager.getUcid()) {
                    StatAggregator.getInstance().addStat("pg_myguildcard", "dt_all");
                } else {
                    StatAggregator.getInstance().addStat("pg_guildcard", "dt_all");
                }
                break;
            }
            case 3: {
                long authorUcid = info.getAuthor().getUcid();
                AccountManager.getInstance();
                if (authorUcid == AccountManager.getUcid()) {
                    StatAggregator.getInstance().addStat("detail_myhome", "wdzy_all_dt_all");
                } else {
                    StatAggregator.getInstance().addStat("detail_homepage", "all_dt-fj");
                }
                break;
            }
            case 4: {
                long authorUcid = info.getAuthor().getUcid();
                AccountManager.getInstance();
                if (authorUcid == AccountManager.getUcid()) {
                    StatAggregator.getInstance().addStat("detail_myhome", "wdzy_all_grzy_tddt");
                    StatAggregator.getInstance().addStat("detail_myhome", "wdzy_all_dt_all");
                }
                break;
            }
            default:
                break;
        }
        controller.openAuthorPage(info);
    }

    /**
     * @param controller 事件出发点
     */
    public TopicActionTracker(FeedActionController controller) {
        this.controller = controller;
    }


    /**
     * Forwards to the controller with no stat.
     */
    @Override
    public final void onGuildUserCommentClick(GuildUserInfo guildUserInfo, TopicComment topicComment) {
        controller.onGuildUserCommentClick(guildUserInfo, topicComment);
    }

    /**
     * Opens the gallery at the tapped index with no stat.
     */
    @Override
    public final void onImagesClick(List images, int index) {
        FeedUtils.showGallery(images, index, 1);
    }

    /**
     * Copies the tag text rather than navigating; no stat is recorded.
     */
    @Override
    public final void onTagClick(String tag) {
        FeedUtils.copyText(tag);
    }

    /**
     * Has no fromType 4 case, so that value gets the default "all_dt-qb" label. The stat carries
     * "zd" for a pinned topic and "pt" otherwise. It is skipped for a null topic, but
     * openTopicDetail is still called with that null. Example: fromType 3 and a pinned topic 12 by
     * someone else give "all_dt-fj", "tr_12", "zd".
     */
    public final void showTopicDetail(TopicInfo topicInfo) {
        String pl;
        switch (controller.fromType) {
            case 0:
                pl = "all_dt-qb";
                break;
            case 1:
                pl = "all_dt-gz";
                break;
            case 2:
                pl = "all_dt-ghq";
                break;
            case 3:
                pl = "all_dt-fj";
                break;
            default:
                pl = "all_dt-qb";
                break;
        }
        if (topicInfo != null) {
            String ptOrZd = "pt";
            if (topicInfo.isPinned()) {
                ptOrZd = "zd";
            }
            String msg = authorTag(topicInfo) + "_" + topicInfo.getId();
            StatAggregator.getInstance().addStatWithExtras("detail_moving", pl, msg, ptOrZd);
        }
        controller.openTopicDetail(topicInfo);
    }

    /**
     * Returns "" when the topic or its author is null; otherwise "zj" if the author's ucid equals
     * the current account's ucid and "tr" if not.
     */
    private static String authorTag(TopicInfo topicInfo) {
        String authortag = "";
        if (topicInfo != null && topicInfo.getAuthor() != null) {
            long authorUcid = topicInfo.getAuthor().getUcid();
            AccountManager.getInstance();
            authortag = authorUcid == AccountManager.getUcid() ? "zj" : "tr";
        }
        return authortag;
    }
}
