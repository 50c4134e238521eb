/*
 * Binds a list of forum posts to reusable row views. Each row shows an author header, an
 * expandable message, either one large picture or a strip of up to three thumbnails, a preview of
 * nested comments, an optional page header and moderation buttons. Callers fill the public fields
 * (posts, topPost, pageInfo, urlList, listeners, currentTime, modes) and then the list calls
 * getView. On first use getView inflates a row and caches its child views in a PostItemHolder;
 * after that it only rebinds them. Per-post state such as parsed message spans, attachment lists
 * and expand states is written back onto the Post objects so it survives view recycling.
 */
package cn.brivovia.gamemanager.forum.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.forum.model.pojo.Attachment;
import cn.brivovia.gamemanager.forum.model.pojo.Comment;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.PostTag;
import cn.brivovia.gamemanager.forum.model.pojo.ThreadInfo;
import cn.brivovia.gamemanager.forum.model.pojo.UrlList;
import cn.brivovia.gamemanager.forum.picture.PictureBrowseListener;
import cn.brivovia.gamemanager.forum.view.HorizontalPostAuthorView;
import cn.brivovia.gamemanager.forum.view.holder.PostItemHolder;
import cn.brivovia.gamemanager.forum.view.span.LouzhuSpan;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.guild.biz.common.callback.ImageUrlHelper;
import cn.brivovia.library.component.emotion.EmotionHelper;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.ExpandableTextLayout;
import cn.brivovia.library.uilib.generic.JellyBeanSpanFixTextView;
import cn.brivovia.library.util.TimeFormatUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.UiUtils;

import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

public final class PostListAdapter extends BaseAdapter {
    /**
     * Listeners set by the caller; in manage mode each row's delete and ban views get these,
     * tagged with that row's Post.
     */
    public View.OnClickListener banClickListener;
    public View.OnClickListener deleteClickListener;
    /**
     * Reference time passed to TimeFormatUtils.formatRelativeSeconds for post and comment
     * timestamps; the caller sets it and nothing here refreshes it.
     */
    public long currentTime;
    /**
     * When true, rows show the delete and ban controls.
     */
    public boolean manageMode;
    /**
     * Changes how getFloorPage maps a row to a page number, and hides page headers for pages below
     * 2.
     */
    public boolean reverseOrder;
    /**
     * Supplies the avatar URL prefix; when null, rows get an empty avatar URL.
     */
    public UrlList urlList;

    private final Context context;
    private final int replyAuthorColor;
    /**
     * Captured once in the constructor and appended to each avatar URL, so avatar URLs stay
     * identical across rebinds for the lifetime of this adapter.
     */
    private final long loadTime;

    /**
     * When set, getFloorPage shifts its row-to-post offset by one more position.
     */
    public Post topPost;
    /**
     * Read only in non-reverse order, as totalPage; if it is null there, getFloorPage's exception
     * handler returns -1 and no header is shown.
     */
    public PageInfo pageInfo;
    public ThreadInfo threadInfo;
    /**
     * Shared badge span, built lazily by getLouzhuSpan.
     */
    private LouzhuSpan louzhuSpan;
    /**
     * Format string for the page header; it receives the page number from getFloorPage.
     */
    private final String headerText;
    /**
     * Number of comments shown for a post while its comments are collapsed.
     */
    private final int commentPreviewLimit = 2;
    private final int iconDownRes;
    private final int iconUpRes;
    private ImageLoader.DisplayOptions imageOptions;
    private final ImageLoaderProxy imageLoader;
    /**
     * Filler text appended wherever a badge span will be drawn; the span covers exactly its length
     * of 19 characters.
     */
    private final String imagePlaceholder = "imageReplacement123";

    public View.OnClickListener itemClickListener;
    public View.OnLongClickListener itemLongClickListener;
    public List<Post> posts = new ArrayList<Post>();
    private final int currentUserId;
    /**
     * Compared with post and comment author ids to flag the thread author in the header and to add
     * badges in comments.
     */
    public int threadAuthorId;
    public int forumId;

