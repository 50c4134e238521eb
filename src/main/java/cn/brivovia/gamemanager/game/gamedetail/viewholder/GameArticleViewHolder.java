/*
 * Renders the news block of a game detail page: a title, an optional video area, up to three news
 * rows and a row of tag buttons. The constructor fixes the layout shape. initViews then builds the
 * views once and appends the rows and the tag bar to the root LinearLayout after its inflated
 * children. bindData fills them from the GameArticleInfo in item.data and attaches click listeners
 * that navigate to other pages and log stats. initViews must run before bindData, because bindData
 * writes into the views and lists that initViews creates.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.adapter.VideoListAdapter;
import cn.brivovia.gamemanager.game.gamedetail.model.ArticleTag;
import cn.brivovia.gamemanager.game.gamedetail.model.GameArticle;
import cn.brivovia.gamemanager.game.gamedetail.model.GameArticleInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameVideoInfo;
import cn.brivovia.gamemanager.game.gamedetail.view.InnerRecyclerView;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.imageloader.ImageLoader.DisplayOptions;
import cn.brivovia.library.uilib.generic.decoration.DividerItemDecoration;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏详情页 - 资讯
 */
public final class GameArticleViewHolder extends BaseGameDetailViewHolder {

    /** 资讯标题 */
    private TextView titleView;
    /** 视频区域 */
    private ViewStub videoStub;
    /** 单一视频：视频标题 */
    private TextView videoTitle;
    /** 单一视频：直播标识 */
    private ViewStub webCastStub;
    /** 单一视频区域：游戏图片 */
    private NGImageView videoImage;
    /** 多个视频列表 */
    private InnerRecyclerView videoList;

    /**
     * Holds one ArticleItem per news row in on-screen order. bindData pairs entry i with article
     * i, so the size of this list caps how many articles can be shown.
     */
    private List<ArticleItem> articleItems = new ArrayList<>();//新闻列表
    /** tag视图 */
    private List<TextView> tagViews = new ArrayList<>();
    /** tag的容器 */
    private LinearLayout tagContainer;
    /** 图片加载 */
    private DisplayOptions imageOptions;

    /** 动态数据 */
    private GameArticleInfo articleInfo;
    /** 显示模式 */
    private int displayMode = 0;
    /** TAG数量 */
    private int tagCount = 0;
    /** 新闻条目数量 */
    private int articleCount = 0;

    /**
     * 构造
     *
     * @param itemView 视图
     */
    public GameArticleViewHolder(View itemView, int displayMode, int tagCount, int articleCount) {
        super(itemView);
        this.displayMode = displayMode;
        // tagCount must be at least the number of tags that bindData will receive, because
        // bindData indexes tagViews by tag position.
        this.tagCount = tagCount;
        // articleCount is capped at three rows in initViews, and a value of 0 or less creates no
        // rows.
        this.articleCount = articleCount;
        // The image options are built once and reused for every single-video image load in
        // bindData. The size_2 dimension is converted to pixels before it is passed in.
        Resources res = context.getResources();
        imageOptions = ImageOptions.defaultPic9patchOptions(
                res.getDimensionPixelSize(R.dimen.size_2));
    }

