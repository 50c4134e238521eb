/*
 * Wires the topic detail page's comment list, input bar and request tracker together, and keeps
 * the shown list, model.comments, the model's comment count and the empty line in step. The
 * constructor installs every listener. The fragment must be set through setFragment before a send,
 * because sendComment opens its wait dialog at once. A send goes from the input bar through
 * sendComment to AddCommentRequest. On success, onCommentAdded builds the comment locally and adds
 * it to both the adapter and model.comments, and a finished delete removes it from both. Unsent
 * text is kept per topic in DRAFTS and put back once the topic has loaded.
 */
package cn.brivovia.sns.feed.detail.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.guild.biz.common.callback.CopyableTextHelper;
import cn.brivovia.guild.biz.common.widget.dialog.menu.MenuItem;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.base.template.presenter.ListPresenter;
import cn.brivovia.sns.feed.detail.ActionStateTracker;
import cn.brivovia.sns.feed.detail.TopicCommentUtils;
import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.detail.adapter.CommentListAdapter;
import cn.brivovia.sns.feed.detail.model.TopicDetailModel;
import cn.brivovia.sns.feed.detail.view.CommentListHolder;
import cn.brivovia.sns.feed.detail.widget.CommentInputBar;
import cn.brivovia.sns.feed.model.FeedModel;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.model.topic.AddCommentRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import jiuyou.lt.R;

/**
 * Runs the comment part of the topic detail page: replying to a comment, sending and deleting
 * comments and the comment menu.
 */
public final class TopicDetailPresenter extends BasePresenter<CommentListHolder, TopicDetailModel, TopicDetailFragment> {

    /** Texts typed but not sent, by topic id, kept while the app runs. */
    static final HashMap<String, String> DRAFTS = new HashMap<String, String>();

    /**
     * Owns the comment adapter; adapter.items is what the list shows, and every add or delete here
     * updates it together with model.comments.
     */
    public final ListPresenter<TopicComment, CommentListAdapter> listPanel;
    /** Records the page's requests; the first finished topic load opens what the page was opened for. */
    public final ActionStateTracker requestManager = new ActionStateTracker(1);
    /** True while a reply target is being put into the input. */
    boolean isUpdatingInput;
    /** The name of the user the next comment answers. */
    private String replyName;

    /**
     * Handles a finished delete: the bundle names the removed comment by commentId, which is taken
     * out of both lists before the count drops by one and the empty line is checked again.
     */
    final RequestManager.RequestFinishListener deleteCommentCallback = new RequestManager.RequestFinishListener() {
        @Override
        public void onRequestFinished(Request request, Bundle bundle) {
            // If the page is gone, nothing is touched, not even the wait dialog.
            if (fragment.isUnavailable()) {
                return;
            }
            fragment.dismissWaitDialog();
            String commentId = bundle.getString("commentId");
            TopicCommentUtils.removeComment(commentId, listPanel.adapter.items);
            TopicCommentUtils.removeComment(commentId, model.comments);
            listPanel.adapter.notifyDataSetChanged();
            // addCommentCount clamps at zero, so a count already at 0 stays 0.
            model.addCommentCount(-1);
            view.setEmpty(listPanel.adapter.items.isEmpty());
            ToastUtil.showToast(R.string.comment_deleted);
        }

        @Override
        public void onRequestError(Request request, Bundle bundle, int errorCode, int networkCode, String errorMsg) {
            if (!fragment.isUnavailable()) {
                fragment.dismissWaitDialog();
                ToastUtil.showToast(errorCode, errorMsg);
            }
        }
    };

