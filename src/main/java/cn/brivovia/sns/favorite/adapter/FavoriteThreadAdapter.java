/*
 * Renders favorited forum threads as list rows. Each row shows the author's avatar and name, the
 * title as rich text, a time-and-board line, and up to three attachment thumbnails with a
 * total-count label. getView builds or reuses a FavoriteThreadViewHolder from the row's tag and
 * then fills every part from the item at that position. Clicks go to small listener classes in
 * this package: AuthorClickListener and ThreadClickListener hold the thread, and
 * ImageClickListener holds the full list of attachment URLs built in bindImages. openUserHome is
 * static and is reached from AuthorClickListener.
 */
package cn.brivovia.sns.favorite.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.forum.model.pojo.Attachment;
import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.guild.biz.common.adapter.BaseListAdapter;
import cn.brivovia.guild.biz.common.callback.CopyableTextHelper;
import cn.brivovia.guild.biz.common.callback.ImageUrlHelper;
import cn.brivovia.library.component.emotion.EmotionHelper;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.ExpandableTextLayout;
import cn.brivovia.library.util.TimeFormatUtils;
import cn.brivovia.sns.base.link.LinkHelper;
import cn.brivovia.sns.base.widget.ninegridlayout.GridImage;
import cn.brivovia.sns.base.widget.ninegridlayout.NineGridlayout;
import cn.brivovia.sns.feed.actions.LinkClickHandler;
import cn.brivovia.sns.user.homepage.HomePageNavigator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jiuyou.lt.R;

public final class FavoriteThreadAdapter extends BaseListAdapter<MyFavoriteThread> {
    /**
     * One link helper built around LinkClickHandler, shared by all rows; it linkifies each title
     * and attaches its touch listener to the text view.
     */
    private LinkHelper logger;

    private Context adapterContext;

    public FavoriteThreadAdapter(Context context) {
        super(context);
        logger = new LinkHelper(LinkClickHandler.class);
        adapterContext = context;
    }

