/*
 * Lists favorite threads from the public threads list. Each row shows the avatar, author name,
 * board name, a formatted creation time, an emotion-parsed title and up to three attachment
 * thumbnails. Rows are recycled through a FavoriteViewHolder that is set as the view tag at the
 * end of every getView. Taps on the avatar or the name open the thread's author homepage through
 * the listener classes, and taps on a thumbnail open an image viewer over all of the thread's
 * attachments. The caller supplies serverTime in the same seconds unit as each thread's
 * createTime. onTouch passes events to an optional VerticalDragDetector without consuming them.
 */
package cn.brivovia.gamemanager.forum.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;
import cn.brivovia.library.component.emotion.EmotionHelper;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.UiMarker;
import cn.brivovia.library.util.TimeFormatUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.VerticalDragDetector;

import java.util.ArrayList;

import jiuyou.lt.R;

public final class MyFavoriteAdapter extends BaseAdapter implements View.OnTouchListener {
    /**
     * Shared by all instances and built once in the static block: a placeholder for failed and
     * empty loads, disk caching, reset before loading and RGB_565 bitmaps. Only attachment
     * thumbnails use it; avatars get per-bind options instead.
     */
    protected static ImageLoader.DisplayOptions displayOptions;
    public UiMarker itemListener = null;
    public VerticalDragDetector touchListener;
    public Context context;
    public ArrayList<MyFavoriteThread> threads = new ArrayList<MyFavoriteThread>();
    public long serverTime;
    private LayoutInflater inflater;
    private int viewType;

    static {
        ImageLoader.DisplayOptions options = new ImageLoader.DisplayOptions();
        options.failedResId = R.drawable.default_img_130;
        options.emptyResId = R.drawable.default_img_130;
        options.cacheOnDisk = true;
        options.resetBeforeLoading = true;
        displayOptions = options.setBitmapConfig(Bitmap.Config.RGB_565);
        displayOptions.scaleType = ImageLoader.ScaleMode.THREE;
    }

    public MyFavoriteAdapter(Context context, int type) {
        this.context = context;
        this.viewType = type;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context.getResources().getDimensionPixelSize(R.dimen.margin_65dp);
    }

    public final int getCount() {
        return threads.size();
    }

    /**
     * Always returns null, so callers that need a thread must index threads directly.
     */
    public final Object getItem(int arg0) {
        return null;
    }

