/*
 * Builds and binds the header of a forum post list: the forum bar, a title with a status icon, the
 * author row, the HTML body, attachment pictures, an optional vote section and a collapsible
 * authority panel. The constructor inflates the layout and finds the views. Callers set the public
 * fields (threadInfo, showHeader, urlList, statPrefix, listeners) before calling bindData. The
 * body URLs parsed by bindData and the attachment URLs added by addImages share one list, so the
 * picture viewer sees both. The three authority listener classes share authorityExpanded and
 * authorityViewHeight through this holder.
 */
package cn.brivovia.gamemanager.forum.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.forum.model.pojo.Attachment;
import cn.brivovia.gamemanager.forum.model.pojo.PostTag;
import cn.brivovia.gamemanager.forum.model.pojo.PostsThread;
import cn.brivovia.gamemanager.forum.model.pojo.ThemeGuild;
import cn.brivovia.gamemanager.forum.model.pojo.ThreadInfo;
import cn.brivovia.gamemanager.forum.model.pojo.UrlList;
import cn.brivovia.gamemanager.forum.picture.PictureItemClickListener;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.network.NetworkImageSize;
import cn.brivovia.library.uilib.generic.LinkEnabledTextView;
import cn.brivovia.library.util.TimeFormatUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.UiUtils;

import java.util.ArrayList;

import jiuyou.lt.R;

public final class PostsHeaderHolder {

    private final ImageLoaderProxy imageLoader;

    /**
     * 切换贴吧权限设置显示状态的按钮
     */
    View authorityButton;

    /**
     * 贴吧权限设置的显示状态
     */
    boolean authorityExpanded = false;

    /**
     * 贴吧管理对象
     */
    public ForumAuthorityManagerView authorityManagerView;

    /**
     * 帖子信息
     */
    public ThreadInfo threadInfo;

    /**
     * 动画最大高度
     */
    int authorityViewHeight = 0;

    /**
     * 内容图片的url
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();

    /**
     * 正文中解析出的图片url数量
     */
    private int bodyImageCount = 0;

    /**
     * Created the first time the vote stub is inflated, and reused on later binds.
     */
    private VoteController voteController;
    public View headerView;
    private Context context;
    public boolean isLoading;
    public int maxImageCount;
    /**
     * When true, the forum bar is shown and filled from threadInfo.forum.
     */
    public boolean showHeader;
    public View.OnClickListener headerClickListener;
    public View.OnClickListener contentClickListener;
    public View.OnLongClickListener contentLongClickListener;
    /**
     * Supplies the avatar base URL; when it is null, the author avatar URL is empty.
     */
    public UrlList urlList;
    private TextView viewCountView;
    private TextView postTimeView;
    /**
     * Package-private so ImageLoadListener can check whether an image is still a child and resize
     * it.
     */
    LinearLayout picsLayout;
    private TextView titleView;
    private LinkEnabledTextView contentView;
    private TextView forumNameView;
    private NGImageView forumIconView;
    private View headDivider;
    private ViewStub emptyViewStub;

    /**
     * 基础统计内容前缀
     */
    public String statPrefix = "";

    /**
     * The forum bar above the post; its tag holds a PostTag with the forum id for the header click
     * listener.
     */
    private View backView;
    public TextView replyCountView;
    public HorizontalPostAuthorView authorView;
    private ViewStub voteViewStub;
    private View titleLayout;
    private View authorityLayout;

