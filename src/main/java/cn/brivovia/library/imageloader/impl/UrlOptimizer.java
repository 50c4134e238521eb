/*
 * Rewrites an image request URL with ImageUrlBuilder, adding progressive output, a quality, a
 * target format for GIFs and a width rounded to a multiple of 12.
 */
package cn.brivovia.library.imageloader.impl;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.imageloader.ImageUrlBuilder;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.log.StatLogger;

import com.ngimageloader.export.NGImageRequestOpt;

final class UrlOptimizer implements NGImageRequestOpt {

	@Override
	public final String optHttpRequestUrl(String originUrl, int optWidth, int optHeight) {
		String imageUrl = originUrl;

		if (TextUtils.isEmpty(imageUrl) == false) {
			String imageFormat = "";
			// GIF urls, matched in lower or upper case, get a jpeg target format; all others pass
			// an empty format.
			if (imageUrl.contains(".gif") || imageUrl.contains(".GIF")) {
				imageFormat = "jpeg";
			}
			String quality = "70";
			// Quality drops from 70 to 50 on 2G or 2G WAP networks.
			if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.NET_2G || NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.NET_2G_WAP) {
				quality = "50";
			}

			int width = optWidth;
			int maxWidth = optWidth;
			// A zero width requests no size at all; optHeight plays no part.
			if (width == 0 || maxWidth == 0) {
				imageUrl = new ImageUrlBuilder(imageUrl).reset().appendProgressive().build(imageFormat, quality);
			} else {
				if (width >= maxWidth) {
					width = maxWidth;
				}
				// Round the width to the nearest multiple of 12
				int rest = width % 12;
				// Example: 100 % 12 is 4, below 6, so the width becomes 96; 102 % 12 is 6, so it
				// becomes 108. Widths 1 to 5 round down to 0 and take the no-size branch.
				if (rest >= 6) {
					width = width - rest + 12;
				} else if (rest > 0) {
					width = width - rest;
				}
				if (width == 0) {
					imageUrl = new ImageUrlBuilder(imageUrl).reset().appendProgressive().build(imageFormat, quality);
				} else {
					imageUrl = new ImageUrlBuilder(imageUrl).reset().appendProgressive().appendSize(String.valueOf(width)).build(imageFormat, quality);
				}
			}
		}

		// Logs only when the url actually changed.
		if (StatLogger.isEnabled() && TextUtils.equals(imageUrl, originUrl) == false) {
			StatLogger.log("optUrl=" + imageUrl);
		}

		return imageUrl;
	}
}