    @Override
    public final void initViews() {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        videoStub = (ViewStub) view.findViewById(R.id.vs_video_list);

        // The stub's own layout params are edited before inflate, so the inflated layout takes the
        // stub's height and margins.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoStub.getLayoutParams();
        if (displayMode == 1) {//大图
            videoStub.setLayoutResource(R.layout.layout_game_video_single);
            // A ViewStub is removed from its parent once it is inflated. This check stops a second
            // initViews call from inflating it again, which would throw.
            if (videoStub.getParent() != null) {
                layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.size_134);
                layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_10dp);
                layoutParams.rightMargin = layoutParams.leftMargin;
                View rootView = videoStub.inflate();
                videoStub.setVisibility(View.VISIBLE);
                // These three views stay null if the stub was already inflated, and bindData
                // checks each of them before use.
                videoImage = (NGImageView) rootView.findViewById(R.id.iv_game_image);
                webCastStub = (ViewStub) rootView.findViewById(R.id.vs_web_cast);
                videoTitle = (TextView) rootView.findViewById(R.id.tv_media_title);
            }
        } else if (displayMode > 1) {//列表
            videoStub.setLayoutResource(R.layout.layout_game_detail_video_list);
            if (videoStub.getParent() != null) {
                layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.size_120);
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                // In list mode the inflated root is itself the recycler view.
                videoList = (InnerRecyclerView) videoStub.inflate();
                videoStub.setVisibility(View.VISIBLE);
                videoList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                videoList.addItemDecoration(new DividerItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.size_10), true, true));
            }
        } else {//没有视频
            // Covers displayMode 0 and negative values. The video fields then stay null and
            // bindData skips video binding.
            videoStub.setVisibility(View.GONE);
        }

        // At most three rows are built: for example, articleCount 5 gives 3 rows and articleCount
        // 2 gives 2.
        int count = Math.min(articleCount, 3);
        for (int i = 0; i < count; i++) {
            // Each row is a horizontal LinearLayout (the default orientation) with a colored
            // category label followed by a title.
            LinearLayout itemLayout = new LinearLayout(context);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            context.getResources().getDimensionPixelSize(R.dimen.size_45));
            itemLayout.setGravity(Gravity.CENTER);

            int margin = context.getResources().getDimensionPixelSize(R.dimen.margin_10dp);
            itemLayout.setPadding(margin, 0, margin, 0);

            TextView typeLabelView = new TextView(context);
            LinearLayout.LayoutParams typeParams =
                    new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.size_38),
                            context.getResources().getDimensionPixelSize(R.dimen.size_20));
            typeLabelView.setGravity(Gravity.CENTER);
            typeLabelView.setTextColor(context.getResources().getColor(R.color.white));
            typeLabelView.setTextSize(12);
            // The label background depends only on the row position: the first, second and third
            // rows each get their own rounded background, whatever the article's category.
            switch (i) {
                case 0:
                    UiUtils.setBackgroundCompat(typeLabelView, context.getResources().getDrawable(R.drawable.corner_bg_f61243_3));
                    break;
                case 1:
                    UiUtils.setBackgroundCompat(typeLabelView, context.getResources().getDrawable(R.drawable.corner_bg_759ff5_3));
                    break;
                case 2:
                    UiUtils.setBackgroundCompat(typeLabelView, context.getResources().getDrawable(R.drawable.corner_bg_ffb525_3));
                    break;
                default:
                    UiUtils.setBackgroundCompat(typeLabelView, context.getResources().getDrawable(R.drawable.corner_bg_f61243_3));
                    break;
            }

            itemLayout.addView(typeLabelView, typeParams);

            TextView articleTitleView = new TextView(context);
            articleTitleView.setTextSize(14);
            articleTitleView.setTextColor(context.getResources().getColor(R.color.color_333333));
            articleTitleView.setSingleLine();
            articleTitleView.setEllipsize(TextUtils.TruncateAt.END);
            // Zero width with weight 1 lets the title take all the space left after the
            // fixed-width label.
            LinearLayout.LayoutParams titleParams =
                    new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            titleParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_10dp);
            itemLayout.addView(articleTitleView, titleParams);
            // ★增加到父容器★
            ((LinearLayout) view).addView(itemLayout, params);

            // A 1px divider follows every row, including the last, inset by margin_10dp on both
            // sides.
            View line = new View(context);
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            lineParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_10dp);
            lineParams.rightMargin = lineParams.leftMargin;
            line.setBackgroundColor(context.getResources().getColor(R.color.color_ebebeb));
            // ★增加到父容器★
            ((LinearLayout) view).addView(line, lineParams);

            ArticleItem item = new ArticleItem();
            item.typeView = typeLabelView;
            item.titleView = articleTitleView;
            articleItems.add(item);
        }

        // The tag bar is appended after all news rows, so it sits at the bottom of the block.
        addTagViews(tagCount);
    }

    /**
     * Appends a horizontal container to the root view and fills it with tagCount equal-width tag
     * views, recording each one in tagViews in order. With tagCount 0 the empty container is still
     * added and keeps its top and bottom padding.
     */
    private void addTagViews(int tagCount) {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tagContainer = new LinearLayout(context);
        tagContainer.setOrientation(LinearLayout.HORIZONTAL);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.margin_5dp);
        int paddingTop = context.getResources().getDimensionPixelSize(R.dimen.margin_15dp);
        int paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.margin_20dp);

        tagContainer.setPadding(margin, paddingTop, margin, paddingBottom);
        // ★增加到父容器★
        ((LinearLayout) view).addView(tagContainer, params);
        int height = context.getResources().getDimensionPixelSize(R.dimen.size_28);
        for (int i = 0; i < tagCount; i++) {
            TextView tagView = new TextView(context);
            // Zero width with weight 1 splits the bar evenly: with four tags, each gets a quarter
            // of the width left after padding and margins.
            LinearLayout.LayoutParams tagParams =
                    new LinearLayout.LayoutParams(0, height, 1);
            tagParams.rightMargin = tagParams.leftMargin =
                    context.getResources().getDimensionPixelSize(R.dimen.margin_5dp);
            tagView.setBackgroundResource(R.drawable.corner_stroke_bg_999999);
            tagView.setGravity(Gravity.CENTER);
            tagView.setTextColor(context.getResources().getColor(R.color.color_666666));
            tagView.setTextSize(13);
            // ★增加到父容器★
            tagContainer.addView(tagView, tagParams);
            tagViews.add(tagView);
        }
    }

    /**
     * Fills the views that initViews built, in this order: the video area by displayMode, then the
     * news rows, then the tags. Each call creates new listener objects for the views it touches.
     */
    @Override
    public final void bindData() {
        // The cast assumes the item carries a GameArticleInfo payload; any other type throws
        // ClassCastException here.
        articleInfo = (GameArticleInfo) item.data;
        // 标题
        titleView.setText(item.title);
        /* 视频模块数据处理 */
        if (displayMode == 1) {//单个视频UI
            // Requires at least one video and all three single-video views from initViews. Only
            // the first video in the list is shown.
            if (articleInfo.gameVideoInfoList.size() != 0 &&
                    videoImage != null && videoTitle != null && webCastStub != null) {
                GameVideoInfo videoInfo = articleInfo.gameVideoInfoList.get(0);
                videoImage.displayImageWithOptions(videoInfo.imgUrl, imageOptions);
                videoTitle.setText(videoInfo.title);

                View.OnClickListener listener = null;
                // Type 1 inflates the badge stub and uses VideoClickListener, which opens the
                // video URL. Other types hide the badge and use ArticleVideoDetailClickListener.
                if (videoInfo.type == 1) {//直播
                    // ViewStub.inflate throws once the stub has been replaced in its parent, and
                    // this parent check prevents that on a rebind.
                    if (webCastStub.getParent() != null) {//如果显示了,就不要再显示了
                        webCastStub.inflate();
                        webCastStub.setVisibility(View.VISIBLE);
                        listener = new VideoClickListener(this, videoInfo);
                    }
                } else {//视频
                    webCastStub.setVisibility(View.GONE);
                    listener = new ArticleVideoDetailClickListener(this, videoInfo);
                }
                videoImage.setOnClickListener(listener);
            }

        } else {//多个视频UI
            // The adapter is recreated on every bind and receives the tags and the host's gameInfo
            // along with the videos.
            if (displayMode > 1 && articleInfo.gameVideoInfoList.size() != 0 && videoList != null) {
                videoList.setAdapter(new VideoListAdapter(context, articleInfo.articleTagList, articleInfo.gameVideoInfoList, gameInfo));
            }
        }

        // Binds only rows that exist and have data. For example, 5 articles with 3 rows fill 3
        // rows, while 2 articles with 3 rows fill rows 0 and 1 and leave row 2 as it was.
        int count = Math.min(articleInfo.gameArticleList.size(), articleItems.size());
        for (int i = 0; i < count; i++) {//资讯的数量
            ArticleItem articleItem = articleItems.get(i);
            if (articleItem != null) {
                GameArticle article = articleInfo.gameArticleList.get(i);
                articleItem.typeView.setText(article.catename);
                articleItem.titleView.setText(article.title);
                ArticleClickListener articleClickListener = new ArticleClickListener(this, article);
                articleItem.typeView.setOnClickListener(articleClickListener);
                articleItem.titleView.setOnClickListener(articleClickListener);
            }
        }

        // The tags drive the tag buttons, the page tabs and the title's click to the tab list
        // page. With no tags, the title gets no click listener from this method.
        if (articleInfo.articleTagList.size() > 0) {/** tag */
            // tabs is built once, and the same array is shared by every TabClickListener and by
            // the title's MoreTabsClickListener.
            JSONArray tabs = new JSONArray();
            for (int i = 0; i < articleInfo.articleTagList.size(); i++) {
                ArticleTag articleTag = articleInfo.articleTagList.get(i);
                JSONObject tab = new JSONObject();
                // A tag's own url takes priority. Otherwise it falls back to the list page for its
                // category: for example, cateId 3 gives "/article/listType.html?fid=3".
                if (!TextUtils.isEmpty(articleTag.url)) {
                    ToastUtil.put(tab, "url", articleTag.url);
                } else {
                    ToastUtil.put(tab, "url", "/article/listType.html?fid=" + articleTag.cateId);
                }
                ToastUtil.put(tab, "name", articleTag.getTagName());
                tabs.put(tab);
            }

            // Indexes tagViews by tag position, so more tags than tagCount throws
            // IndexOutOfBoundsException. Fewer tags leave the extra tag views untouched.
            for (int i = 0; i < articleInfo.articleTagList.size(); i++) {//添加tag
                ArticleTag tag = articleInfo.articleTagList.get(i);
                tagViews.get(i).setText(tag.getTagName());
                // i matches this tag's position in tabs and is passed on as the tab index.
                tagViews.get(i).setOnClickListener(new TabClickListener(this, i, tabs, tag));
            }
            titleView.setOnClickListener(new MoreTabsClickListener(this, tabs));
        }

    }

    /** 内部class，用于保存新闻的分类标签和标题 */
    final class ArticleItem {
        /**
         * The row's category label; bindData writes the article's catename into it.
         */
        public TextView typeView;
        public TextView titleView;
    }

}
