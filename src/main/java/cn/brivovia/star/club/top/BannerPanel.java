/*
 * Holds the state of the banner area: its context, the holder with the slider view, the adapter,
 * and the banner list that BannerItemClickListener reads by position. The constructor sets only
 * the context and the holder, so the adapter and the list are assigned later.
 */
package cn.brivovia.star.club.top;

import android.content.Context;

import cn.brivovia.star.model.pojo.TopBannerInfo;
import cn.brivovia.star.rank.widget.SliderBannerView;

import java.util.List;

/**
 * 广告面板
 */
public final class BannerPanel {

    public Context context;

    public BannerHeader holder;

    public BannerAdapter adapter;

    public List<TopBannerInfo> banners;

    public BannerPanel(Context context, BannerHeader holder) {
        this.holder = holder;
        this.context = context;
    }

    public static final class BannerHeader {

        public SliderBannerView bannerView;
    }
}
