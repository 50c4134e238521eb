/*
 * Helpers for the topic detail comment area: a persisted comment sort order, checks of whether a
 * user, topic or comment belongs to the logged-in account, lookup and removal of users and
 * comments in lists, and a GuildUserInfo snapshot of the current account. Ownership checks compare
 * a ucid with AccountUtils.getUcid(). List helpers match users by ucid and comments by id,
 * skipping null entries. The ready-callback interface is implemented by callers and invoked by
 * UserInfoCompleteObserver.
 */
package cn.brivovia.sns.feed.detail;

import android.text.TextUtils;
import android.view.View;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.guild.biz.common.widget.dialog.menu.MenuItem;
import cn.brivovia.guild.biz.common.callback.CopyableTextHelper;
import cn.brivovia.library.storage.cache.CacheEntry;
import cn.brivovia.library.storage.cache.CacheManager;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.Iterator;
import java.util.List;

import jiuyou.lt.R;

public final class TopicCommentUtils {
    private static final String PREFS_KEY_FEED_COMMENT_ORDER = "prefs_key_feed_comment_order";

    public static int getCommentSortOrder() {
        CacheEntry entry = CacheManager.getInstance().get(PREFS_KEY_FEED_COMMENT_ORDER);
        // Returns -1 when nothing is stored or the stored value is empty; otherwise it parses the
        // decimal text that setCommentSortOrder writes, e.g. 1 is stored as "1" and read back as
        // 1.
        return entry == null || TextUtils.isEmpty(entry.value) ? -1 : Integer.valueOf(entry.value).intValue();
    }

    public static void setCommentSortOrder(int sortOrder) {
        CacheManager.getInstance().put(PREFS_KEY_FEED_COMMENT_ORDER, String.valueOf(sortOrder), -1, true);
    }

    public static boolean isCurrentUser(long ucid) {
        AccountInitTask.getInstance().getAccount();
        return ucid == AccountUtils.getUcid();
    }

    public static boolean isTopicAuthor(TopicInfo topicInfo) {
        // False for a null topic or a topic without an author; otherwise true only when the
        // author's ucid is the logged-in user's.
        return !(topicInfo == null || topicInfo.getAuthor() == null) && isCurrentUser(topicInfo.getAuthor().getUcid());
    }

    /**
     * topicComment itself must not be null; a comment with no commenter returns false.
     */
    public static boolean isCommentOwner(TopicComment topicComment) {
        if (topicComment.getCommenter() != null) {
            long ucid = topicComment.getCommenter().getUcid();
            AccountInitTask.getInstance().getAccount();
            if (ucid == AccountUtils.getUcid()) {
                return true;
            }
        }
        return false;
    }

    public static void showCommentMenu(View view, long ucid, TopicComment topicComment, View.OnClickListener onClickListener, MenuItem.MenuItemListener menuItemListener) {
        // The delete item is added only when ucid is the logged-in user and the comment was
        // written by someone else; every other case binds the text with just the click listener.
        // For example, the logged-in user's ucid with another user's comment gets the delete item,
        // whose payload is the comment.
        if (!isCurrentUser(ucid) || isCommentOwner(topicComment)) {
            CopyableTextHelper.bindClickableText(view, topicComment.getText(), onClickListener);
            return;
        }
        CopyableTextHelper.bindClickableText(view, topicComment.getText(), onClickListener, new MenuItem(R.string.delete, R.color.copy_dialog_text_color, topicComment, menuItemListener));
    }

    public static boolean containsUser(GuildUserInfo guildUserInfo, List<GuildUserInfo> list) {
        if (guildUserInfo == null || list == null || list.size() == 0) {
            return false;
        }
        // Users match by ucid alone, so two objects with different names but the same ucid count
        // as the same user.
        for (GuildUserInfo guildUserInfo2 : list) {
            if (guildUserInfo2 != null && guildUserInfo2.getUcid() == guildUserInfo.getUcid()) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsComment(String commentId, List<TopicComment> list) {
        if (TextUtils.isEmpty(commentId) || list == null || list.size() == 0) {
            return false;
        }
        for (TopicComment topicComment : list) {
            if (topicComment != null && commentId.equals(topicComment.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every comment with the id, not just the first, through the iterator so the list can
     * change during the walk without ConcurrentModificationException; the list must support
     * removal.
     */
    public static void removeComment(String commentId, List<TopicComment> list) {
        if (!TextUtils.isEmpty(commentId) && list != null && list.size() != 0) {
            Iterator<TopicComment> it = list.iterator();
            while (it.hasNext()) {
                TopicComment next = it.next();
                if (next != null && commentId.equals(next.getId())) {
                    it.remove();
                }
            }
        }
    }

    /**
     * A new object is returned on every call; when the account has no user-center info, every
     * field keeps its default, ucid included.
     */
    public static GuildUserInfo getCurrentUserInfo() {
        GuildUserInfo guildUserInfo = new GuildUserInfo();
        UserCenterInfo userCenterInfo = AccountInitTask.getInstance().getAccount().getUserCenterInfo();
        if (userCenterInfo != null) {
            if (userCenterInfo.userInfo != null) {
                guildUserInfo.setName(userCenterInfo.userInfo.userName);
                guildUserInfo.setAvatar(userCenterInfo.userInfo.customAvatar);
                guildUserInfo.setGender(userCenterInfo.userInfo.gender);
                // 1 when biggieQualifier is non-empty, otherwise 0.
                guildUserInfo.setBiggieFlag(TextUtils.isEmpty(userCenterInfo.userInfo.biggieQualifier) ? 0 : 1);
            }
            if (userCenterInfo.userLevelInfo != null) {
                guildUserInfo.setLevel(userCenterInfo.userLevelInfo.level);
            }
            AccountInitTask.getInstance().getAccount();
            // The ucid is set inside this block only, but it comes from AccountUtils, so it is
            // filled even when the profile and level parts are missing.
            guildUserInfo.setUcid(AccountUtils.getUcid());
            if (userCenterInfo.userMemberInfo != null) {
                guildUserInfo.setMbStatus(userCenterInfo.userMemberInfo.status);
            }
        }
        return guildUserInfo;
    }

    public interface OnUserInfoReadyListener {
        void onReady();
    }
}