    public TopicDetailPresenter(CommentListHolder view, TopicDetailModel model, ListPresenter<TopicComment, CommentListAdapter> listPanel) {
        this.view = view;
        this.model = model;
        this.listPanel = listPanel;
        view.setCommentLoading(true);
        // Taps go to CommentItemClickTask with the raw position, which counts the list header.
        view.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                new CommentItemClickTask(TopicDetailPresenter.this, parent, position, itemView).run();
            }
        });
        view.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The parent's adapter is used rather than listPanel.adapter because the ListView
                // wraps it together with the header, so positions match. The header row's item is
                // the null given to addHeaderView, so it falls through and the long press is not
                // consumed.
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof TopicComment) {
                    showCommentMenu(itemView, (TopicComment) item);
                    return true;
                }
                return false;
            }
        });
        // submitListener posts the text, while sendListener only keeps the typed text as this
        // topic's draft so it outlives the page.
        view.inputBar.submitListener = new CommentInputBar.OnSendListener() {
            @Override
            public void onSend(String text) {
                sendComment(text);
            }
        };
        view.inputBar.sendListener = new CommentInputBar.OnSendListener() {
            @Override
            public void onSend(String text) {
                TopicInfo topic = TopicDetailPresenter.this.model.topicState.getTopic();
                if (topic != null) {
                    DRAFTS.put(topic.getId(), text);
                }
            }
        };
        // The adapter tells after each load whether the "no comments yet" line is due.
        listPanel.adapter.dataObserver = new java.util.Observer() {
            @Override
            public void update(java.util.Observable observable, Object data) {
                TopicDetailPresenter.this.view.setEmpty(TopicDetailPresenter.this.listPanel.adapter.items.isEmpty());
            }
        };
        // Only a result of true runs onTopicLoaded; false is ignored.
        requestManager.listener = new ActionStateTracker.StateListener() {
            @Override
            public void onResult(boolean pending) {
                if (pending) {
                    onTopicLoaded();
                }
            }
        };
    }

    /** After the first load: the kept draft comes back and the page turns to what it was opened for. */
    void onTopicLoaded() {
        TopicInfo topic = model.topicState.getTopic();
        // remove rather than get: a draft is put back once and then dropped, and an empty one is
        // not restored.
        String draft = topic == null ? null : DRAFTS.remove(topic.getId());
        if (!TextUtils.isEmpty(draft)) {
            view.inputBar.input.setText(draft);
        }
        view.setEmpty(listPanel.adapter.items.isEmpty());
        // Mode 0 means no jump. Any other mode waits for the next layout, which requestLayout
        // forces, so CommentLayoutListener can measure laid-out views.
        if (model.topicState.mode != 0) {
            view.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new CommentLayoutListener(this));
            view.contentView.requestLayout();
        }
    }

    /** Sets whom the next comment answers (null: the topic itself). */
    public final void setReplyTarget(FeedModel.TopicSource target) {
        // A non-null target is only stored here; handleCommentAction then sets replyName and the
        // label. Null clears both.
        view.inputBar.replyTarget = target;
        if (target == null) {
            replyName = null;
            view.inputBar.updateReplyTarget(null);
        }
    }

    /**
     * Turns the input to the draft's reply target; with showInput the keyboard opens, with scroll
     * the replied comment (draft.count, a list position) comes into sight.
     */
    final void handleCommentAction(CommentListAdapter.CommentDraft draft, boolean showInput, boolean scroll) {
        // An author without a key counts as no target, so the input falls back to a comment on the
        // topic.
        if (draft.author != null && !TextUtils.isEmpty(draft.author.key)) {
            setReplyTarget(draft.author);
            replyName = draft.text;
            view.inputBar.updateReplyTarget(draft.text);
        } else {
            setReplyTarget(null);
        }
        if (scroll) {
            // draft.count is used as a ListView position, which includes the header row.
            view.listView.setSelection(draft.count);
        }
        // isUpdatingInput forces the keyboard open even when showInput is false.
        if (showInput || isUpdatingInput) {
            view.inputBar.showKeyboard();
        }
    }

    /** Back to a comment on the topic, keyboard closed. */
    public final void resetCommentInput() {
        setReplyTarget(null);
        view.inputBar.hideKeyboard();
    }

    /** Copy for everyone; delete for the commenter and for the topic's author. */
    final void showCommentMenu(View itemView, TopicComment comment) {
        TopicInfo topic = model.topicState.getTopic();
        // 0 stands for no known author when the topic or its author is missing.
        long authorUcid = topic == null || topic.getAuthor() == null ? 0 : topic.getAuthor().getUcid();
        View.OnClickListener copyListener = new CopyCommentClickListener(this, comment);
        // The commenter gets copy and a direct delete entry here. Any other viewer's menu is built
        // by TopicCommentUtils from the author's ucid, with DeleteReplyConfirmListener given the
        // comment id.
        if (TopicCommentUtils.isCommentOwner(comment)) {
            CopyableTextHelper.bindClickableText(itemView, comment.getText(), copyListener,
                    new MenuItem(R.string.delete, R.color.copy_dialog_text_color, comment, new DeleteCommentConfirmListener(this, comment)));
        } else {
            TopicCommentUtils.showCommentMenu(itemView, authorUcid, comment, copyListener,
                    new DeleteReplyConfirmListener(this, comment.getId()));
        }
    }

    /** Posts the comment (or the reply to replyTarget) and puts it into the list when it is kept. */
    final void sendComment(final String text) {
        final TopicInfo topic = model.topicState.getTopic();
        // Without a loaded topic nothing is sent, and the input keeps its text.
        if (topic == null) {
            return;
        }
        final FeedModel.TopicSource target = view.inputBar.replyTarget;
        // A target key that is not a whole number leaves replyTo at 0, so the text goes out as a
        // comment on the topic: key "12345" sends 12345, while key "abc" sends 0.
        long replyTo = 0;
        if (target != null && !TextUtils.isEmpty(target.key)) {
            try {
                replyTo = Long.parseLong(target.key);
            } catch (NumberFormatException ignored) {
            }
        }
        // The wait dialog opens before the request, and both callbacks close it unless the page
        // has become unavailable.
        fragment.showRequestWaitDialog();
        // topic is captured at send time, so the new comment is filed under the topic that was
        // shown when it was sent.
        new AddCommentRequest(topic.getId(), text, replyTo).requestWithBundleCallback(new RequestManager.RequestFinishListener() {
            @Override
            public void onRequestFinished(Request request, Bundle bundle) {
                if (fragment.isUnavailable()) {
                    return;
                }
                fragment.dismissWaitDialog();
                onCommentAdded(topic, bundle);
            }

            @Override
            public void onRequestError(Request request, Bundle bundle, int errorCode, int networkCode, String errorMsg) {
                if (!fragment.isUnavailable()) {
                    fragment.dismissWaitDialog();
                    ToastUtil.showToast(errorCode, errorMsg);
                }
            }
        });
    }

    final void onCommentAdded(TopicInfo topic, Bundle bundle) {
        // The comment is built locally from the reply, so the list need not be reloaded. It takes
        // the server's id and text, the current user as commenter, and the device's current time
        // as the creation time.
        TopicComment comment = new TopicComment();
        comment.setId(bundle.getString("commentId"));
        comment.setTopicId(topic.getId());
        comment.setText(bundle.getString("text"));
        comment.setCommenter(TopicCommentUtils.getCurrentUserInfo());
        comment.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        // The reply user comes from the bundle's user_id. It is attached only if the input still
        // has a reply target, and it takes its name from replyName, which was set when that target
        // was chosen.
        long replyTo = bundle.getLong("user_id");
        FeedModel.TopicSource target = view.inputBar.replyTarget;
        if (replyTo > 0 && target != null) {
            GuildUserInfo user = new GuildUserInfo();
            user.setUcid(replyTo);
            user.setName(replyName);
            comment.setReplyTo(user);
        }
        // Order 2 shows newest first, so the comment goes to the top; any other order appends it
        // at the end.
        if (TopicCommentUtils.getCommentSortOrder() == 2) {
            listPanel.adapter.items.add(0, comment);
        } else {
            listPanel.adapter.items.add(comment);
        }
        model.comments.add(comment);
        listPanel.adapter.notifyDataSetChanged();
        // addCommentCount notifies the model's observers with the topic, so anything bound to it
        // shows the new count.
        model.addCommentCount(1);
        view.setEmpty(false);
        // The input is cleared and the reply target dropped only after replyTarget and replyName
        // have been read above; doing this earlier would lose the reply user.
        view.inputBar.resetContent();
        resetCommentInput();
        ToastUtil.showToast(R.string.comment_sent);
    }
}
