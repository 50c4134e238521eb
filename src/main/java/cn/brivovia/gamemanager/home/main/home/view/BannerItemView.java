/*
 * Banner cell for the home page. The constructor inflates the banner layout into this FrameLayout,
 * finds its child views and reads pixel sizes from dimension resources. bindData then loads an
 * image into the icon and sets the banner name. bindData relies on the icon width and height that
 * the constructor fills, so it only works on a fully constructed view.
 */
package cn.brivovia.gamemanager.home.main.home.view;

import cn.brivovia.library.imageloader.ImageLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;

import jiuyou.lt.R;

public final class BannerItemView extends FrameLayout {
    public NGImageView icon;
    public TextView gameName;
    public TextView eventTime;
    public TextView eventType;

    private int iconWidth;
    private int iconHeight;
    private int roundRectRadius;

    ImageLoader.DisplayOptions imageOptions;

    public BannerItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.home_page_banner_view, this);

        icon = (NGImageView) findViewById(R.id.ivIcon);
        gameName = (TextView) findViewById(R.id.game_name);
        eventTime = (TextView) findViewById(R.id.event_time);
        eventType = (TextView) findViewById(R.id.event_type);

        // Read once here. bindData passes these pixel sizes to the display options it builds on
        // each call.
        iconWidth = getResources().getDimensionPixelSize(R.dimen.ad_pic_width);
        iconHeight = getResources().getDimensionPixelSize(R.dimen.ad_pic_height);
        roundRectRadius = getResources().getDimensionPixelSize(R.dimen.mygame_draw_round_rect_2);

        imageOptions = ImageOptions.gameIconOptions(getContext());
    }

    public final void bindData(String imagePath, String bannerName) {
        // Fresh options are built on every call from the stored icon size and the home_page_bg
        // color resource.
        ImageLoader.DisplayOptions options = ImageOptions.singleBackgroundOptions(iconWidth, iconHeight, R.color.home_page_bg);
        icon.displayImageWithOptions(imagePath, options);
        gameName.setText(bannerName);
    }
}