    @Override
    public final MyFavoriteThread getItem(int position) {
        return items.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FavoriteThreadViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.favorite_feed_item_view_normal, null);
            vh = new FavoriteThreadViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (FavoriteThreadViewHolder) convertView.getTag();
        }

        final MyFavoriteThread info = items.get(position);
        // 头像
        NGImageView avatar = vh.avatar;
        String avatarLink = ImageUrlHelper.toMiddle(info.avatarUrl);
        avatar.displayImageWithOptions(avatarLink, ImageOptions.defaultSmallOptions());

        // 用户
        avatar.setOnClickListener(new AuthorClickListener(this, info));
        vh.authorName.setText(info.authorName);
        vh.authorName.setOnClickListener(new AuthorClickListener(this, info));

        // 内容
        ExpandableTextLayout content = vh.content;
        // An empty or null title hides the whole content block and skips the text pipeline.
        if (TextUtils.isEmpty(info.title)) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            // Order matters here. The title's HTML is decoded first, then BBCode tags are filtered
            // out, then emoticons become spans, and the result is linkified last.
            String originalContent = ForumPostHelper.fromHtmlToText(info.title);
            String filteredTag = ForumPostHelper.removeBbcodeTags(originalContent);
            SpannableString spannableString = new SpannableString(filteredTag);
            CharSequence text = (SpannableString) EmotionHelper.parseEmotions(adapterContext, spannableString);
            CopyableTextHelper.bindLinkedText(content.textView);
            if (logger != null) {
                text = logger.linkify(content.getContext(), text);
                logger.attachTouchListener(content.textView);
            }
            content.setText(text);
            // Tapping the content opens the thread through ThreadClickListener.
            content.setOnClickListener(new ThreadClickListener(this, info));
        }

        TextView typeLabel = vh.typeLabel;
        String timeText = null;
        try {
            // createTime is in seconds. It is scaled to milliseconds for Date and Calendar and
            // then divided back to seconds, so 90 becomes 90000 ms and then 90 again. Any
            // exception is logged and leaves timeText null.
            long time = info.createTime * 1000L;
            Date date = new Date(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            long second = calendar.getTimeInMillis() / 1000;
            timeText = BrivoViaClientApplication.getInstance().getString(R.string.favorite_time, TimeFormatUtils.formatSecondsDate(second));
        } catch (Exception e) {
            StatLogger.error(e);
        }

        // The board name is appended after three spaces only when it is present, so a row shows
        // either the time label alone or the time label plus the board.
        if (!TextUtils.isEmpty(info.boardName)) {
            timeText += "   " + BrivoViaClientApplication.getInstance().getString(R.string.sns_from, info.boardName);
        }

        typeLabel.setText(timeText);

        bindImages(vh.imageGrid, info.attachmentList, vh.picsNum);

        return convertView;
    }

    /**
     * Shows at most three thumbnails but keeps every URL for the gallery. A single image uses the
     * toLarge360 variant, and two or three images use toLarge. For example, 5 attachments give 3
     * grid cells, a 5-entry gallery list and a visible count built from 5, while 2 attachments
     * give 2 cells and a hidden count.
     */
    private void bindImages(NineGridlayout imageGrid, ArrayList<Attachment> post, TextView picsNum) {
        if (post == null || post.size() == 0) {
            imageGrid.setVisibility(View.GONE);
            picsNum.setVisibility(View.GONE);
        } else {
            imageGrid.setVisibility(View.VISIBLE);

            // Collects every attachment URL, not only the ones shown, so the gallery opened from
            // any cell can page through all of them.
            List<String> allImg = new ArrayList<String>(post.size());
            for (Attachment attachment : post) {
                allImg.add(attachment.asurl);
            }

            // 组image数据
            int showNine = post.size() < 3 ? post.size() : 3;
            List<GridImage> photoList = new ArrayList<GridImage>(showNine);
            if (showNine == 1) {
                Attachment att = post.get(0);
                photoList.add(new GridImage(ImageUrlHelper.toLarge360(att.asurl)));
            } else {
                String url = null;
                for (int i = 0; i < post.size() && i < 3; i++) {
                    url = post.get(i).asurl;
                    photoList.add(new GridImage(ImageUrlHelper.toLarge(url)));
                }
            }
            imageGrid.setItems(photoList);

            // 点击图片 打开大图查看
            imageGrid.listener = new ImageClickListener(this, allImg);

            // 显示 图片总数量
            if (post.size() > 3) {
                picsNum.setText(BrivoViaClientApplication.getInstance().getString(R.string.pic_total_count_tips, post.size()));
                picsNum.setVisibility(View.VISIBLE);
            } else {
                picsNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the home page for the given user id, then records a statistic event only when that id
     * equals the signed-in user's ucid from AccountUtils.
     */
    public static void openUserHome(long uid) {
        HomePageNavigator.open(uid, 7, null, null);
        AccountInitTask accountInitTask = AccountInitTask.getInstance();
        accountInitTask.getAccount();
        if (AccountUtils.getUcid() == uid) {
            StatAggregator.getInstance().addStatWithExtras("detail_myhome", "wdzy_all_grzx_wdsc", "", "");
        }
    }

    /**
     * Holds all of the row's child views, looked up once from the inflated
     * favorite_feed_item_view_normal layout.
     */
    private static final class FavoriteThreadViewHolder {
        protected NGImageView avatar;
        protected ImageView vipIcon;
        protected TextView authorName;
        protected ImageView genderIcon;
        protected TextView typeLabel;
        protected ExpandableTextLayout content;
        protected NineGridlayout imageGrid;
        protected TextView picsNum;


        public FavoriteThreadViewHolder(View view) {
            avatar = view.findViewById(R.id.iv_topic_base_info_avatar);
            vipIcon = view.findViewById(R.id.iv_topic_base_info_vip_icon);
            authorName = view.findViewById(R.id.tv_topic_base_info_author_name);
            genderIcon = view.findViewById(R.id.iv_topic_base_info_gender);
            typeLabel = view.findViewById(R.id.tv_topic_base_info_type_label);
            content = view.findViewById(R.id.tv_topic_item_content);
            imageGrid = view.findViewById(R.id.gv_topic_item_images);
            picsNum = view.findViewById(R.id.pics_num);
        }
    }

}
