/*
 * List adapter for topic feeds. getView picks one of three item classes from the topic's publish
 * type and creates a holder, tagged onto the view, when no view is recycled. It rewires that
 * holder's listeners to the current position and then binds the base views. A moving_show stat is
 * reported for each id not among the last few shown, with a page tag from feedType and, for the
 * all feed, a source tag from the topic. Clicks reach the shared callback through
 * TopicItemClickListener, CommentActionListener and PhotoGridClickListener, and each one checks
 * the callback for null.
 */
package cn.brivovia.sns.feed.topiclist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.guild.biz.common.adapter.BaseListAdapter;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.base.link.LinkHelper;
import cn.brivovia.sns.feed.actions.LinkClickHandler;
import cn.brivovia.sns.feed.actions.TrackUtils;
import cn.brivovia.sns.feed.controller.callback.TopicActionCallback;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.item.BaseTopicItem;
import cn.brivovia.sns.feed.topiclist.item.NormalTopicItem;
import cn.brivovia.sns.feed.topiclist.item.ShareTopicItem;
import cn.brivovia.sns.feed.topiclist.item.SpecialTopicItem;

import java.util.LinkedList;
import java.util.Queue;

import jiuyou.lt.R;

public final class TopicListAdapter extends BaseListAdapter<TopicInfo> {

    /**
     * One static LinkHelper built with LinkClickHandler is shared by every adapter instance and
     * set as the text filter on every item.
     */
    private static LinkHelper linkHelper = new LinkHelper(LinkClickHandler.class);

    public boolean enabled = true;
    /**
     * Picks the stat page tag (0 qb, 1 gz, 2 ghq, 3 fj, anything else empty) and is copied into
     * each holder's pageType on every bind.
     */
    public int feedType;

    /**
     * Flipped on the first getView call, so trackFirstShow fires at most once per adapter
     * instance.
     */
    private boolean statReported = false;
    /**
     * FIFO of recently shown ids that keeps rows rebound during scrolling from reporting the same
     * show again and again.
     */
    private Queue<String> recentIds = new LinkedList<>();

    public TopicListAdapter(Context ct) {
        super(ct);
    }

    /**
     * May stay null; every click path checks it before calling.
     */
    public TopicActionCallback<TopicInfo> callback;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String category = null;

        // trackStep marks progress through getView for this feedType: entry, then before listener
        // setup, then before base binding.
        TrackUtils.trackStep(feedType,"getView");

        TopicInfo info = getItem(position);

        // 0. Create View
        BaseTopicItem holder = null;

        // Fresh view: build the holder for the row's view type, bind its listeners, create the
        // view from the current item, and store the holder as the tag for later reuse.
        if (convertView == null) {

            switch (getItemViewType(position)) {

                case 0:
                    holder = new NormalTopicItem();
                    // A fresh holder is bound here before createView and again in step 1, both
                    // times with the same position.
                    bindTextItem((NormalTopicItem)holder, position);
                    break;

                case 1:
                    holder = new ShareTopicItem();
                    bindImageItem((ShareTopicItem)holder, position);
                    break;

                case 2:
                    holder = new SpecialTopicItem();
                    bindVideoItem((SpecialTopicItem)holder, position);
                    break;

                default:
                    break;
            }

            // getItemViewType only returns 0, 1 or 2, so one of the cases above always creates a
            // holder.
            if (holder != null) {

                convertView = holder.createView(context, info);
                convertView.setTag(holder);

            }
        }
        else {
            // ListView hands back only views of the same item view type, so the cast to the
            // matching subclass in step 1 holds.
            holder = (BaseTopicItem)convertView.getTag();
        }

        // 1. Update Custom ItemViews
        if (holder != null) {

            TrackUtils.trackStep(feedType,"beforeSetupItem");

            // Rebinding gives the recycled holder listeners for this position; without it, clicks
            // would act on the row the view first showed.
            switch (getItemViewType(position)) {

                case 0:
                    bindTextItem((NormalTopicItem)holder, position);
                    break;

                case 1:
                    bindImageItem((ShareTopicItem)holder, position);
                    break;

                case 2:
                    bindVideoItem((SpecialTopicItem)holder, position);
                    break;

                default:
                    break;
            }

            TrackUtils.trackStep(feedType,"beforeBindViews");

            // Assigned on every bind, so a change of feedType on the adapter also reaches recycled
            // holders.
            holder.pageType = feedType;
            holder.bindBaseViews(holder.viewHolder, info);
        }

        if (!statReported) {
            statReported = true;

            TrackUtils.trackFirstShow(feedType);
        }

