/*
 * Adapts a list of forum themes to a ListView. It keeps the themes in display order and uses one
 * of two row layouts: type 0 for pinned themes, and a shared layout for types 1 to 3. Each common
 * row gets a title badge, author, time, summary, counters, vote bars, images and up to two reply
 * previews. Clicks on row children come back to the adapter through the Theme stored as each
 * view's tag and go on to the ThemeActionListener; image and reply clicks go through per-row
 * listener objects. Positions returned or received here include the ListView header count. The
 * constructor also claims the ListView's touch listener so that a downward drag can show a forum
 * tip.
 */
package cn.brivovia.gamemanager.forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.gamemanager.forum.model.pojo.UrlList;
import cn.brivovia.gamemanager.forum.picture.ThemeActionListener;
import cn.brivovia.gamemanager.forum.view.widget.VoteWidget;
import cn.brivovia.library.component.emotion.EmotionHelper;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.imageloader.ImageLoader.DisplayOptions;
import cn.brivovia.library.uilib.generic.JellyBeanSpanFixTextView;
import cn.brivovia.library.util.TimeFormatUtils;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

public final class ThemeListAdapter extends BaseAdapter implements OnClickListener, OnTouchListener, OnItemClickListener, SectionIndexer {

    /**
     * Title badge drawables are loaded once in the constructor and shared by every row;
     * buildTitleSpan picks at most one per title and resets its bounds before use.
     */
    private Drawable lockIcon;

    private Drawable robIcon;

    private Drawable hotIcon;

    private Drawable voteIcon;

    private Drawable recommendedIcon;

    private Drawable admireIcon;

    private Drawable fineIcon;

	/**
	 * Must be an Activity, because onTouch casts it to one before showing the forum tip.
	 */
	protected Context context = null;

	/**
	 * May stay null; every click path checks it before calling back.
	 */
	protected ThemeActionListener listener = null;

	protected ListView listView = null;

    /**
     * Y of the last ACTION_DOWN, compared with the Y at ACTION_UP or ACTION_CANCEL to detect a
     * downward drag.
     */
    private float touchDownY;
    /**
     * Becomes true once checkAndShowForumTip reports success, so the tip check stops running for
     * the life of this adapter.
     */
    private boolean scrollTriggered;

	/**
	 * 置顶帖标题左边距，首次绑定时读取
	 */
    private int titleLeftPadding = 0;

	/**
	 * Index order is the display order. Pinned themes (displayOrder > 0) are kept ahead of the
	 * others, and updateTheme inserts relative to that boundary.
	 */
	public List<Theme> themes = new ArrayList<Theme>();

	/**
	 * Must be set before the first common row is bound, because bind builds the avatar URL from
	 * urls.avatar.
	 */
	public UrlList urls = null;
    private DisplayOptions avatarOptions;
    private DisplayOptions listImageOptions;
    private DisplayOptions bigImageOptions;

    /**
     * Placeholder text put in front of badged titles; its first three characters are covered by
     * the badge ImageSpan.
     */
    private String tagPrefix = "tag ";

    private Resources resources;

    /**
     * Format string that bind fills with the section (page) number for the catalog header.
     */
    private String headerText;

	public ThemeListAdapter(Context context, ListView listView) {
		this.context = context;
        resources = BrivoViaClientApplication.getInstance().getResources();
        this.listView = listView;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Square thumbnails for multi-image rows, sized from one dimension resource, with a
        // default placeholder image.
        int bitmapSize = resources.getDimensionPixelSize(R.dimen.forum_native_theme_list_image_size);
        listImageOptions = ImageOptions.cachedCustomSizeOptions(bitmapSize, bitmapSize, R.drawable.default_img_130);
		avatarOptions = ImageOptions.userAvatarOptions();
        headerText = context.getResources().getString(R.string.forum_header_view_text);

        //初始化图标
        lockIcon = context.getResources().getDrawable(R.drawable.bbs_icon_lock);
        fineIcon = context.getResources().getDrawable(R.drawable.bbs_icon_fine);
        hotIcon = context.getResources().getDrawable(R.drawable.bbs_icon_hot);
        voteIcon = context.getResources().getDrawable(R.drawable.bbs_icon_vote);
        recommendedIcon = context.getResources().getDrawable(R.drawable.bbs_icon_recommended);
        admireIcon = context.getResources().getDrawable(R.drawable.bbs_icon_admire);
        robIcon = context.getResources().getDrawable(R.drawable.bbs_icon_rob);
        // Options for the single large image shown when a theme has exactly one picture.
        bigImageOptions = ImageOptions.customSizeOptions( context.getResources().getDimensionPixelSize(R.dimen.size_180),  context.getResources().getDimensionPixelSize(R.dimen.size_180));
        replyAuthorColor = resources.getColor(R.color.forum_list_reply_author_color);
        replyContentColor = resources.getColor(R.color.forum_list_reply_context_color);
        voteEndIcon = resources.getDrawable(R.drawable.bbs_icon_voteend);
        votingIcon = resources.getDrawable(R.drawable.bbs_icon_voteing);
        // Replaces any touch listener the ListView already had; onTouch returns false so normal
        // scrolling still happens.
        this.listView.setOnTouchListener(this);
	}

