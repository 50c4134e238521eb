/*
 * Tile with a fixed-aspect image above a single-line centered caption; AdGridViewHolder fills
 * imageView and textView directly.
 */
package cn.brivovia.gamemanager.home.main.singlegame.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.UiUtils;

import jiuyou.lt.R;

public final class NavigateItemView extends LinearLayout {
    public NGImageView imageView;
    public TextView textView;
    /**
     * Field initializers run before the constructor body, so both paddings are ready when the
     * caption is padded.
     */
    int horizontalPadding = (int) getResources().getDimension(R.dimen.size_10);
    int verticalPadding = (int) getResources().getDimension(R.dimen.size_5);
    /**
     * One placeholder drawable is used for all three image states.
     */
    public ImageLoader.DisplayOptions imageDisplayOptions = ImageOptions.createOptions(R.drawable.default_pic_9patch,
            R.drawable.default_pic_9patch, R.drawable.default_pic_9patch);

    public NavigateItemView(Context context) {
        super(context);
        UiUtils.setBackgroundCompat(this, getResources().getDrawable(R.drawable.panel_stroke));
        setOrientation(LinearLayout.VERTICAL);
        this.imageView = new NGImageView(context);
        // two items per row, separated and surrounded by margins
        int imageWidth = (int) ((ToastUtil.getScreenWidth(context) - (getContext().getResources().getDimension(R.dimen.margin_10dp) * 5.0f)) / 2.0f);
        // The height is five twelfths of the width using integer division, so 465 becomes 2325 /
        // 12 = 193.
        int imageHeight = (imageWidth * 5) / 12;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        this.imageView.setLayoutParams(layoutParams);
        // FIT_XY stretches the image to exactly this box, ignoring the image's own ratio.
        this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(this.imageView);
        this.textView = new TextView(context);
        LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        this.textView.setLayoutParams(labelLayoutParams);
        this.textView.setGravity(17);
        this.textView.setTextSize(14.0f);
        this.textView.setTextColor(getResources().getColor(R.color.color_333333));
        this.textView.setPadding(this.horizontalPadding, this.verticalPadding, this.horizontalPadding,
                this.verticalPadding);
        this.textView.setEllipsize(TextUtils.TruncateAt.END);
        // Together with the lines around it, this keeps the caption to a single line at most 9 ems
        // wide, with an ellipsis at the end when the text is longer.
        this.textView.setMaxEms(9);
        this.textView.setSingleLine();
        addView(this.textView);
    }
}