    /**
     * The position itself serves as the row id.
     */
    public final long getItemId(int arg0) {
        return arg0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // Indexes threads directly, so a position outside 0..count-1 throws.
        MyFavoriteThread thread = threads.get(position);
        FavoriteViewHolder viewHolder;

        // The holder is built here, but it is attached as the tag only at the end of getView,
        // after binding.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_favorite_thread_list_item, null);
            viewHolder = new FavoriteViewHolder();
            viewHolder.avatarView = (NGImageView) convertView.findViewById(R.id.author_icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.author_name);
            viewHolder.picLayout = (RelativeLayout) convertView.findViewById(R.id.forum_native_theme_layout_pics);
            viewHolder.picCountView = (TextView) convertView.findViewById(R.id.forum_native_theme_text_pics_amount);
            viewHolder.boardView = (TextView) convertView.findViewById(R.id.board_name);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.create_time);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.thread_title);
            viewHolder.firstPicView = (NGImageView) convertView.findViewById(R.id.pic1);
            viewHolder.secondPicView = (NGImageView) convertView.findViewById(R.id.pic2);
            viewHolder.thirdPicView = (NGImageView) convertView.findViewById(R.id.pic3);
        } else {
            // A recycled row depends on the tag set by an earlier getView call.
            viewHolder = (FavoriteViewHolder) convertView.getTag();
        }

        // Avatar options are rebuilt on every bind from the view's layout-param width and height
        // plus a round-corner radius taken from dimens.
        ViewGroup.LayoutParams avatarParams = viewHolder.avatarView.getLayoutParams();
        int roundCorner = (int) context.getResources().getDimension(R.dimen.round_corner_radius);
        ImageLoader.DisplayOptions avatarOptions = ImageOptions.defaultIconOptions(avatarParams.width, avatarParams.height, roundCorner);
        viewHolder.avatarView.displayImageWithOptions(thread.avatarUrl, avatarOptions);
        // The avatar tap uses FavoriteThreadClickListener, which opens the homepage of
        // thread.ucId, just as the name tap does.
        viewHolder.avatarView.setOnClickListener(new FavoriteThreadClickListener(this, thread));

        TextView titleView = viewHolder.titleView;
        String text = ForumPostHelper.cleanContent(thread.title);
        SpannableString ss = new SpannableString(text);
        titleView.setText(EmotionHelper.parseEmotions(context, ss));

        // Both times are seconds turned into milliseconds, e.g. 1700000000 becomes 1700000000000;
        // the 1000L factor makes the multiplication long arithmetic.
        viewHolder.timeView.setText(TimeFormatUtils.formatSmartDate(thread.createTime * 1000L, serverTime * 1000L));
        viewHolder.nameView.setText(thread.authorName);
        viewHolder.nameView.setOnClickListener(new FavoriteAuthorClickListener(this, thread));
        viewHolder.boardView.setText(thread.boardName);

        // A null or empty attachment list hides the whole picture strip.
        if (thread.attachmentList == null || thread.attachmentList.size() == 0) {
            viewHolder.picLayout.setVisibility(View.GONE);
        } else {
            viewHolder.picLayout.setVisibility(View.VISIBLE);

            // The count label appears only above three attachments: with 5 attachments it reads
            // "共5张" while only three thumbnails show.
            if (thread.attachmentList.size() > 3) {
                viewHolder.picCountView.setVisibility(View.VISIBLE);
                viewHolder.picCountView.setText("共" + thread.attachmentList.size() + "张");
            } else {
                viewHolder.picCountView.setVisibility(View.GONE);
            }

            // Collects asurl for every attachment, including those past the third, so the viewer
            // can page through all of them; thumbnails load aurl instead.
            String[] transaparentUrls = new String[thread.attachmentList.size()];
            for (int i = 0; i < thread.attachmentList.size(); i++) {
                transaparentUrls[i] = thread.attachmentList.get(i).asurl;
            }

            // Expects picLayout to have at least three NGImageView children in order. Slot i shows
            // attachment i or is hidden, so with 2 attachments slots 0 and 1 show and slot 2 is
            // gone.
            for (int i = 0; i < 3; i++) {
                NGImageView picImageView = (NGImageView) viewHolder.picLayout.getChildAt(i);

                if (i < thread.attachmentList.size()) {
                    picImageView.displayImageWithOptions(thread.attachmentList.get(i).aurl, displayOptions);
                    // Each slot gets its own listener carrying its index, so the viewer opens at
                    // the tapped image.
                    picImageView.setOnClickListener(new PicClickListener(transaparentUrls, i));
                    picImageView.setVisibility(View.VISIBLE);
                } else {
                    picImageView.setVisibility(View.GONE);
                }
            }
        }

        // Set for both new and recycled rows, which is what makes the recycled branch's getTag
        // work.
        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * Returns false so the touched view still handles the event after the detector sees it.
     */
    public final boolean onTouch(View arg0, MotionEvent event) {

        if (this.touchListener != null) {
            this.touchListener.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Holds the full URL array of a thread and the index of the tapped thumbnail.
     */
    private final class PicClickListener implements View.OnClickListener {
        String[] urls;
        int index;

        public PicClickListener(String[] urls, int index) {
            this.urls = urls;
            this.index = index;
        }

        public final void onClick(View param) {
            // URLs go through mergeSrcParams at tap time, not at bind time, and a stat is logged
            // on every tap before the viewer opens.
            String[] trueUrl = ForumPostHelper.mergeSrcParams(urls);
            StatAggregator.getInstance().addStatWithExtras("btn_picture", "wdtz_sc", "", "");
            ToastUtil.viewImages(trueUrl, index);
        }
    }

    /**
     * getView reaches thumbnails by index through picLayout's children rather than through the
     * three picture fields.
     */
    private final class FavoriteViewHolder {
        public RelativeLayout picLayout;
        public TextView nameView;
        public NGImageView firstPicView;
        public NGImageView secondPicView;
        public NGImageView thirdPicView;
        public NGImageView avatarView;
        public TextView titleView;
        public TextView timeView;
        public TextView boardView;
        public TextView picCountView;
    }
}