	/**
	 * 更新一条帖子数据
	 * @param theme
	 * @return 刷新后帖子所在列表中的位置
	 */
    public int updateTheme(Theme theme) {
        // Looks for a theme with the same tid and replaces it at the same index, so an edited
        // theme keeps its row. Example: pinned A (displayOrder 2), B (0), C (0), plus a new D with
        // an unknown tid: D goes to index 1, and with one header view the result is 2.
        int pos = -1;
        for (int index = 0; index < themes.size(); index++) {
            if (themes.get(index).tid == theme.tid) {
                themes.remove(index);
                themes.add(index, theme);
                pos = index;
                break;
            }
        }
        // 并未找到相同的tid
        if (pos == -1) {
			// With no matching tid, the theme goes before the first non-pinned entry (displayOrder
			// <= 0), so it lands below pinned themes. If the list is empty or every entry is
			// pinned, it is appended at the end.
			for (int i = 0; i < themes.size(); i++) {
				if (themes.get(i).displayOrder <= 0) {
					themes.add(i, theme);
                    pos = i;
					break;
				}
			}
			if (pos == -1) {
				themes.add(theme);
				pos = themes.size() - 1;
			}
		}
		notifyDataSetChanged();
        // Adds the list header count so the result is a ListView position.
        return listView.getHeaderViewsCount() + pos;
    }

