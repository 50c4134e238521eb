/*
 * Opens the target of a clicked banner and then reports a banner_click stat with the banner id.
 * The banner is read by position from the panel's banner list.
 */
package cn.brivovia.star.club.top;

import android.view.View;

import cn.brivovia.hybird.link.UrlRouter;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PageRouter;
import cn.brivovia.star.model.pojo.TopBannerInfo;
import cn.brivovia.star.rank.widget.ItemClickListener;
import cn.brivovia.star.util.StatReporter;

public final class BannerItemClickListener implements ItemClickListener {
	
	final BannerPanel panel;

	public BannerItemClickListener(BannerPanel panel) {
		this.panel = panel;
	}
	
	@Override
    public final void onItemClick(int position, View view) {
        // position must be a valid index into panel.banners, which must be set before clicks
        // arrive.
        TopBannerInfo banner = panel.banners.get(position);
        if (banner == null) {
            return;
        }
        // An isVideo value of 1 sends the URL to the video player. Any other value routes it as a
        // link, and the URL is opened directly when the URL router does not handle it.
        if (banner.isVideo == 1) {
            PageRouter.openVideo(banner.redirectUrl);
        } else {
            if (!UrlRouter.dispatch(banner.redirectUrl, null)) {
                AppUtils.openUrl(banner.redirectUrl);
            }
        }
        if (banner != null) {
            // 埋点、广告点击
            StatReporter.reportSyjh("banner_click", "_ggtj", new StringBuilder(String.valueOf(banner.id)).toString());
        }
    }
}