    /**
     * Shared by all rows; it saves each row's new expand state onto the matching Post through the
     * PostTag on the content view.
     */
    private ExpandableTextLayout.OnExpandStateChangeListener replyExpandListener = new ReplyExpandListener(this);

    public PostListAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoaderProxy.getInstance();

        iconDownRes = R.drawable.bbs_icon_down;
        iconUpRes = R.drawable.bbs_icon_up;
        replyAuthorColor = context.getResources().getColor(R.color.forum_list_reply_author_color);
        AccountInitTask.getInstance().getAccount();
        currentUserId = AccountUtils.getUcid();
        loadTime = System.currentTimeMillis();

        headerText = context.getResources().getString(R.string.forum_header_view_text);
        // The single large picture loads with these fixed-size options (size_180 on both sides);
        // thumbnails use displayImage with a placeholder drawable instead.
        imageOptions = ImageOptions.customSizeOptions(
                context.getResources().getDimensionPixelSize(R.dimen.size_180),
                context.getResources().getDimensionPixelSize(R.dimen.size_180));
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when posts are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostItemHolder holder;
        // First use: inflate the row, look up every child once and store them in a PostItemHolder
        // as the view's tag; recycled views skip straight to binding.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.forum_native_reply_list_item, parent, false);
            holder = new PostItemHolder();

            holder.lineView = convertView.findViewById(R.id.forum_native_theme_line);
            holder.logo = (NGImageView) convertView.findViewById(R.id.forum_native_theme_image_logo);