    /**
     * Finds the theme whose tid matches the post and puts the post at the front of its
     * lastPostList. It skips a post whose pid is already listed and counts a reply only when the
     * post is added. If no theme matches, pos stays 0 and the result is the header count, the
     * position of the first data row.
     */
    public int addReply(Post post) {
        int pos = 0;
        for (int pos1 = 0; pos1 < themes.size(); pos1++) {
            Theme theme = themes.get(pos1);
            if (theme.tid == post.tid) {
                if (theme.lastPostList == null) {
                    theme.lastPostList = new ArrayList<Post>(1);
                }
                boolean find = false;
                for (Post p : theme.lastPostList) {
                    if (post.pid == p.pid) {
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    // Index 0 is the newest reply; bindImages previews entries 0 and 1.
                    theme.lastPostList.add(0, post);
                    theme.replies++;
                }
                pos = pos1;
                break;
            }
        }
        notifyDataSetChanged();
        return listView.getHeaderViewsCount() + pos;
    }

	@Override
	public int getCount() {
		return themes.size();
	}

	@Override
	public Object getItem(int position) {
        // Returns null for positions outside 0..size-1.
        return (themes != null && position >= 0 && position < themes.size()) ? themes.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Row position is used as the id, so ids are not stable across inserts.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay above the highest value getItemViewType returns (3) so that recycled views are
		// kept apart by type.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
        // Type 0 is pinned. For the others, 2 means images without a vote, 3 means a vote without
        // images, and 1 means both or neither. Example: displayOrder 0, voteInfos present and two
        // images gives 1. imageList must be non-null.
        Theme theme = (Theme) getItem(position);
		if (theme.displayOrder > 0) {
			return 0;
		} else {
            boolean hasVote = theme.voteDetail != null && theme.voteDetail.voteInfos != null;
            boolean hasPic = theme.imageList.size() != 0;
            if (hasVote || hasPic) {
                if (!hasVote && hasPic) {
                    return 2;
                } else {
                    if (hasVote && !hasPic) {
                        return 3;
                    } else {
                        return 1;
                    }
                }
            } else {
                return 1;
            }
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        Theme item = (Theme) getItem(position);
		ViewHolder holder;
        // Types 1 to 3 share one inflated layout and ThemeItemHolder; only type 0 uses the top
        // layout.
        if (convertView == null) {
            if (type == 0) {
				convertView = inflater.inflate(R.layout.forum_native_theme_list_top_item, null);
				holder = new TopItemHolder();
				holder.findViews(convertView);
			} else {
				convertView = inflater.inflate(R.layout.forum_native_theme_list_common_item, null);
				holder = new ThemeItemHolder();
				holder.findViews(convertView);
			}
		} else {
			// The holder was stored as the view's tag after an earlier bind, so a recycled view
			// brings it back.
			holder = (ViewHolder) convertView.getTag();
		}
        if (type != 0 && holder instanceof ThemeItemHolder) {
            ThemeItemHolder itemHolder = (ThemeItemHolder) holder;
            // These children send clicks to the adapter's onClick, which reads the Theme from the
            // tag, so the tags are refreshed on every bind of a recycled row.
            itemHolder.logoImage.setTag(item);
            itemHolder.titleText.setTag(item);
            itemHolder.contentText.setTag(item);
            itemHolder.commentText.setTag(item);
            itemHolder.authorLayout.setTag(item);
            itemHolder.authorNameText.setTag(item);
        }
        if (item != null) {
            holder.bind(item, position);
            // Attaching the holder after bind lets the next reuse of this view find it at the
            // convertView branch.
            convertView.setTag(holder);
        }
		return convertView;
	}

    public void setActionListener(ThemeActionListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Masking drops the pointer index bits, so the action compares correctly in multi-touch
		// events.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a release below the press point counts, that is, a finger moving down the
			// screen.
			if(!scrollTriggered && touchDownY < event.getY()) {
				scrollTriggered = ForumPostHelper.checkAndShowForumTip((Activity)context);
			}
			break;
        case MotionEvent.ACTION_DOWN:
            touchDownY = event.getY();
			break;
		}
		// Returning false leaves the event to the ListView for scrolling and item clicks.
		return false;
	}

    /**
     * Each common row owns two of these, one per reply preview text. bindImages rebinds them every
     * time, so a recycled row reports its current theme and reply pid.
     */
    public final class ReplyClickListener implements OnClickListener {
        Theme theme;
        int postId;

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onThemeItemClick(theme, postId);
            }
        }

