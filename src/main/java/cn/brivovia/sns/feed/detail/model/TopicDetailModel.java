package cn.brivovia.sns.feed.detail.model;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.sns.feed.detail.adapter.CommentListAdapter;
import cn.brivovia.sns.feed.model.FeedModel;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The topic shown on the detail page. Observers get the topic after each change.
 */
public final class TopicDetailModel extends java.util.Observable {

    /** The topic with what the page was opened for. */
    public static final class TopicState {
        TopicInfo topic;
        /** The viewer's guild role types, null until known. */
        public int[] guildRole;
        /** The jump type: 2 open at the comments, 4 open the reply input. */
        public int mode;
        /** The reply the page was opened for: hint the comment id, text the user name, author.key the ucid. */
        public final CommentListAdapter.CommentDraft draft = new CommentListAdapter.CommentDraft();

        public TopicInfo getTopic() {
            return topic;
        }

        public boolean hasTopic() {
            return topic != null && !TextUtils.isEmpty(topic.getId());
        }

        /** True when the viewer manages the topic's guild (president 9 or vice president 8). */
        public boolean isMarkEditable() {
            if (guildRole == null || topic == null || topic.getGuildId() <= 0) {
                return false;
            }
            for (int role : guildRole) {
                if (role == 9 || role == 8) {
                    return true;
                }
            }
            return false;
        }
    }

    public final TopicState topicState = new TopicState();
    /** Comments the viewer added on this page. */
    public final List<TopicComment> comments = new ArrayList<TopicComment>();

    /** Reads topicInfo / topicId, from, roleInfo, jumpType and the reply target from the page arguments. */
    public final void initFromArguments(Bundle args) {
        if (args == null) {
            return;
        }
        args.setClassLoader(TopicInfo.class.getClassLoader());
        TopicInfo topic = args.getParcelable("topicInfo");
        String topicId = args.getString("topicId");
        if (topic == null && !TextUtils.isEmpty(topicId)) {
            topic = new TopicInfo();
            topic.setId(topicId);
        }
        topicState.topic = topic;
        topicState.guildRole = args.getIntArray("roleInfo");
        topicState.mode = args.getInt("jumpType", 0);
        TopicSourceState.sourceType = args.getInt("from", 0);
        CommentListAdapter.CommentDraft draft = topicState.draft;
        draft.hint = args.getString("commentId");
        draft.text = args.getString("targetUserName");
        if (args.containsKey("replyTo")) {
            draft.author = new FeedModel.TopicSource();
            draft.author.key = String.valueOf(args.getLong("replyTo"));
            draft.author.ownerId = topic != null ? topic.getId() : topicId;
        }
        // Observers show a topic handed over by the caller before it is loaded again.
        if (topic != null) {
            changed();
        }
    }

    public final void setTopic(TopicInfo topic) {
        if (topic == null) {
            return;
        }
        topicState.topic = topic;
        changed();
    }

    public final void markLiked() {
        TopicInfo topic = topicState.topic;
        if (topic != null && !topic.isLiked()) {
            topic.setLiked(true);
            topic.setLikeCount(topic.getLikeCount() + 1);
            changed();
        }
    }

    public final void unmarkLiked() {
        TopicInfo topic = topicState.topic;
        if (topic != null && topic.isLiked()) {
            topic.setLiked(false);
            topic.setLikeCount(Math.max(0, topic.getLikeCount() - 1));
            changed();
        }
    }

    public final void updateLike(boolean liked, int likeCount) {
        TopicInfo topic = topicState.topic;
        if (topic != null) {
            topic.setLiked(liked);
            topic.setLikeCount(likeCount);
            changed();
        }
    }

    public final void setPinned(boolean pinned) {
        if (topicState.topic != null) {
            topicState.topic.setPinned(pinned);
            changed();
        }
    }

    /** Counts a comment added (+1) or deleted (-1) on this page. */
    public final void addCommentCount(int delta) {
        TopicInfo topic = topicState.topic;
        if (topic != null) {
            topic.setCommentCount(Math.max(0, topic.getCommentCount() + delta));
            changed();
        }
    }

    private void changed() {
        setChanged();
        notifyObservers(topicState.topic);
    }
}