        // 2. Stat items
        if (!recentIds.contains(info.getId())) {
            // The queue is trimmed only when it already holds more than 3 ids, so it keeps up to
            // 4. For example, after A, B, C and D, showing E drops A, and scrolling back to A
            // reports it again.
            if (recentIds.size() > 3) {
                recentIds.poll();
            }
            recentIds.offer(info.getId());

            int fromType = info.getFromType();
            String id = info.getId();
            info.getAuthor().getUcid();

            // source tag of the item, only for the "all" feed
            String fromTag;
            // Only the all feed (feedType 0) gets a source tag: fromType 1 gz, 2 ghq, 3 fj, 4 tj,
            // anything else empty. Other feeds use null, which makes category null as well.
            if (feedType == 0) {
                fromTag = "";
                switch (fromType) {
                    case 1:
                        fromTag = "gz";
                        break;
                    case 2:
                        fromTag = "ghq";
                        break;
                    case 3:
                        fromTag = "fj";
                        break;
                    case 4:
                        fromTag = "tj";
                        break;
                    default:
                        break;
                }
            } else {
                fromTag = null;
            }
            if (!"qb".equals(fromTag)) {
                category = fromTag;
            }

            // The page tag comes from feedType. For example, feedType 0 with fromType 3 sends page
            // qb, the item id, and category fj.
            String pageType = "";
            switch (feedType) {
                case 0:
                    pageType = "qb";
                    break;
                case 1:
                    pageType = "gz";
                    break;
                case 2:
                    pageType = "ghq";
                    break;
                case 3:
                    pageType = "fj";
                    break;
                default:
                    break;
            }

            // 统计 帖子列表 show
            StatAggregator.getInstance().addStatWithExtras("moving_show",
                    pageType,
                    id, category);

        }

        return convertView;
    }

    /**
     * Must cover every value getItemViewType returns (0 to 2); ListView sorts recycled views by
     * type and cannot handle a type at or above this count.
     */
    private static final int FEED_ITEM_VIEW_TYPE_COUNT = 3;

    @Override
    public int getViewTypeCount() {
        return FEED_ITEM_VIEW_TYPE_COUNT;
    }

    /**
     * Click handler shared by all tappable children of one item. It resolves the TopicInfo at
     * click time and dispatches on the clicked view's id.
     */
    final class TopicItemClickListener implements View.OnClickListener {

        private int position; // 为了获取posItem

        public TopicItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            TopicInfo info = getItem(position);
            // When getItem yields null the click is dropped, and no callback runs.
            if (info == null) {
                return;
            }

            // Text goes to onTopicEnter, the avatar or name to onTopicViewed, like and comment to
            // their callbacks, the video play icon sends the remote video url through onTagClick,
            // the share areas go to onTopicMenu, the share icon to onTopicRefresh, and the special
            // block to onTopicClick.
            switch (v.getId()) {

                case R.id.expandableText:
                    if (callback != null) {
                        callback.onTopicEnter(info);
                    }
                    break;

                // 查看动态
                case R.id.iv_topic_base_info_avatar:
                case R.id.tv_topic_base_info_author_name:
                    if (callback != null) {
                        callback.onTopicViewed(info);
                    }
                    break;

                case R.id.ll_like:
                    if (callback != null) {
                        callback.onTopicLike(info);
                    }
                    break;

                case R.id.ll_comments:
                    if (callback != null) {
                        callback.onTopicComment(info);
                    }
                    break;

                // 点击播放暂停视频
                case R.id.iv_topic_item_video_play_icon:
                    if (callback != null) {
                        info.getVideoUrl();
                        callback.onTagClick(info.getVideoRemoteUrl());
                    }
                    break;

                case R.id.rl_share:
                case R.id.ll_topic_item_share_content:
                    if (callback != null) {
                        callback.onTopicMenu(info);
                    }
                    break;

                case R.id.iv_topic_item_share_icon:
                    if (callback != null) {
                        callback.onTopicRefresh(info);
                    }
                    break;

                case R.id.ll_special:
                    if (callback != null) {
                        callback.onTopicClick(info);
                    }
                    break;

                default:
                    break;
            }

        }

    }

    /**
     * Every binder sets a new TopicItemClickListener and CommentActionListener plus the shared
     * link filter. Only the normal item also gets a PhotoGridClickListener for its image grid.
     */
    private void bindTextItem(NormalTopicItem normal, int position) {
        normal.setItemClickListener(new TopicItemClickListener(position));
        bindCommentListener(normal);
        normal.photoClickListener = new PhotoGridClickListener(this, position);
        normal.setTextFilter(linkHelper);
    }

    private void bindImageItem(ShareTopicItem share, int position) {
        share.setItemClickListener(new TopicItemClickListener(position));
        bindCommentListener(share);
        share.setTextFilter(linkHelper);
    }

    private void bindVideoItem(SpecialTopicItem special, int position) {
        special.setItemClickListener(new TopicItemClickListener(position));
        bindCommentListener(special);
        special.setTextFilter(linkHelper);
    }

    private void bindCommentListener(BaseTopicItem topicItem) {
        topicItem.setCommentClickListener(new CommentActionListener(this));
    }

    public static final class ViewHolderStub {

    }

    /**
     * Maps publishType to a view type: 1 or 2 give 0 (NormalTopicItem), 3 gives 1
     * (ShareTopicItem), and anything else gives 2 (SpecialTopicItem). For example, publishType 5
     * shows as a SpecialTopicItem.
     */
    @Override
    public int getItemViewType(int position) {
        TopicInfo item = getItem(position);
        switch (item.getPublishType()) {

            case 1:
            case 2:
                return 0;

            case 3:
                return 1;

            default:
                return 2;
        }
    }

}