        public void bind(Theme theme, int pid) {
            this.theme = theme;
            postId = pid;
        }
    }

    public final class ImageClickListener implements OnClickListener {
        /**
         * Set by bindImages to all image URLs of the bound theme (asurl), not only the visible
         * thumbnails.
         */
        String[] imageUrls;

        @Override
        public void onClick(View view) {
            // The index comes from the clicked view's Integer tag set in findViews: 0 to 2 for the
            // thumbnails and 0 for the single large image.
            int index = (Integer) view.getTag();
            if (imageUrls == null) {
                return;
            }
            ToastUtil.browseImages(imageUrls, index);
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    /**
     * Routes a click by the child's view id. Both the avatar and the author name call onTabChanged
     * with authorId; the rest map to one callback each. Nothing happens without a listener or
     * without a Theme tag.
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            Theme item = (Theme) view.getTag();
            if (item == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.forum_native_theme_image_logo:
                    listener.onTabChanged(item.authorId);
                    break;
                case R.id.forum_native_theme_text_title:
                    listener.onThemeFavorite(item);
                    break;
                case R.id.forum_native_theme_text_comment:
                    listener.onThemeDelete(item);
                    break;
                case R.id.forum_native_theme_text_content:
                    listener.onThemeShare(item);
                    break;
                case R.id.forum_native_theme_text_author_name:
                    listener.onTabChanged(item.authorId);
                    break;
                case R.id.forum_native_theme_main:
                    listener.onThemeClick(item);
                    break;
            }
        }
    }

    protected void bindReplyPreview(JellyBeanSpanFixTextView textView, Post post, String authorName) {
        // Builds "name: message". When the reply author equals the theme author, a placeholder
        // between spaces is added and covered by louzhuSpan. Example: "Ann" matching gives "Ann
        // imageReplacement123 " with begin 4, end 23 and authorNameEnd 24, after which ": " and
        // the message are appended.
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(post.authorName);
        int authorPrefixBegin = 0;
        int authorPrefixEnd = 0;
        if (post.authorName.equals(authorName)) {
            text.append(" ");
            authorPrefixBegin = text.length();
            text.append(imageReplacementText); //用来占位
            authorPrefixEnd = text.length();
            text.append(" ");
        }
        int authorNameEnd = text.length();
        // Stores the cleaned message on the post as a side effect; only its plain string is reused
        // below.
        post.messageSpan = Spannable.Factory.getInstance().newSpannable(ForumPostHelper.cleanContent(post.message));
        // Emotion images are sized to one text line, so they line up with the surrounding text.
        SpannableString formattedMessage = buildEmotionText(post.messageSpan.toString(), measureLineHeight(textView), measureLineHeight(textView));
        text.append(": ").append(formattedMessage);
        // The author color runs over the name and the badge placeholder; the content color runs
        // from ": " to the end.
        text.setSpan(new ForegroundColorSpan(replyAuthorColor), 0, authorNameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(replyContentColor), authorNameEnd, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Created lazily on first use and then shared by every preview in every row.
        if (louzhuSpan == null) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.bbs_text_louzhu);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            louzhuSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        }

        // begin stays 0 only when no badge was added; once added it is at least 1 because a space
        // comes first.
        if (authorPrefixBegin > 0) {
            text.setSpan(louzhuSpan, authorPrefixBegin, authorPrefixEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
    }

    /**
     * 计算文字行高
     *
     * @param textView
     * @return
     */
    private static int measureLineHeight(TextView textView) {
        // A fresh Paint with only the view's text size, so the default typeface metrics are used.
        // Example: top -20.1 and bottom 5.2 give 25.3, rounded up to 26.
        Paint textPaint = new Paint();
        textPaint.setTextSize(textView.getTextSize());
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        return (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // Turns the ListView position into a data index by taking off the header views; header
            // and footer rows fall outside the range and are ignored.
            int listPosition = position - listView.getHeaderViewsCount();
            if (listPosition >= 0 && listPosition < getCount()) {
                Theme theme = (Theme) getItem(listPosition);
                if (theme != null) {
                    listener.onThemeShare(theme);
                }
            }
        }
	}

	@Override
	public Object[] getSections() {
		// An empty section array; only the position and section lookups below are used, by bind,
		// to place catalog headers.
		return new Object[0];
	}

	@Override
	public int getPositionForSection(int section) {
		// A linear scan for the first row whose section matches, so each call costs O(n); -1 when
		// none match.
		for (int i = 0; i < getCount(); i++) {
			if (getSectionForPosition(i) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
        // The section is the theme's pageNum. Position 0, an empty list and a non-positive pageNum
        // all give -1. Example: pageNum values [1, 1, 2, 2] give section 2 at position 2 and at
        // position 3.
        int pageNum = -1;
        if (position > 0 && themes.size() > 0) {
            pageNum = themes.get(position).pageNum;
		}
		return pageNum > 0 ? pageNum : -1;
	}

    public SpannableString buildEmotionText(String text, int emotionPixel, int emojiPixel) {
        SpannableString ss = new SpannableString(text);
        // Parses emotion codes into image spans at the given pixel sizes and wraps the result in a
        // new SpannableString.
        return new SpannableString(EmotionHelper.parseEmotions(context, ss, emotionPixel, emojiPixel));
    }

    protected LayoutInflater inflater;
    private Drawable voteEndIcon;
    private Drawable votingIcon;
    public String imageReplacementText = "imageReplacement123";
    private ImageSpan louzhuSpan;

    /**
     * findViews runs once per inflated row; bind runs on every getView for that row.
     */
    interface ViewHolder {
        void findViews(View root);

        void bind(Theme item, int position);
    }

    final class TopItemHolder implements ViewHolder {
        RelativeLayout topLayout;
        JellyBeanSpanFixTextView titleView;

        @Override
        public void findViews(View root) {
            topLayout = (RelativeLayout) root.findViewById(R.id.forum_native_top_layout);
            titleView = (JellyBeanSpanFixTextView) root.findViewById(R.id.forum_native_theme_text_top_title);
        }

        @Override
        public void bind(Theme item, int position) {
            titleView.setText(item.subject);
            // Zero means not yet read; the value is read once and shared by all top rows.
            if (titleLeftPadding == 0) {
                titleLeftPadding = resources.getDimensionPixelOffset(R.dimen.margin_10dp);
            }
            titleView.setPadding(titleLeftPadding, 0, 0, 0);
        }

    }

    /**
     * Reply preview colors read once in the constructor.
     */
    private int replyAuthorColor;
    private int replyContentColor;

    private SpannableString buildTitleSpan(String subject, Theme theme) {
        // The first match wins, in this order: closed, digest, then the tag values, with the vote
        // badge also chosen when voteDetail has voteInfos. A theme that matches nothing shows its
        // plain subject, or an empty string for a null subject.
        Drawable drawable = null;
        SpannableString ss;
        if (theme.closed == 1) {
            drawable = lockIcon;
        } else if (theme.digest != 0) {
            drawable = fineIcon;
        } else if ("火".equals(theme.tag)) {
            drawable = hotIcon;
        } else  if ("投".equals(theme.tag) || (theme.voteDetail != null && theme.voteDetail.voteInfos != null)) {
            drawable = voteIcon;
        } else if ("荐".equals(theme.tag)){
            drawable = recommendedIcon;
        }  else if ("赏".equals(theme.tag)){
            drawable = admireIcon;
        } else if ("抢".equals(theme.tag)){
            drawable = robIcon;
        }
        if (drawable != null) {
            int size = (int) resources.getDimension(R.dimen.forum_native_theme_title_identifying_size);
            // Bounds are reset on every call because the drawable is shared across rows.
            drawable.setBounds(0, 0, size, size);
            ss = new SpannableString(tagPrefix + subject);
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // Covers indices 0 to 2 ("tag") with the image; the fourth character, a space,
            // separates the badge from the subject.
            ss.setSpan(imageSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss = new SpannableString(subject == null ? "" : subject);
        }
        return ss;
    }

    /**
     * Views of the common row, plus listener objects created once per inflated row and reused when
     * the row is recycled.
     */
    final class ThemeItemHolder implements ViewHolder {

        RelativeLayout mainLayout;
        RelativeLayout picLayout;
        LinearLayout authorLayout;
        LinearLayout replyLayout;
        LinearLayout picsLayout;
        View divider;
        NGImageView logoImage;
        NGImageView singlePicImage;
        TextView authorNameText;
        TextView authorJobText;
        TextView timeText;
        TextView titleText;
        JellyBeanSpanFixTextView contentText;
        JellyBeanSpanFixTextView commentText;
        TextView viewAllText;
        TextView picsAmountText;
        View replyTriangle;
        JellyBeanSpanFixTextView firstReplyText;
        JellyBeanSpanFixTextView secondReplyText;
        ReplyClickListener firstReplyClickListener;
        ReplyClickListener secondReplyClickListener;
        ImageClickListener imageClickListener;
        JellyBeanSpanFixTextView viewCountText;
        TextView fromText;

        TextView voteStateText;
        LinearLayout voteItemsLayout;

        View authorView;

        ImageView firstPicView;

        ImageView secondPicView;

        ImageView thirdPicView;

        TextView catalogText;

        @Override
        public void findViews(View root) {
            mainLayout = (RelativeLayout) root.findViewById(R.id.forum_native_theme_main);
            divider = root.findViewById(R.id.forum_native_theme_line);
            logoImage = (NGImageView) root.findViewById(R.id.forum_native_theme_image_logo);
            authorNameText = (TextView) root.findViewById(R.id.forum_native_theme_text_author_name);
            authorJobText = (TextView) root.findViewById(R.id.forum_native_theme_text_author_job);
            timeText = (TextView) root.findViewById(R.id.forum_native_theme_text_time);
            titleText = (TextView) root.findViewById(R.id.forum_native_theme_text_title);
            contentText = (JellyBeanSpanFixTextView) root.findViewById(R.id.forum_native_theme_text_content);

            picsAmountText = (TextView) root.findViewById(R.id.forum_native_theme_text_pics_amount);
            commentText = (JellyBeanSpanFixTextView) root.findViewById(R.id.forum_native_theme_text_comment);

            replyTriangle = root.findViewById(R.id.forum_native_theme_image_reply_triangle);
            replyLayout = (LinearLayout) root.findViewById(R.id.forum_native_theme_layout_reply);
            firstReplyText = (JellyBeanSpanFixTextView) root.findViewById(R.id.forum_native_theme_reply_item_text_all_1);
            secondReplyText = (JellyBeanSpanFixTextView) root.findViewById(R.id.forum_native_theme_reply_item_text_all_2);
            firstReplyClickListener = new ReplyClickListener();
            secondReplyClickListener = new ReplyClickListener();
            firstReplyText.setOnClickListener(firstReplyClickListener);
            secondReplyText.setOnClickListener(secondReplyClickListener);

            authorLayout = (LinearLayout) root.findViewById(R.id.forum_native_theme_layout_author);
            authorView = root.findViewById(R.id.forum_native_theme_author);
            catalogText = (TextView) root.findViewById(R.id.tv_catalog);

            picsLayout = (LinearLayout) root.findViewById(R.id.forum_native_theme_layout_pics);
            firstPicView = (ImageView) root.findViewById(R.id.pic1);
            // Integer tags 0 to 2 are indices into ImageClickListener.imageUrls; these views are
            // never tagged with the Theme.
            firstPicView.setTag(0);
            secondPicView = (ImageView) root.findViewById(R.id.pic2);
            secondPicView.setTag(1);
            thirdPicView = (ImageView) root.findViewById(R.id.pic3);
            thirdPicView.setTag(2);

            imageClickListener = new ImageClickListener();
            firstPicView.setOnClickListener(imageClickListener);
            secondPicView.setOnClickListener(imageClickListener);
            thirdPicView.setOnClickListener(imageClickListener);
            singlePicImage = (NGImageView) root.findViewById(R.id.forum_native_theme_single_pic);
            singlePicImage.setOnClickListener(imageClickListener);
            singlePicImage.setTag(0);

            // The adapter handles these five clicks itself; getView re-tags them with the current
            // Theme before bind.
            logoImage.setOnClickListener(ThemeListAdapter.this);
            titleText.setOnClickListener(ThemeListAdapter.this);
            contentText.setOnClickListener(ThemeListAdapter.this);
            commentText.setOnClickListener(ThemeListAdapter.this);
            authorNameText.setOnClickListener(ThemeListAdapter.this);
            picLayout = (RelativeLayout) root.findViewById(R.id.forum_native_theme_pic_layout);
            viewCountText = (JellyBeanSpanFixTextView) root.findViewById(R.id.forum_native_theme_text_view);

            fromText = (TextView) root.findViewById(R.id.forum_native_theme_text_from);
            voteStateText = (TextView) root.findViewById(R.id.iv_vote_state);
            voteItemsLayout = (LinearLayout) root.findViewById(R.id.ll_vote_item);
            viewAllText = (TextView) root.findViewById(R.id.tv_view_all);
        }

        @Override
        public void bind(Theme item, int position) {
            titleText.setText(buildTitleSpan(item.subject, item));
            authorNameText.setText(item.authorName);
            if(!TextUtils.isEmpty(item.authorTitle)){
                authorJobText.setText(BrivoViaClientApplication.getInstance().getString(R.string.forum_author_group_title, item.authorTitle));
            }else{
                authorJobText.setText("");
            }
            timeText.setText(TimeFormatUtils.formatRelativeTimeWithDays(Long.valueOf(item.lastPostTime).longValue(), item.nowTime));

            if (!TextUtils.isEmpty(item.summary)) {
                // 去掉帖子概要里面的空格
                contentText.setVisibility(View.VISIBLE);
                // Spaces are stripped before emotion parsing; sizes of 0 are passed through to
                // EmotionHelper for the summary.
                contentText.setText(buildEmotionText(item.summary.replaceAll(" ", ""), 0, 0));
            } else {
                contentText.setVisibility(View.GONE);
            }
            // With no replies the row shows the reply label instead of "0".
            commentText.setText(item.replies > 0 ? String.valueOf(item.replies) : resources.getString(R.string.posts_reply_text));
            if (item.views == 0) {
                viewCountText.setVisibility(View.GONE);
            } else {
                viewCountText.setVisibility(View.VISIBLE);
                // Counts above 9999 show a fixed string. Example: 12000 gives the plus string,
                // while 9999 prints "9999".
                viewCountText.setText(item.views > 9999 ? context.getString(R.string.forum_view_9999_plus) : item.views + "");
            }
            // themeGuild must be non-null; an empty guild name hides the source line.
            if (TextUtils.isEmpty(item.themeGuild.name)) {
                fromText.setVisibility(View.GONE);
            } else {
                fromText.setVisibility(View.VISIBLE);
                fromText.setText(context.getString(R.string.forum_guild_from, item.themeGuild.name));
            }

            bindVote(item);
            bindImages(item);

            // The avatar URL is urls.avatar with the author id appended.
            logoImage.displayImageWithOptions(urls.avatar + item.authorId, avatarOptions);

            int section = getSectionForPosition(position);
            // Sections start at page 2. The header shows only on the first row of its section, and
            // the text and tag are still set when it is hidden. Example: pageNum [1, 1, 2, 2]
            // shows the header on row 2 but not on row 3.
            if (section >= 2) {
                boolean replaceCatalog = position == getPositionForSection(section);

                if (replaceCatalog) {
                    catalogText.setVisibility(View.VISIBLE);
                } else {
                    catalogText.setVisibility(View.GONE);
                }
                String catalog = String.format(headerText, section);
                catalogText.setText(catalog);
                catalogText.setTag(catalog);
            } else {
                catalogText.setVisibility(View.GONE);
                catalogText.setTag(null);
            }
        }

        private void bindVote(Theme item) {

            // Fills at most the first three children of voteItemsLayout, which are cast to
            // VoteWidget.
            if (item.voteDetail != null && item.voteDetail.voteInfos != null) {
                boolean hasVote = item.voteDetail.hasVote;
                int total = item.voteDetail.voteTotal;
                int count = item.voteDetail.voteInfos.size();
                if (count == 0) {
                    voteItemsLayout.setVisibility(View.GONE);
                } else {
                    voteItemsLayout.setVisibility(View.VISIBLE);

                    for (int i = 0; i < 3; i++) {
                        if (i < count) {
                            VoteWidget widget = (VoteWidget) voteItemsLayout.getChildAt(i);
                            String label = item.voteDetail.voteInfos.get(i).option;
                            // Share of total votes. Example: 3 of 12 gives 0.25. The division is
                            // in float, so a total of 0 gives NaN or Infinity rather than an
                            // exception.
                            float progress = item.voteDetail.voteInfos.get(i).voteNum * 1.0f / total;
                            boolean myVote = item.voteDetail.voteInfos.get(i).isMine;

                            widget.setVisibility(View.VISIBLE);
                            widget.setLabel(label);

                            int paddingSize = BrivoViaClientApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.margin_15dp);
                            // Rows where the user has not voted use type 4 with both text margins;
                            // rows where they have use type 1 with only the first margin.
                            if (!hasVote) {
                                widget.setVoteType(4);
                                widget.setTextMargins(paddingSize, paddingSize);
                            } else {
                                widget.setVoteType(1);
                                widget.setTextMargins(paddingSize, 0);
                            }
                            widget.setProgress(progress);
                            // The user's own choice gets a different bar color from the others.
                            if (myVote) {
                                widget.setProgressColor(R.color.color_88caf0);
                            } else {
                                widget.setProgressColor(R.color.color_c8e4f4);
                            }
                            widget.setIconVisibility(View.GONE);

                            widget.postInvalidate();

                        } else {
                            voteItemsLayout.getChildAt(i).setVisibility(View.GONE);
                        }
                    }
                    // More than three options shows the view-all text, since only three widgets
                    // exist.
                    if(count > 3){
                        viewAllText.setVisibility(View.VISIBLE);
                    }else{
                        viewAllText.setVisibility(View.GONE);
                    }
                }

                if(count > 0){
                    voteStateText.setVisibility(View.VISIBLE);
                    // endTime is in seconds and compared with the millisecond clock; 1000L keeps
                    // the product in long arithmetic.
                    if(System.currentTimeMillis() > item.voteDetail.endTime * 1000L){
                        voteStateText.setBackgroundDrawable(voteEndIcon);
                        voteStateText.setText(context.getString(R.string.forum_vote_end));
                    }else{
                        voteStateText.setBackgroundDrawable(votingIcon);
                        voteStateText.setText(context.getString(R.string.forum_voteing));
                    }
                }else{
                    voteStateText.setVisibility(View.GONE);
                }
            } else {
                voteItemsLayout.setVisibility(View.GONE);
                voteStateText.setVisibility(View.GONE);
            }
        }

        private void bindImages(Theme theme) {
            // 0 images hides every picture view; 1 shows the large image from asurl; 2 or more
            // show up to three thumbnails from aurl and a total when there are more than 3.
            int count = theme.imageList.size();

            if (count == 0) {  // 没有图片的主题
                picLayout.setVisibility(View.GONE);
                picsLayout.setVisibility(View.GONE);
                singlePicImage.setVisibility(View.GONE);
            } else if (count == 1) {  // 只有一张图片的主题
                picLayout.setVisibility(View.VISIBLE);
//			3个小图都不显示
                picsLayout.setVisibility(View.GONE);
//			大图显示
                singlePicImage.setVisibility(View.VISIBLE);

                final String[] imageUrls = new String[count];
                for (int i = 0; i < count; ++i) {
                    imageUrls[i] = theme.imageList.get(i).asurl;
                }
                imageClickListener.imageUrls = imageUrls;

                singlePicImage.setAdjustViewBounds(true);
                picsAmountText.setVisibility(View.GONE);
                // The large image uses the full-size URL (asurl); the thumbnails below load aurl.
                singlePicImage.displayImageWithOptions(theme.imageList.get(0).asurl, bigImageOptions);
            } else {  // 有两张及其以上图片的主题
                picLayout.setVisibility(View.VISIBLE);
//			3个小图都显示
                picsLayout.setVisibility(View.VISIBLE);
//			大图不显示
                singlePicImage.setVisibility(View.GONE);
                if (count > 3) {
                    picsAmountText.setVisibility(View.VISIBLE);
                    // Example: 5 images show thumbnails 0 to 2 plus the count 5, and imageUrls
                    // holds all five for the viewer.
                    picsAmountText.setText(BrivoViaClientApplication.getInstance().getString(R.string.pic_total_count_tips, count));
                } else {
                    picsAmountText.setVisibility(View.GONE);
                }

                final String[] imageUrls = new String[count];
                for (int i = 0; i < count; ++i) {
                    imageUrls[i] = theme.imageList.get(i).asurl;
                }
                imageClickListener.imageUrls = imageUrls;

                for (int i = 0; i < 3; i++) {
                    if (i < count) {
                        final NGImageView image = (NGImageView) picsLayout.getChildAt(i);
                        image.displayImageWithOptions(theme.imageList.get(i).aurl, listImageOptions);
                        image.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the slot's space. Example: 2 images
                        // leave the third slot blank but still sized.
                        picsLayout.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                }
            }
            // Reply previews are bound here too: entries 0 and 1 of lastPostList at most, each
            // with its click listener rebound to the current theme and pid.
            if (theme.lastPostList == null || theme.lastPostList.size() == 0) {
                replyLayout.setVisibility(View.GONE);
                replyTriangle.setVisibility(View.GONE);
            } else {
                replyLayout.setVisibility(View.VISIBLE);
                replyTriangle.setVisibility(View.VISIBLE);
                if (theme.lastPostList.size() == 1) {
                    bindReplyPreview(firstReplyText, theme.lastPostList.get(0), theme.authorName);
                    firstReplyClickListener.bind(theme, theme.lastPostList.get(0).pid);
                    firstReplyText.setVisibility(View.VISIBLE);
                    secondReplyText.setVisibility(View.GONE);
                } else {
                    bindReplyPreview(firstReplyText, theme.lastPostList.get(0), theme.authorName);
                    bindReplyPreview(secondReplyText, theme.lastPostList.get(1), theme.authorName);
                    firstReplyClickListener.bind(theme, theme.lastPostList.get(0).pid);
                    secondReplyClickListener.bind(theme, theme.lastPostList.get(1).pid);
                    firstReplyText.setVisibility(View.VISIBLE);
                    secondReplyText.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}
