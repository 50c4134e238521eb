/*
 * One row of the notification list. After inflation it keeps its avatar, title, summary, excerpt
 * text, excerpt image and time views, and it reports clicks to an OnNotifyItemClickListener along
 * with the row's position. The shared displayOptions load images with disk caching and RGB_565
 * bitmaps, and use default_pic for the loading, failed and empty states. Whoever binds the row
 * must set listener and position before a click arrives, because onClick calls the listener
 * directly.
 */
package cn.brivovia.sns.feed.notify.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.NGImageView;

import jiuyou.lt.R;

public class SnsNotifyItemView extends RelativeLayout implements View.OnClickListener {
    /**
     * Built once in the static block and shared by every row, so changing it affects every image
     * load that uses it.
     */
    public static ImageLoader.DisplayOptions displayOptions;
    public OnNotifyItemClickListener listener;
    public NGImageView avatarView;
    public TextView titleView;
    public TextView summaryView;
    public NGImageView excerptImage;
    public TextView excerptView;
    public TextView timeView;
    public int position;

    static {
        ImageLoader.DisplayOptions options = new ImageLoader.DisplayOptions();
        options.cacheOnDisk = true;
        options.resetBeforeLoading = true;
        // The returned object is kept, so the remaining settings go onto whatever setBitmapConfig
        // returns.
        options = options.setBitmapConfig(Bitmap.Config.RGB_565);
        options.scaleType = ImageLoader.ScaleMode.FOUR;
        options.loadingResId = R.drawable.default_pic;
        options.failedResId = R.drawable.default_pic;
        options.emptyResId = R.drawable.default_pic;
        displayOptions = options;
    }

    public SnsNotifyItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SnsNotifyItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.avatarView = (NGImageView) findViewById(R.id.avatar);
        this.titleView = (TextView) findViewById(R.id.title);
        this.summaryView = (TextView) findViewById(R.id.summary);
        this.excerptView = (TextView) findViewById(R.id.tv_excerpt);
        this.timeView = (TextView) findViewById(R.id.tv_time);
        this.excerptImage = (NGImageView) findViewById(R.id.img_excerpt);
        // Both the excerpt image and the whole row send clicks to this view's onClick, which tells
        // them apart by view id.
        this.excerptImage.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_excerpt:
                this.listener.onExcerptClick(this.position);
                return;
            // Only a row whose inflated id is layout_notify_item reaches this case; a click from
            // any other id is ignored.
            case R.id.layout_notify_item:
                this.listener.onItemClick(this.position);
                return;
            default:
                return;
        }
    }

    public interface OnNotifyItemClickListener {
        void onExcerptClick(int i);

        void onItemClick(int i);
    }
}