    /**
     * Inflates with the ListView as parent but does not attach, so the list gets fitting layout
     * params when it adds the header. The animation height is fixed at 111 dp converted to pixels.
     */
    public PostsHeaderHolder(Context context, ListView listView) {
        this.context = context;
        imageLoader = ImageLoaderProxy.getInstance();
        headerView = LayoutInflater.from(context).inflate(R.layout.forum_native_posts_header, listView, false);
        backView = headerView.findViewById(R.id.postsBack);
        forumIconView = (NGImageView) headerView.findViewById(R.id.forumIcon);
        forumNameView = (TextView) headerView.findViewById(R.id.forumName);
        titleView = (TextView) headerView.findViewById(R.id.postsTitle);
        replyCountView = (TextView) headerView.findViewById(R.id.replyCountTv);
        viewCountView = (TextView) headerView.findViewById(R.id.view);
        contentView = (LinkEnabledTextView) headerView.findViewById(R.id.forum_native_posts_text_content);
        picsLayout = (LinearLayout) headerView.findViewById(R.id.forum_native_posts_layout_pics);
        titleLayout = headerView.findViewById(R.id.postsTitleLayout);
        authorView = (HorizontalPostAuthorView) headerView.findViewById(R.id.ll_author);
        voteViewStub = (ViewStub) headerView.findViewById(R.id.vote_view);
        emptyViewStub = (ViewStub) headerView.findViewById(R.id.post_empty_layout);

        // 贴吧权限设置相关
        authorityLayout = headerView.findViewById(R.id.ll_authority_manage);
        authorityButton = headerView.findViewById(R.id.ll_authority_manage_btn);
        authorityManagerView = (ForumAuthorityManagerView) headerView.findViewById(R.id.forum_authority_manage_container);
        headDivider = headerView.findViewById(R.id.forum_head_divider);
        postTimeView = (TextView) headerView.findViewById(R.id.tv_post_time);

        // 初始化权限设置动画高度
        authorityViewHeight = ToastUtil.dipToPx(BrivoViaClientApplication.getInstance().getApplicationContext(), 111.0F);

        authorityButton.setOnClickListener(new AuthorityToggleListener(this));
    }

