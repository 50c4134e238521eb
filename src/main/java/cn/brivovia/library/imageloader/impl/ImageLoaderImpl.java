/*
 * Implements the app's ImageLoader contract by delegating to the shared NGImageLoader instance.
 * Each call converts the app's DisplayOptions, ImageSize and listener types into the library's
 * types. init must run first: it configures the library, subscribes FlexParamListener to
 * flex-param changes and schedules RequestOptRefresher for five seconds later. Both helpers
 * rewrite requestOpt. buildDisplayOptions reads requestOpt for every request that has no optimizer
 * of its own, so changing it turns URL rewriting on or off for later requests.
 */
package cn.brivovia.library.imageloader.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.imageloader.CacheFileReader;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageSize;
import cn.brivovia.library.stat.log.StatLogger;

import com.ngimageloader.export.IImageLoader;
import com.ngimageloader.export.NGDisplayImageOptions;
import com.ngimageloader.export.NGImageLoader;
import com.ngimageloader.export.NGImageLoaderConfiguration;
import com.ngimageloader.export.NGImageLoadingListener;
import com.ngimageloader.export.NGImageLoadingProgressListener;
import com.ngimageloader.export.NGImageRequestOpt;
import com.ngimageloader.export.NGImageScaleType;
import com.ngimageloader.export.NGImageSize;
import com.ngimageloader.export.NGQueueProcessingType;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class ImageLoaderImpl extends ImageLoader {
	/**
	 * A single UrlOptimizer is shared; both helpers assign this same object back when the config
	 * switch is on.
	 */
	static final NGImageRequestOpt defaultRequestOpt = new UrlOptimizer();

	private IImageLoader imageLoader = NGImageLoader.getInstance();
	private NotificationListener flexParamListener = new FlexParamListener(this);
	/**
	 * Starts enabled before any config is read; null means requests without their own optimizer
	 * get no URL rewriting.
	 */
	NGImageRequestOpt requestOpt = defaultRequestOpt;

	@Override
	public final void init(Context context) {
		// Library logging is only ever switched on here, following StatLogger's flag; it is never
		// turned off.
		if (StatLogger.isEnabled()) imageLoader.setLogSwitch(true);

		// Full configuration
		NGImageLoaderConfiguration config = new NGImageLoaderConfiguration.Builder(context).denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(NGQueueProcessingType.LIFO)
				.memoryCacheExtraOptions(1000, 1000).build();
		// Initialize ImageLoader with configuration
		imageLoader.init(context, config);

		// Register FlexParamListener
		Framework.getInstance().getNavigator().registerNotification("base_biz_flex_param_changes", flexParamListener);

		// Refresh RequestOpt in 5 seconds
		TaskExecutor.executeDelayed(5000, new RequestOptRefresher(this));
	}

	@Override
	public final void resumeAll() {
		imageLoader.resume();
	}

	@Override
	public final void pauseAll() {
		imageLoader.pause();
	}

	@Override
	public final boolean isLoadingAllowed() {
		return imageLoader.isRunning();
	}

	@Override
	public final void loadImageWithOptions(final String uri, final DisplayOptions options) {
		// This only evicts the memory-cache entry for uri at the options' target size; options
		// must be non-null.
		imageLoader.removeMemoryCache(uri, new NGImageSize(options.targetWidth, options.targetHeight));
	}

	@Override
	public final boolean shouldReloadImage(ImageView imageView, final DisplayOptions options, final String newImageUri) {
		// True only for a non-empty uri that is already in the memory cache at the options' target
		// size.
		return (TextUtils.isEmpty(newImageUri) == false) && (imageLoader.isCacheInMemory(new NGImageSize(options.targetWidth, options.targetHeight), newImageUri));
	}

	@Override
	public final boolean isUrlCached(String uri) {
		return (TextUtils.isEmpty(uri) == false) && (imageLoader.isCacheInDisk(uri));
	}

	@Override
	public final String getCacheKey(String uri) {
		// Stays null for an empty uri or a missing disk-cache file; otherwise it is whatever
		// CacheFileReader.FILE reads from that file's path.
		String key = null;

		if (TextUtils.isEmpty(uri) == false) {
			File cacheFile = imageLoader.getDiskCacheFile(uri);
			if (cacheFile != null && cacheFile.exists()) {
				key = CacheFileReader.FILE.read(cacheFile.getAbsolutePath());
			}
		}

		return key;
	}

	@Override
	public final boolean isFileCached(String uri, String filePath) {
		// An empty uri returns false without touching the cache; otherwise the result is
		// save2DiskCache's outcome for filePath under uri.
		return (TextUtils.isEmpty(uri) == false) && imageLoader.save2DiskCache(uri, filePath);
	}

	@Override
	public final void displayImage(final String imageUri, ImageView imageView, final DisplayOptions options, final LoadingListener listener, final ProgressListener progressListener) {
		imageLoader.displayImage(imageUri, imageView, buildDisplayOptions(options), toLoadingListener(listener), toProgressListener(progressListener));
	}

	@Override
	public final void loadImageWithListener(String uri, ImageSize imageSize, DisplayOptions options, final LoadingListener listener, final ProgressListener progressListener) {
		// An explicit imageSize wins. The options' size is used only when both sides are positive,
		// so 0x200 leaves targetSize null for the library call.
		NGImageSize targetSize = null;

		if (imageSize != null) {
			targetSize = new NGImageSize(imageSize.width, imageSize.height);
		} else if (options != null && options.targetWidth > 0 && options.targetHeight > 0) {
			targetSize = new NGImageSize(options.targetWidth, options.targetHeight);
		}

		imageLoader.loadBitmap(uri, targetSize, buildDisplayOptions(options), toLoadingListener(listener), toProgressListener(progressListener));
	}

	@Override
	public final Bitmap loadBitmap(String uri, ImageSize imageSize, DisplayOptions options) {
		// Same size rule as loadImageWithListener, but the bitmap comes back synchronously rather
		// than through listeners.
		NGImageSize targetSize = null;

		if (imageSize != null) {
			targetSize = new NGImageSize(imageSize.width, imageSize.height);
		} else if (options != null && options.targetWidth > 0 && options.targetHeight > 0) {
			targetSize = new NGImageSize(options.targetWidth, options.targetHeight);
		}

		return imageLoader.loadBitmapSync(uri, targetSize, buildDisplayOptions(options));
	}

	@Override
	public final void loadImage(final String imageUri, final LoadCallback callback) {
		// No target size is passed, and the adapter reports imageUri rather than any uri the
		// library supplies; a null callback is tolerated there.
		imageLoader.downloadImage(imageUri, null, new DownloadListenerAdapter(this, callback, imageUri));
	}

	@Override
	public final void cancelDisplayTask(ImageView imageView) {
		imageLoader.cancelDisplayTask(imageView);
	}

	@Override
	public final File getCacheFile(String uri) {
		// An empty uri yields null without asking the disk cache.
		return TextUtils.isEmpty(uri) ? null : imageLoader.getDiskCacheFile(uri);
	}

	private NGDisplayImageOptions buildDisplayOptions(DisplayOptions options) {
		if (options == null) {
			return null;
		} else {
			NGDisplayImageOptions.Builder builder = new NGDisplayImageOptions.Builder().showImageOnLoading(options.loadingResId).showImageForEmptyUri(options.emptyResId)
					.showImageOnFail(options.failedResId).resetViewBeforeLoading(options.resetBeforeLoading).cacheInMemory(options.cacheInMemory).cacheOnDisk(options.cacheOnDisk);

			{// Transform ScaleMode
				NGImageScaleType type = null;
				int scaleType = options.scaleType;
				// Each ScaleMode constant maps to one library scale type; any unrecognised value
				// falls back to IN_SAMPLE_POWER_OF_2, the same as THREE.
				if (scaleType == ScaleMode.ONE) {
					type = NGImageScaleType.NONE;
				} else if (scaleType == ScaleMode.TWO) {
					type = NGImageScaleType.NONE_SAFE;
				} else if (scaleType == ScaleMode.THREE) {
					type = NGImageScaleType.IN_SAMPLE_POWER_OF_2;
				} else if (scaleType == ScaleMode.FOUR) {
					type = NGImageScaleType.IN_SAMPLE_INT;
				} else if (scaleType == ScaleMode.FIVE) {
					type = NGImageScaleType.EXACTLY;
				} else if (scaleType == ScaleMode.SIX) {
					type = NGImageScaleType.EXACTLY_STRETCHED;
				} else {
					type = NGImageScaleType.IN_SAMPLE_POWER_OF_2;
				}
				builder.imageScaleType(type);
			}

			// options.displayWhenFinished is what sets considerExifParams here.
			builder.decodingOptions(options.decodingOptions).delayBeforeLoading(options.delayBeforeLoading).considerExifParams(options.displayWhenFinished)
					.extraForDownloader(options.extraData);

			// A per-request optimizer overrides the shared requestOpt, which may itself be null
			// while the switch is off.
			if (options.requestOpt != null) {
				builder.imageRequesetOpt(options.requestOpt);
			} else {
				builder.imageRequesetOpt(requestOpt);
			}

			// Preprocessor and displayer are set only when given, so otherwise the builder keeps
			// its own values.
			if (options.preProcessor != null) {
				builder.preProcessor(options.preProcessor);
			}

			if (options.displayer != null) {
				builder.displayer(options.displayer);
			}

			return builder.build();
		}
	}

	private NGImageLoadingProgressListener toProgressListener(ProgressListener listener) {
		// A null listener stays null instead of being wrapped, so the adapters are never built
		// around null.
		return listener == null ? null : new ProgressListenerAdapter(this, listener);
	}

	private NGImageLoadingListener toLoadingListener(LoadingListener listener) {
		return listener == null ? null : new LoadingListenerAdapter(this, listener);
	}

	@Override
	public final List<Bitmap> getCachedBitmaps(String uri) {
		return imageLoader.getMatchingCachedBitmaps(uri);
	}

	@Override
	public final boolean isViewShowingUrl(ImageView imageView, String uri) {
		return imageLoader.lockBitmap(imageView, uri);
	}

	@Override
	public final void bindUrlToView(ImageView imageView, String uri) {
		imageLoader.unlockBitmap(imageView, uri);
	}

	@Override
	public final boolean cacheBitmap(Bitmap bitmap) {
		return imageLoader.lockBitmap(bitmap);
	}

	@Override
	public final void recycleBitmap(Bitmap bitmap) {
		imageLoader.unlockBitmap(bitmap);
	}

	@Override
	public final boolean setRequestHeaders(Map<String, String> headers) {
		return imageLoader.getStatData(headers);
	}
}