            holder.authorNameView = (TextView) convertView.findViewById(R.id.forum_native_theme_text_author_name);
            holder.authorJobView = (TextView) convertView.findViewById(R.id.forum_native_theme_text_author_job);
            holder.timeView = (TextView) convertView.findViewById(R.id.forum_native_theme_text_time);
            holder.titleView = (TextView) convertView.findViewById(R.id.forum_native_theme_text_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.forum_native_theme_text_content);
            holder.picsAmountView = (TextView) convertView.findViewById(R.id.forum_native_theme_text_pics_amount);
            holder.commentView = (TextView) convertView.findViewById(R.id.forum_native_theme_text_comment);
            holder.replyTriangle = convertView.findViewById(R.id.forum_native_theme_image_reply_triangle);
            holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.forum_native_theme_layout_reply);
            holder.commentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_icon_comment, 0, 0, 0);
            holder.authorLayout = convertView.findViewById(R.id.forum_native_theme_author);
            holder.picsLayout = (LinearLayout) convertView.findViewById(R.id.forum_native_theme_layout_pics);
            holder.lastPicLayout = (RelativeLayout) convertView.findViewById(R.id.last_pic_layout);
            holder.pic1 = (NGImageView) convertView.findViewById(R.id.pic1);
            // Slot index tags 0 to 2 (and 0 for the single picture) sit beside one
            // PictureBrowseListener per row, whose images array is replaced on each bind.
            holder.pic1.setTag(0);
            holder.pic2 = (NGImageView) convertView.findViewById(R.id.pic2);
            holder.pic2.setTag(1);
            holder.pic3 = (NGImageView) convertView.findViewById(R.id.pic3);
            holder.pic3.setTag(2);
            holder.pictureListener = new PictureBrowseListener();
            holder.pic1.setOnClickListener(holder.pictureListener);
            holder.pic2.setOnClickListener(holder.pictureListener);
            holder.pic3.setOnClickListener(holder.pictureListener);
            holder.singlePic = (NGImageView) convertView.findViewById(R.id.ivSinglePic);
            holder.singlePic.setTag(0);
            holder.singlePic.setOnClickListener(holder.pictureListener);
            holder.expandContent = (ExpandableTextLayout) convertView.findViewById(R.id.forum_native_theme_exp_text_content);


            holder.replyContainer = convertView.findViewById(R.id.forum_native_reply_layout);
            holder.toggleComments = (TextView) convertView.findViewById(R.id.forum_native_toggle_comments);
            holder.commentLayout = convertView.findViewById(R.id.forum_native_comment_layout);

            holder.catalogView = (TextView) convertView.findViewById(R.id.tv_catalog);

            holder.authorView = (HorizontalPostAuthorView) convertView.findViewById(R.id.ll_author);

            holder.commentManagerContainer = (LinearLayout) convertView.findViewById(R.id.forum_native_comment_manager_container);
            holder.deleteCommentView = (TextView) convertView.findViewById(R.id.forum_tv_delete_comment);
            holder.banUserView = (TextView) convertView.findViewById(R.id.forum_tv_ban_user);

            convertView.setTag(holder);
        } else {
            holder = (PostItemHolder) convertView.getTag();
        }

        Post post = posts.get(position);
        // A null entry leaves a recycled view showing whatever it last displayed.
        if (post != null) {
            // Reuses the avatar view's PostTag if it has one, otherwise allocates a new one. It is
            // refreshed with this row's position and author and then handed to the author click
            // listener, the content view and the comment view.
            PostTag pt = (PostTag) holder.authorView.avatarView.getTag();
            if (pt == null) {
                pt = new PostTag();
            }
            pt.position = position;
            pt.author = post.author;
            pt.authorName = post.authorName;

            HorizontalPostAuthorView authorView = holder.authorView;
            String avatarUrl = "";
            if (urlList != null) {
                // Built as prefix + author id + "&" + TIME_PARAM + loadTime; for example prefix P
                // and author 42 give P42&, then TIME_PARAM, then the load time.
                avatarUrl = urlList.avatar + post.author + "&" + HorizontalPostAuthorView.TIME_PARAM + loadTime;
            }
            String authorName = ForumPostHelper.fromHtmlToText(post.authorName);
            // A non-empty group title takes priority over the level name; either one is wrapped in
            // parentheses.
            String authorLevel = !TextUtils.isEmpty(post.groupTitle)
                    ? "(" + post.groupTitle + ")" : "(" + post.levelName + ")";
            String postTime = TimeFormatUtils.formatRelativeSeconds(post.dateline, currentTime);
            Context authorContext = authorView.getContext();
            String floorText;
            // Floors 2 to 4 use dedicated string resources; any other floor, including 1, is the
            // number followed by a fixed suffix.
            switch (post.floor) {
                case 2:
                    floorText = authorContext.getString(R.string.forum_2_floor);
                    break;
                case 3:
                    floorText = authorContext.getString(R.string.forum_3_floor);
                    break;
                case 4:
                    floorText = authorContext.getString(R.string.forum_4_floor);
                    break;
                default:
                    floorText = post.floor + "楼";
                    break;
            }
            authorView.setAuthorInfo(avatarUrl, authorName, authorLevel, floorText, postTime,
                    threadAuthorId == post.author);
            holder.authorView.setAuthorClickListener(itemClickListener, pt);
            holder.expandContent.setTag(pt);

            // The HTML message is converted once and cached on the Post, so recycled rows do not
            // parse it again.
            if (post.messageSpan == null) {
                post.messageSpan = UiUtils.htmlToSpanned(context, holder.expandContent, post.message, null);
            }

            // Restores the saved expand state; replyExpandListener records later changes back onto
            // the Post.
            holder.expandContent.setContent(post.messageSpan, post.replyContentExpandState, replyExpandListener);
            holder.expandContent.setOnLongClickListener(itemLongClickListener);

            int commentCurrent = 0;
            if (post.commentList != null) {
                commentCurrent = post.commentList.size();
            }

            // Once more than commentPreviewLimit comments are loaded, commentRemain is ignored.
            // For example, 2 loaded with 5 remaining gives 7, and 3 loaded with 5 remaining gives
            // 3. With 0 loaded, the reply label appears instead of a count.
            int commentTotal = (commentCurrent > commentPreviewLimit ? 0 : post.commentRemain) + commentCurrent;
            String commentTxt = commentCurrent > 0 ? String.valueOf(commentTotal) : context.getString(R.string.reply);
            holder.commentView.setText(commentTxt);
            holder.commentView.setTag(pt);
            holder.commentView.setOnClickListener(itemClickListener);

            holder.toggleComments.setOnClickListener(itemClickListener);
            // The toggle's tag is reused and refreshed with pid, position and forumId for the
            // shared itemClickListener.
            PostTag pt2 = (PostTag) holder.toggleComments.getTag();
            if (pt2 == null) {
                pt2 = new PostTag();
                holder.toggleComments.setTag(pt2);
            }

            pt2.position = position;
            pt2.pid = post.pid;
            pt2.forumId = forumId;
            holder.toggleComments.setTag(pt2);

            // A recycled row may still hold comment views from another post, so all of them are
            // hidden and blanked first; bindComments then shows only as many as this post needs.
            hideChildViews(holder.replyLayout);
            holder.commentLayout.setVisibility(View.GONE);

            bindComments(holder, post, commentCurrent, position);
            // Stored back so that later binds reuse a non-empty list instead of scanning the
            // message again.
            post.attachmentList = getAttachments(post);
            int picCount = post.attachmentList != null ? post.attachmentList.size() : 0;

            // Zero pictures hides both picture areas. One picture uses the large single view with
            // asurl. Two or more use the three-slot strip with aurl and a placeholder.
            if (picCount == 0) {
                holder.picsLayout.setVisibility(View.GONE);
                holder.singlePic.setVisibility(View.GONE);
            } else if (picCount == 1) {
                holder.picsLayout.setVisibility(View.GONE);
                holder.singlePic.setVisibility(View.VISIBLE);
                String[] images = new String[picCount];
                for (int index = 0; index < picCount; ++index) {
                    images[index] = post.attachmentList.get(index).asurl;
                }
                holder.pictureListener.images = images;
                holder.singlePic.setAdjustViewBounds(true);
                holder.singlePic.displayImageWithOptions(post.attachmentList.get(0).asurl, imageOptions);
            } else {
                holder.picsLayout.setVisibility(View.VISIBLE);
                holder.singlePic.setVisibility(View.GONE);
                // The total-count tip appears only when there are more pictures than the three
                // slots; for example, 5 pictures show three thumbnails plus the tip with 5.
                if (picCount > 3) {
                    holder.picsAmountView.setVisibility(View.VISIBLE);
                    holder.picsAmountView.setText(BrivoViaClientApplication.getInstance().getString(R.string.pic_total_count_tips, picCount));
                } else {
                    holder.picsAmountView.setVisibility(View.GONE);
                }
                // Every URL goes to the picture listener, including those beyond the three visible
                // slots.
                String[] images = new String[picCount];
                for (int index = 0; index < picCount; ++index) {
                    images[index] = post.attachmentList.get(index).asurl;
                }
                holder.pictureListener.images = images;
                List<NGImageView> images_list = new ArrayList<NGImageView>();
                images_list.add(holder.pic1);
                images_list.add(holder.pic2);
                images_list.add(holder.pic3);

                for (int index = 0; index < 3; ++index) {
                    if (index < picCount) {
                        images_list.get(index).setVisibility(View.VISIBLE);
                        images_list.get(index).displayImage(post.attachmentList.get(index).aurl, R.drawable.default_img_130);
                    } else {
                        // INVISIBLE, unlike GONE, keeps the slot's space, so two pictures leave
                        // the third slot empty but still sized.
                        images_list.get(index).setVisibility(View.INVISIBLE);
                    }
                }
            }

            // Flash the reply background to highlight the post that was jumped to
            if (post.jumpAnimation) {
                // Animates from white to orange over 500 ms, then reverses once back to white. The
                // flag is cleared so rebinding the row does not flash it again.
                ValueAnimator va = ObjectAnimator.ofInt(holder.replyContainer, "backgroundColor", new int[]{
                        context.getResources().getColor(R.color.white),
                        context.getResources().getColor(R.color.flicker_color_orange_90)});
                va.setDuration(500L);
                va.setEvaluator(new ArgbEvaluator());
                va.setRepeatCount(1);
                va.setRepeatMode(ValueAnimator.REVERSE);
                va.start();
                post.jumpAnimation = false;
            }
            if (manageMode) {
                holder.commentManagerContainer.setVisibility(View.VISIBLE);
                holder.deleteCommentView.setTag(post);
                holder.deleteCommentView.setOnClickListener(deleteClickListener);
                holder.banUserView.setTag(post);
                holder.banUserView.setOnClickListener(banClickListener);

                // A banned value of 1 picks the first label; any other value picks the second.
                boolean ban = post.banned == 1;
                holder.banUserView.setText(ban ? "取消禁言" : "禁言");

            } else {
                holder.commentManagerContainer.setVisibility(View.GONE);
            }

            // -1 means no page could be determined; position 0 always yields -1.
            int floorNumber = (int) getFloorPage(position);
            // A header needs a non-negative page; in reverse order, pages 0 and 1 are excluded as
            // well.
            if ((floorNumber >= 2 || !reverseOrder) && floorNumber >= 0) {
                String text = String.format(headerText, floorNumber);
                holder.catalogView.setText(text);
                // A header is shown only on the first row of a new page, that is, when its page
                // differs from the previous row's; the text is still stored as the tag on hidden
                // headers.
                if (position > 0) {
                    if (getFloorPage(position) != getFloorPage(position - 1)) {
                        holder.catalogView.setVisibility(View.VISIBLE);
                        holder.catalogView.setTag(text);
                    } else {
                        holder.catalogView.setVisibility(View.GONE);
                        holder.catalogView.setTag(text);
                    }
                } else {
                    holder.catalogView.setVisibility(View.GONE);
                    holder.catalogView.setTag(null);
                }
            } else {
                holder.catalogView.setVisibility(View.GONE);
                holder.catalogView.setTag(null);
            }
        }

        return convertView;
    }

    /**
     * Returns the post's own attachments when it has any. Otherwise it builds a new list from
     * [img]...[/img] markers in the message, strips the markers to get asurl and derives aurl
     * through ImageUrlHelper.toMiddle. A null post gives an empty list.
     */
    private static ArrayList<Attachment> getAttachments(Post post) {
        ArrayList<Attachment> list = null;
        if (post == null) {
            list = new ArrayList<Attachment>();
        } else if (post.attachmentList != null && post.attachmentList.size() > 0) {
            list = post.attachmentList;
        } else {
            // A message without markers yields an empty list, and because an empty list is not
            // reused, the message is scanned again on every bind.
            List<String> stringList = ForumPostHelper.findAllMatches(post.message, "(\\[img\\])([^\\[img\\]]).*?(\\[/img\\])", true);
            list = new ArrayList<Attachment>();
            for (String url : stringList) {
                Attachment attachment = new Attachment();
                attachment.asurl = url.replaceAll("\\[/?img\\]", "");
                attachment.aurl = ImageUrlHelper.toMiddle(attachment.asurl);
                list.add(attachment);
            }
        }
        return list;
    }

    /**
     * Maps a row position to a page number. The post index is position minus 1, minus one more
     * when topPost is set, clamped at 0. In reverse order that post's pageNum is returned as is;
     * otherwise the result is totalPage - pageNum + 1, with a pageNum of 0 treated as 1. Example:
     * topPost set, position 5, post 3 with pageNum 2 and totalPage 10 gives 9. Position 0, an
     * empty list or any exception gives -1.
     */
    private long getFloorPage(int position) {
        try {
            if (posts != null && position > 0 && posts.size() > 0) {
                int startIndex = 1;
                if (topPost != null) {
                    startIndex++;
                }

                if (position - startIndex >= 0) {
                    startIndex = position - startIndex;
                } else {
                    startIndex = 0;
                }

                if (reverseOrder) {
                    return posts.get(startIndex).pageNum;
                } else {
                    int pageCount = posts.get(startIndex).pageNum;
                    pageCount = pageCount == 0 ? 1 : pageCount;
                    return pageInfo.totalPage - pageCount + 1;
                }
            }
        } catch (Exception e) {
            StatLogger.logError(e);
        }

        return -1;
    }

    /**
     * Fills replyLayout with comment rows, reusing child views by index and inflating more when
     * needed, then sets up the expand/collapse toggle. State 1 is reset to 0, so only state 2
     * counts as expanded here.
     */
    private void bindComments(PostItemHolder holder, Post post, int commentCount, int position) {
        if (post.commentExpandedState == 1) {
            post.commentExpandedState = 0;
        }
        // Example: with 5 loaded comments, 2 are shown while collapsed and all 5 when the state is
        // 2.
        int limit = post.commentExpandedState == 2 ? commentCount : Math.min(commentCount, commentPreviewLimit);

        for (int j = 0; j < limit; ++j) {
            Comment comment = post.commentList.get(j);

            View view;
            // Child j exists only when j is below the child count; otherwise a new row is
            // inflated. Every comment after the first gets a top margin.
            if (j > holder.replyLayout.getChildCount() - 1) {
                view = LayoutInflater.from(context).inflate(R.layout.forum_native_comment_item, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                if (j > 0) {
                    params.setMargins(0, (int) context.getResources().getDimension(R.dimen.forum_native_theme_reply_item_margin), 0, 0);
                }

                holder.replyLayout.addView(view, params);
            } else {
                view = holder.replyLayout.getChildAt(j);
                view.setVisibility(View.VISIBLE);
            }

            // The containers become visible once the first comment is bound. With no comments, the
            // triangle is hidden after the loop and commentLayout stays hidden from getView.
            if (j == 0) {
                holder.replyLayout.setVisibility(View.VISIBLE);
                holder.replyTriangle.setVisibility(View.VISIBLE);
            }

            if (j == 0) {
                holder.commentLayout.setVisibility(View.VISIBLE);
            }

            // The text is built as: author name, an optional badge placeholder padded with spaces,
            // an optional reply marker with the target's name and its own optional badge, then ":
            // ", the message, two spaces and the relative time. Each segment's offsets are
            // recorded as it is appended, so colour and badge spans land on exact ranges.
            String pname = comment.authorName;
            String ouname = comment.toName;
            String dline = TimeFormatUtils.formatRelativeSeconds(comment.dateline, this.currentTime);
            SpannableStringBuilder spannable = new SpannableStringBuilder();

            spannable.append(ToastUtil.sanitizeText(ForumPostHelper.fromHtmlToText(pname)));
            int pnameIndex = spannable.length();
            int louzhuStart = 0;
            int louzhuEnd = 0;
            int toLouzhuStart = 0;
            int toLouzhuEnd = 0;
            // The leading space keeps louzhuStart above 0 even for an empty name, which the badge
            // check below relies on. Example: a 2-character name gives pnameIndex 2, louzhuStart 3
            // and louzhuEnd 22.
            if (threadAuthorId == comment.author) {
                spannable.append(" ");
                louzhuStart = spannable.length();
                spannable.append(imagePlaceholder);
                louzhuEnd = spannable.length();
                spannable.append(" ");
            }

            int ouStartIndex;
            int ouEndIndex;
            // A positive toUcid marks a reply to another user; otherwise the target range stays
            // 0..0 and is never coloured.
            if (comment.toUcid > 0) {
                spannable.append(context.getString(R.string.posts_reply_text));
                ouStartIndex = spannable.length();
                spannable.append(ToastUtil.sanitizeText(ForumPostHelper.fromHtmlToText(ouname)));
                ouEndIndex = spannable.length();
                if (threadAuthorId == comment.toUcid) {
                    spannable.append(" ");
                    toLouzhuStart = spannable.length();
                    spannable.append(imagePlaceholder);
                    toLouzhuEnd = spannable.length();
                    spannable.append(" ");
                }
                spannable.append(": ").append(ToastUtil.sanitizeText(comment.message)).append("  ");
            } else {
                ouStartIndex = 0;
                ouEndIndex = 0;
                spannable.append(": ").append(ToastUtil.sanitizeText(comment.message)).append("  ");
            }

            int dlineStart = spannable.length();
            spannable.append(dline);
            int dlineEnd = spannable.length();

            spannable.setSpan(new ForegroundColorSpan(replyAuthorColor), 0, pnameIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            if (comment.toUcid > 0) {
                spannable.setSpan(new ForegroundColorSpan(replyAuthorColor), ouStartIndex,
                        ouEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            int itemTimeColor = context.getResources().getColor(R.color.home_page_720p_text_color_3);
            spannable.setSpan(new ForegroundColorSpan(itemTimeColor), dlineStart,
                    dlineEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            JellyBeanSpanFixTextView textView = (JellyBeanSpanFixTextView) view.findViewById(R.id.forum_native_comment_text);
            boolean louzhu = false;
            // The badge span is drawn over the placeholder range; the first badge uses the shared
            // span.
            if (louzhuStart > 0) {
                louzhu = true;
                spannable.setSpan(getLouzhuSpan(), louzhuStart, louzhuEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (toLouzhuStart > 0) {
                // A span instance can only be attached once, so a second badge needs its own span
                LouzhuSpan span;
                if (louzhu) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.bbs_text_louzhu);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    span = new LouzhuSpan(drawable);
                } else {
                    span = getLouzhuSpan();
                }
                spannable.setSpan(span, toLouzhuStart, toLouzhuEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // Emotion parsing runs on the finished builder, after all spans are set.
            textView.setText(EmotionHelper.parseEmotions(context, spannable));
            // Each comment's text view gets its own reused tag holding pid, position, comment
            // author, name and cid, and it shares the row's click and long-click listeners.
            PostTag ptag = (PostTag) textView.getTag();
            if (ptag == null) {
                ptag = new PostTag();
            }
            ptag.pid = post.pid;
            ptag.position = position;
            ptag.author = comment.author;
            ptag.authorName = comment.authorName;
            ptag.cid = comment.cid;
            textView.setTag(ptag);
            textView.setOnClickListener(itemClickListener);
            textView.setOnLongClickListener(itemLongClickListener);
        }

        // A row with no comments hides the triangle, which may still be visible from an earlier
        // bind of the recycled view.
        if (commentCount == 0) {
            holder.replyTriangle.setVisibility(View.GONE);
        }

        // The toggle shows when commentRemain is positive or more than commentPreviewLimit
        // comments are loaded. State 2 gives the collapse label and up icon; any other state gives
        // the expand label with commentRemain and the down icon.
        if (post.commentRemain > 0 || commentCount > commentPreviewLimit) {
            holder.toggleComments.setVisibility(View.VISIBLE);
            String btnText = post.commentExpandedState == 2 ? context.getString(R.string.collapse_text) : context.getString(R.string.expand_comments, post.commentRemain);
            holder.toggleComments.setText(btnText);
            int expandCompareImageResId = post.commentExpandedState == 2 ? iconUpRes : iconDownRes;
            holder.toggleComments.setCompoundDrawablesWithIntrinsicBounds(expandCompareImageResId, 0, 0, 0);

        } else {
            holder.toggleComments.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the shared badge span on first use, with bounds set to the drawable's intrinsic
     * size, and returns the same instance after that.
     */
    private LouzhuSpan getLouzhuSpan() {
        if (louzhuSpan == null) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.bbs_text_louzhu);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            louzhuSpan = new LouzhuSpan(drawable);
        }
        return louzhuSpan;
    }

    /**
     * Hides every child and clears image drawables and text without removing any child, so
     * bindComments can reuse them by index.
     */
    private static void hideChildViews(ViewGroup parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            if (child != null) {
                child.setVisibility(View.GONE);
                if (child instanceof ImageView) {
                    ((ImageView) child).setImageDrawable(null);
                } else if (child instanceof TextView) {
                    ((TextView) child).setText("");
                }
            }
        }
    }

    /**
     * Unlike getCount, returns -1 instead of throwing when posts is null.
     */
    public int getPostCount() {
        return posts != null ? posts.size() : -1;
    }

}