    /**
     * 设置贴吧管理权限项的选中状态
     */
    public final void setAuthorityItemChecked(int authorityId, boolean isSelected) {
        // Finds the first item with the given id by linear scan; with a null adapter or no match,
        // nothing changes. Otherwise the title is recomputed for the new state and the adapter is
        // notified so the list redraws.
        ForumAuthorityManagerView.AuthorityAdapter adapter = authorityManagerView.adapter;
        if (adapter != null) {
            ForumAuthorityManagerView.AuthorityItem target = null;
            for (ForumAuthorityManagerView.AuthorityItem item : adapter.items) {
                if (item.id == authorityId) {
                    target = item;
                    break;
                }
            }
            if (target != null) {
                target.checked = isSelected;
                target.title = ForumAuthorityManagerView.AuthorityAdapter.getTitle(authorityId, isSelected);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Binds threadInfo to all views; noExtras true skips rebuilding the pictures and the vote
     * section. When noExtras is false, threadInfo must be set, because addImages dereferences it
     * without a check.
     */
    public final void bindData(boolean noExtras) {
        backView.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        // The bar is filled only when it is shown and forum data exists; when it is hidden, its
        // old content stays in place.
        if (showHeader && threadInfo.forum != null) {
            PostTag contentTag = (PostTag) backView.getTag();
            // The tag is created once with the forum id, and any existing tag is reused unchanged.
            if (contentTag == null) {
                contentTag = new PostTag();
                contentTag.forumId = threadInfo.forum.fid;
            }
            backView.setTag(contentTag);
            forumIconView.displayImageWithPlaceholder(threadInfo.forum.icon, R.drawable.default_icon_9u);
            forumNameView.setText(threadInfo.forum.forumName);
            backView.setOnClickListener(headerClickListener);
        }

        if (threadInfo != null) {
            titleView.setText(buildTitle(threadInfo.thread.subject));

            // 作者信息
            authorView.setVisibility(View.VISIBLE);
            // The body span is built once and cached on the thread, so rebinding the same thread
            // skips parsing. imageUrls is cleared just before htmlToSpanned receives it.
            if (threadInfo.thread.messageSpan == null) {
                imageUrls.clear();
                threadInfo.thread.messageSpan = UiUtils.htmlToSpanned(context, contentView, threadInfo.thread.message, imageUrls);
                // bodyImageCount marks where the body URLs end; addImages trims the list back to
                // this length before appending attachments, so repeated binds do not duplicate
                // attachment URLs.
                bodyImageCount = imageUrls.size();
            }
            contentView.setText(threadInfo.thread.messageSpan);
            // A transparent highlight hides the tap highlight on links, and LinkMovementMethod
            // makes the body's spans clickable.
            contentView.setHighlightColor(BrivoViaClientApplication.getInstance().getResources().getColor(android.R.color.transparent));
            contentView.setMovementMethod(LinkMovementMethod.getInstance());

            // Listeners that receive contentView can read the thread from its tag.
            contentView.setTag(threadInfo.thread);
            replyCountView.setText(String.valueOf(threadInfo.thread.replies));
            viewCountView.setText(String.valueOf(threadInfo.thread.views));
            // 发帖时间显示
            postTimeView.setText(TimeFormatUtils.formatRelativeSeconds(threadInfo.thread.dateline, threadInfo.thread.nowTime));

            PostsThread thread = threadInfo.thread;
            ThemeGuild themeGuild = threadInfo.themeGuild;
            // The avatar URL is the base, plus the author id, "&", TIME_PARAM and the current
            // millis, so each bind gives a different URL.
            String avatarUrl = urlList != null
                    ? urlList.avatar + thread.author + "&" + HorizontalPostAuthorView.TIME_PARAM + System.currentTimeMillis()
                    : "";
            // The group title wins when it is non-empty, otherwise the level name is used, each
            // wrapped in parentheses.
            String levelText = !TextUtils.isEmpty(thread.groupTitle)
                    ? "(" + thread.groupTitle + ")"
                    : "(" + thread.levelName + ")";
            // A fixed prefix followed by the guild name, or empty text when there is no guild.
            String guildText = themeGuild != null ? "\u6765\u81ea\uff1a" + themeGuild.name : "";
            authorView.setAuthorInfo(avatarUrl, ForumPostHelper.fromHtmlToText(thread.authorName), levelText, null,
                    guildText, true);

            // The avatar tag is reused and its author, tid and position fields are overwritten;
            // position is set to -1 for the header author.
            PostTag contentTag = (PostTag) authorView.avatarView.getTag();
            if (contentTag == null) {
                contentTag = new PostTag();
            }
            contentTag.author = threadInfo.thread.author;
            contentTag.tid = threadInfo.thread.tid;
            contentTag.position = -1;
            authorView.setAuthorClickListener(headerClickListener, contentTag);

            titleLayout.setOnClickListener(contentClickListener);
            contentView.setOnLongClickListener(contentLongClickListener);
        }

        if (!noExtras) {
            addImages();

            // 绑定该帖子投票的信息
            if (threadInfo != null && threadInfo.voteDetail != null) {
                bindVote(true);
            } else {
                bindVote(false);
            }
        }
    }

    /**
     * Parses the subject as HTML and falls back to the raw text if parsing throws any Exception or
     * Error. It then prefixes a status icon when threadInfo reports one.
     */
    private CharSequence buildTitle(String titleText) {
        // 解析HTML标签
        CharSequence result;
        try {
            result = Html.fromHtml(titleText);
        } catch (Exception e) {
            result = new SpannableString(titleText);
        } catch (Error e) {
            result = new SpannableString(titleText);
        }

        // Zero means no status icon, and the parsed title is returned alone.
        int resId = threadInfo.getDrawableByState(); // 帖子状态对应的标记图标
        SpannableString s = null;
        if (resId != 0) {
            Drawable drawable = context.getResources().getDrawable(resId);
            int length = (int) context.getResources().getDimension(R.dimen.forum_native_theme_title_identifying_size);
            if (drawable != null) {
                drawable.setBounds(0, 0, length, length);
                // The text "tag  " has five characters; the image span covers the first three, and
                // the two trailing spaces stay as a gap before the title.
                s = new SpannableString("tag  ");
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                s.setSpan(span, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s == null ? result : TextUtils.concat(s, result);
    }

    /**
     * Rebuilds picsLayout from the attachment list. It adds one image view for each attachment
     * whose isImage is 1 and appends that URL to imageUrls after the body URLs.
     */
    private void addImages() {
        int picCount = 0;
        // Drops the attachment URLs left by the last call; for example, with 2 body URLs and 3 old
        // attachment URLs, subList(2, 5) is cleared and 2 remain.
        imageUrls.subList(bodyImageCount, imageUrls.size()).clear();
        if (threadInfo.thread.attachmentList != null) {
            picCount = threadInfo.thread.attachmentList.size();
        }
        // Old image views are removed even when there are no attachments, so stale pictures never
        // remain.
        picsLayout.removeAllViews();
        if (picCount > 0) {
            int padding = (int) context.getResources().getDimension(R.dimen.forum_native_theme_reply_item_margin);
            int paddingLeft = (int) context.getResources().getDimension(R.dimen.forum_native_game_header_padding_left);
            if (picCount > 0) {

                // One listener, built from imageUrls and maxImageCount, serves every picture;
                // statPrefix is copied in when it differs.
                PictureItemClickListener pictureItemClickListener = new PictureItemClickListener(imageUrls, maxImageCount);
                if (!pictureItemClickListener.statPrefix.equals(statPrefix)) {
                    pictureItemClickListener.statPrefix = statPrefix;
                }
                for (int i = 0; i < picCount; i++) {
                    Attachment attachment = threadInfo.thread.attachmentList.get(i);
                    if (attachment.isImage == 1) {
                        imageUrls.add(attachment.asurl);
                        NGImageView imageView = new NGImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Each view starts at the default NetworkImageSize dimensions, and
                        // ImageLoadListener resizes it once its bitmap arrives.
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                NetworkImageSize.getInstance().width, NetworkImageSize.getInstance().height);
                        imageView.setPadding(paddingLeft, padding, paddingLeft, 0);
                        picsLayout.addView(imageView, params);
                        imageView.displayImageWithListener(attachment.asurl, null, new ImageLoadListener(this));
                        // 通过tag记录该图片的url
                        imageView.setTag(attachment.asurl);
                        imageView.setOnClickListener(pictureItemClickListener);

                    }
                }
            }
        }
    }

    /**
     * A stub that still has a parent has not been inflated, so the first show inflates it. After
     * that, setVisibility on the stub is passed on to the inflated view.
     */
    public final void setEmptyVisible(boolean isVisible) {
        if (isVisible) {
            if (emptyViewStub.getParent() != null) {
                emptyViewStub.inflate();
            } else {
                emptyViewStub.setVisibility(View.VISIBLE);
            }
        } else {
            emptyViewStub.setVisibility(View.GONE);
        }
    }

    /**
     * The first show inflates the stub and creates the controller for this thread. Later shows
     * point the existing controller at the current thread and its voteDetail, then refresh its
     * labels and widgets. Hiding only sets GONE and keeps the controller.
     */
    private void bindVote(boolean show) {
        if (show) {
            if (voteViewStub.getParent() != null) {
                View view = voteViewStub.inflate();
                voteController = new VoteController(context, threadInfo, view);
            } else {
                voteViewStub.setVisibility(View.VISIBLE);
                if (voteController != null) {
                    voteController.threadInfo = threadInfo;
                    voteController.voteDetail = voteController.threadInfo.voteDetail;
                    voteController.refreshInfo();
                    voteController.updateWidgets();
                }
            }

        } else {
            voteViewStub.setVisibility(View.GONE);
        }
    }

    /**
     * Frees the images held by spans in the displayed body text, then clears the text view.
     */
    public final void release() {
        if (contentView != null) {
            ForumPostHelper.recycleSpanImages(contentView.getText());
            contentView.setText(null);
        }

    }

    /**
     * The head divider is shown exactly when the authority layout is hidden, so only one of the
     * two is visible.
     */
    public final void setAuthorityVisible(boolean isVisible) {
        authorityLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        headDivider.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * Rebuilds only the title, picking up threadInfo's current status icon.
     */
    public final void refreshTitle() {
        titleView.setText(buildTitle(threadInfo.thread.subject));
    }
}
