/*
 * Binds a user's forum threads to list rows laid out as a timeline: title, summary with markup
 * stripped and emoticons drawn, board name, reply and hit counts, a day and month badge, and up to
 * three thumbnails. Grouping is found by comparing each thread's createTime with the thread just
 * before it, so the month badge and the year caption show only on the first row of a month or a
 * year; same-month threads must therefore sit next to each other in the list. The public threads
 * field has to be set before the list view asks for a count, since getCount reads it without a
 * null check. A thumbnail click opens a picture viewer over all of the thread's attachments. Touch
 * events given to onTouch are passed on to touchHandler.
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

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.forum.model.pojo.MyThread;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.component.emotion.EmotionHelper;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.imageloader.ImageLoader.DisplayOptions;
import cn.brivovia.library.imageloader.ImageLoader.ScaleMode;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.UiMarker;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.VerticalDragDetector;

import java.util.ArrayList;

import jiuyou.lt.R;

public final class ThreadListAdapter extends BaseAdapter implements View.OnTouchListener {
    public Context context;
    public long lastRefreshTime;
    public UiMarker listener = null;

    /**
     * Not set by the constructor; the caller assigns it, and each method that reads it expects it
     * to be non-null.
     */
    public ArrayList<MyThread> threads;

    /**
     * Compared with the signed-in account's id when a thumbnail is clicked, to decide whether the
     * click is counted.
     */
    private int currentUserId;
    /**
     * Picks the wording of the year caption: "您" when true, "TA" when false.
     */
    private boolean isSelfView = true;
    private LayoutInflater inflater;

    /**
     * Optional; when it is null, onTouch does nothing.
     */
    public VerticalDragDetector touchHandler;
    /**
     * Shared by every row: failed and empty loads show the same placeholder, and images are cached
     * on disk.
     */
    protected static DisplayOptions imageOptions;

    static {
        DisplayOptions option = new DisplayOptions();
        option.failedResId = R.drawable.default_img_130;
        option.emptyResId = R.drawable.default_img_130;
        option.cacheOnDisk = true;
        option.resetBeforeLoading = true;
        // RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888. The object
        // returned here is the one kept.
        DisplayOptions configured = option.setBitmapConfig(Bitmap.Config.RGB_565);
        configured.scaleType = ScaleMode.THREE;
        imageOptions = configured;
    }

    public ThreadListAdapter(Context context, int currentUserId, boolean isSelfView) {
        this.context = context;
        this.currentUserId = currentUserId;
        this.isSelfView = isSelfView;
        context.getResources().getDimensionPixelSize(R.dimen.margin_65dp);
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return threads.size();
    }

    @Override
    public final Object getItem(int position) {
        return threads.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final ThreadViewHolder holder;
        final MyThread thread = threads.get(position);
        // A new row looks up its views once, and a recycled row takes back the holder that was
        // stored as its tag at the end of the previous bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_thread_list_item, null);
            holder = new ThreadViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.forum_native_theme_text_title);
            holder.contentText = (TextView) convertView.findViewById(R.id.forum_native_theme_text_content);
            holder.picsLayout = (RelativeLayout) convertView.findViewById(R.id.forum_native_theme_layout_pics);
            holder.picsCountText = (TextView) convertView.findViewById(R.id.forum_native_theme_text_pics_amount);
            holder.boardNameText = (TextView) convertView.findViewById(R.id.board_name);
            holder.replyCountText = (TextView) convertView.findViewById(R.id.replyCountTv);
            holder.hitCountText = (TextView) convertView.findViewById(R.id.view);
            holder.pic1View = (NGImageView) convertView.findViewById(R.id.pic1);
            holder.pic2View = (NGImageView) convertView.findViewById(R.id.pic2);
            holder.pic3View = (NGImageView) convertView.findViewById(R.id.pic3);

            holder.monthDivider = convertView.findViewById(R.id.month_divider);
            holder.timeLayout = convertView.findViewById(R.id.time_layout);
            holder.dayText = (TextView) convertView.findViewById(R.id.time_day);
            holder.monthText = (TextView) convertView.findViewById(R.id.time_month);
            holder.catalogText = (TextView) convertView.findViewById(R.id.tv_catalog);
        } else {
            holder = (ThreadViewHolder) convertView.getTag();
        }

        holder.titleText.setText(thread.title);
        TextView darkTextView = holder.contentText;
        String subjectText = thread.summary;

        // HTML, BBCode tags and line breaks are stripped from the summary before emoticons are
        // replaced.
        String s3 = ForumPostHelper.cleanContent(subjectText);
        //替换表情
        darkTextView.setText(EmotionHelper.parseEmotions(context, s3));
        // Appending "" turns the counts into strings; an int passed to setText would be read as a
        // string resource id.
        holder.replyCountText.setText(thread.replyCount + "");
        holder.hitCountText.setText(thread.hitCount + "");
        holder.boardNameText.setText(thread.boardName);

        TextView tv_time_day = holder.dayText;
        // createTime is in seconds; multiplying by 1000L gives milliseconds in long arithmetic, so
        // a value like 1,500,000,000 seconds does not overflow int.
        int day = ToastUtil.getDayOfMonth(threads.get(position).createTime * 1000L);
        // Single-digit days get a leading zero, so 7 is shown as "07".
        tv_time_day.setText(day < 10 ? "0" + day : String.valueOf(day));

        TextView tv_time_month = holder.monthText;
        int m = ToastUtil.getMonth(threads.get(position).createTime * 1000L);
        String month = "一月";
        // m is taken as zero-based, so 0 gives 一月 and 11 gives 十二月. Case 12 also gives 十二月, and
        // any other value keeps the 一月 default.
        switch (m) {
            case 0:
                month = "一月";
                break;
            case 1:
                month = "二月";
                break;
            case 2:
                month = "三月";
                break;
            case 3:
                month = "四月";
                break;
            case 4:
                month = "五月";
                break;
            case 5:
                month = "六月";
                break;
            case 6:
                month = "七月";
                break;
            case 7:
                month = "八月";
                break;
            case 8:
                month = "九月";
                break;
            case 9:
                month = "十月";
                break;
            case 10:
                month = "十一月";
                break;
            case 11:
                month = "十二月";
                break;
            case 12:
                month = "十二月";
        }
        tv_time_month.setText(month);

        // Example: if the row above is from the same month, the divider is removed, while the time
        // badge goes INVISIBLE so it keeps its width and the row content stays aligned with rows
        // that show a badge.
        if (position != 0 && ToastUtil
                .isSameMonth(threads.get(position).createTime * 1000L,
                        threads.get(position - 1).createTime * 1000L)) {
            holder.monthDivider.setVisibility(View.GONE);
            holder.timeLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.monthDivider.setVisibility(View.VISIBLE);
            holder.timeLayout.setVisibility(View.VISIBLE);
        }

        // Built for every row from this thread's year, even when the caption ends up hidden.
        String catalog = null;
        if (isSelfView) {
            catalog = "以下是您在" +
                    ToastUtil.getYear(threads.get(position).createTime * 1000L)
                    + "年发的帖子";
        } else {
            catalog = "以下是TA在"
                    + ToastUtil.getYear(threads.get(position).createTime * 1000L)
                    + "年发的帖子";
        }

        // The caption shows on the first row and on any row whose year differs from the row above.
        // The text is set in every branch, so a recycled row never keeps another thread's year.
        if (position == 0) {
            holder.catalogText.setVisibility(View.VISIBLE);
            holder.catalogText.setText(catalog);
        } else
            // 根据创建时间，判断是不是同一年
            if (!ToastUtil.isSameYear(threads.get(position).createTime * 1000L,
                    threads.get(position - 1).createTime * 1000L)) {
                holder.catalogText.setVisibility(View.VISIBLE);
                holder.catalogText.setText(catalog);
            } else {
                holder.catalogText.setVisibility(View.GONE);
                holder.catalogText.setText(catalog);
            }

        holder.catalogText.setTag(catalog);

        // Both null and empty attachment lists hide the whole picture area.
        if (thread.attachmentList == null || thread.attachmentList.size() == 0) {
            holder.picsLayout.setVisibility(View.GONE);
        } else {
            holder.picsLayout.setVisibility(View.VISIBLE);

            // The count label appears only when there are more than three pictures; for example, 5
            // attachments show "共5张" beside the first three thumbnails.
            if (thread.attachmentList.size() > 3) {
                holder.picsCountText.setVisibility(View.VISIBLE);
                holder.picsCountText.setText("共" + thread.attachmentList.size() + "张");
            } else {
                holder.picsCountText.setVisibility(View.GONE);
            }

            // The viewer's URL list covers every attachment and uses asurl, while the thumbnails
            // below load aurl for at most three of them.
            String[] imageUrls = new String[thread.attachmentList.size()];
            for (int i = 0; i < thread.attachmentList.size(); i++) {
                imageUrls[i] = thread.attachmentList.get(i).asurl;
            }
            for (int i = 0; i < 3; i++) {
                // The first three children of picsLayout are taken to be the image views, in
                // display order.
                NGImageView p = (NGImageView) holder.picsLayout.getChildAt(i);
                if (i < thread.attachmentList.size()) {
                    p.displayImageWithOptions(thread.attachmentList.get(i).aurl, imageOptions);
                    // A new listener on each bind ties the click to this thread's URLs and to the
                    // thumbnail's index.
                    p.setOnClickListener(new PictureClickListener(imageUrls, i));
                    p.setVisibility(View.VISIBLE);
                } else {
                    p.setVisibility(View.GONE);
                }
            }
        }

        // Setting the tag on every bind stores the holder on a newly inflated row so the next
        // reuse can find it.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Remembers one thread's picture URLs and the position of the clicked thumbnail.
     */
    private final class PictureClickListener implements View.OnClickListener {
        String[] imageUrls;
        int index;

        public PictureClickListener(String[] imageUrls, int index) {
            this.imageUrls = imageUrls;
            this.index = index;
        }

        @Override
        public final void onClick(View v) {
            // URLs are reworked by mergeSrcParams at click time, not at bind time.
            String[] newImageUrls = ForumPostHelper.mergeSrcParams(imageUrls);
            AccountInitTask.getInstance().getAccount();
            // 仅统计本人帖子中的图片点击
            if (AccountUtils.getUcid() == currentUserId) {
                StatAggregator.getInstance().addStatWithExtras("btn_picture", "wdtz_tz", "", "");
            }
            // The viewer opens at the clicked picture, with the rest of the thread's pictures
            // available beside it.
            ToastUtil.openPictures(newImageUrls, index);
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (touchHandler != null) {
            touchHandler.onTouchEvent(event);
        }
        // Returns false, so the event is not consumed and the touched view still handles it; the
        // drag detector only observes it.
        return false;
    }

    /**
     * Holds the looked-up row views and is kept as the row's tag between binds.
     */
    private final class ThreadViewHolder {
        TextView titleText;
        TextView contentText;
        RelativeLayout picsLayout;
        TextView picsCountText;
        TextView boardNameText;
        TextView replyCountText;
        TextView hitCountText;
        NGImageView pic1View;
        NGImageView pic2View;
        NGImageView pic3View;
        View monthDivider;
        View timeLayout;
        TextView dayText;
        TextView monthText;
        TextView catalogText;
    }
}
