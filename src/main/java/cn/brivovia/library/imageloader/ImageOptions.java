/*
 * Supplies DisplayOptions presets for the image loader, all using RGB_565 bitmaps and mostly
 * ScaleMode.FOUR with disk caching, differing in placeholder drawables, memory caching and the
 * displayer that draws the result. Fixed presets are built once in the static block and returned
 * by reference, so every caller shares the same object. Keyed factories memoize their result in
 * optionsCache under the hashCode of a string built from a tag and the arguments, so repeated
 * calls with the same arguments also return one shared object. The remaining factories build a new
 * object on each call, which the caller may change freely.
 */
package cn.brivovia.library.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.SparseArray;

import cn.brivovia.library.imageloader.ImageLoader.DisplayOptions;
import cn.brivovia.library.imageloader.ImageLoader.ScaleMode;

import jiuyou.lt.R;

/**
 * <p>图片载入配置</p>
 *
 */
public final class ImageOptions {

    /**
     * Keys are String.hashCode values of the tag strings built by the factories, not the strings
     * themselves; entries are added on first use and never removed.
     */
    private static SparseArray<DisplayOptions> optionsCache = new SparseArray();

    /**
     * Returns null while nothing is stored for the key, which each caller takes as the signal to
     * build and store the options.
     */
    private static DisplayOptions getCachedOptions(String methodName) {
        return optionsCache.get(methodName.hashCode());
    }

    private static void cacheOptions(String methodName, DisplayOptions options) {
        optionsCache.put(methodName.hashCode(), options);
    }

    // 圆角为10px
    protected static DisplayOptions roundedOptions;

    // 圆角为6px
    protected static DisplayOptions roundedSmallOptions;

    /**
     * Same setup as roundedOptions but drawn with SimpleBitmapDisplayer instead of a rounding
     * displayer; defaultAvatarOptions returns it.
     */
    protected static DisplayOptions cornerOptions;

    /**
     * 圆形图片配置
     */
    protected static DisplayOptions circleOptions;

    /**
     * plainOptions and noFadeOptions end up with identical settings (all three placeholders, disk
     * cache, reset, no displayer) but are separate objects.
     */
    protected static DisplayOptions plainOptions;

    protected static DisplayOptions noFadeOptions;

    /**
     * No placeholders, no disk cache and no reset before loading; returned by
     * defaultNoCacheOptions.
     */
    protected static DisplayOptions noCacheOptions;

    static {
        // One local is reused for every preset, but each block starts from a new DisplayOptions,
        // so no two presets share an object.
        DisplayOptions cloneOptions;

        cloneOptions = new DisplayOptions();
        cloneOptions.failedResId = R.drawable.default_icon_9u;
        cloneOptions.emptyResId = R.drawable.default_icon_9u;
        cloneOptions.cacheOnDisk = true;
        cloneOptions.resetBeforeLoading = true;
        // The value returned by setBitmapConfig is kept, so the later field writes land on
        // whatever object it returns.
        cloneOptions = cloneOptions.setBitmapConfig(Bitmap.Config.RGB_565);
        cloneOptions.scaleType = ScaleMode.FOUR;
        cloneOptions.displayer = new RoundedBitmapDisplayer(10);
        roundedOptions = cloneOptions;

        cloneOptions = new DisplayOptions();
        cloneOptions.failedResId = R.drawable.default_icon_9u;
        cloneOptions.emptyResId = R.drawable.default_icon_9u;
        cloneOptions.cacheOnDisk = true;
        cloneOptions.resetBeforeLoading = true;
        cloneOptions = cloneOptions.setBitmapConfig(Bitmap.Config.RGB_565);
        cloneOptions.scaleType = ScaleMode.FOUR;
        cloneOptions.displayer = new RoundedBitmapDisplayer(6);
        roundedSmallOptions = cloneOptions;

        cloneOptions = new DisplayOptions();
        cloneOptions.failedResId = R.drawable.default_icon_9u;
        cloneOptions.emptyResId = R.drawable.default_icon_9u;
        cloneOptions.cacheOnDisk = true;
        cloneOptions.resetBeforeLoading = true;
        cloneOptions = cloneOptions.setBitmapConfig(Bitmap.Config.RGB_565);
        cloneOptions.scaleType = ScaleMode.FOUR;
        cloneOptions.displayer = new SimpleBitmapDisplayer();
        cornerOptions = cloneOptions;

        // The only static preset that turns on memory caching, and one of the few with a loading
        // placeholder.
        cloneOptions = new DisplayOptions();
        cloneOptions.loadingResId = R.drawable.default_icon_9u;
        cloneOptions.failedResId = R.drawable.default_icon_9u;
        cloneOptions.emptyResId = R.drawable.default_icon_9u;
        cloneOptions.cacheOnDisk = true;
        cloneOptions.resetBeforeLoading = true;
        cloneOptions = cloneOptions.setBitmapConfig(Bitmap.Config.RGB_565);
        cloneOptions.scaleType = ScaleMode.FOUR;
        cloneOptions.cacheInMemory = true;
        cloneOptions.displayer = new CircleBitmapDisplayer();
        circleOptions = cloneOptions;

        cloneOptions = new DisplayOptions();
        cloneOptions.failedResId = R.drawable.default_icon_9u;
        cloneOptions.emptyResId = R.drawable.default_icon_9u;
        cloneOptions.loadingResId = R.drawable.default_icon_9u;
        cloneOptions.cacheOnDisk = true;
        cloneOptions.resetBeforeLoading = true;
        cloneOptions = cloneOptions.setBitmapConfig(Bitmap.Config.RGB_565);
        cloneOptions.scaleType = ScaleMode.FOUR;
        plainOptions = cloneOptions;

        cloneOptions = new DisplayOptions();
        cloneOptions.loadingResId = R.drawable.default_icon_9u;
        cloneOptions.failedResId = R.drawable.default_icon_9u;
        cloneOptions.emptyResId = R.drawable.default_icon_9u;
        cloneOptions.cacheOnDisk = true;
        cloneOptions.resetBeforeLoading = true;
        cloneOptions = cloneOptions.setBitmapConfig(Bitmap.Config.RGB_565);
        cloneOptions.scaleType = ScaleMode.FOUR;
        noFadeOptions = cloneOptions;

        cloneOptions = new DisplayOptions();
        cloneOptions.cacheOnDisk = false;
        cloneOptions.resetBeforeLoading = false;
        cloneOptions = cloneOptions.setBitmapConfig(Bitmap.Config.RGB_565);
        cloneOptions.scaleType = ScaleMode.FOUR;
        noCacheOptions = cloneOptions;
    }

    /**
     * 默认图片
     */
    public static DisplayOptions defaultOptions() {
        // Returns the shared 10px rounded preset; a change made by one caller is seen by every
        // other caller.
        return roundedOptions;
    }

    public static DisplayOptions defaultAvatarOptions() {
        return cornerOptions;
    }

    /**
     * 小图配置
     */
    public static DisplayOptions defaultSmallOptions() {
        return roundedSmallOptions;
    }

    public static DisplayOptions defaultFadeOptions() {
        return noFadeOptions;
    }

    /**
     * 不包含缓存的配置
     */
    public static DisplayOptions defaultNoCacheOptions() {
        return noCacheOptions;
    }

    /**
     * 空配置
     */
    public static DisplayOptions emptyOptions() {
        DisplayOptions options = getCachedOptions("getEmptyImageOptions");
        if (options == null) {
            // Zero ids are skipped by createOptions, so no placeholder is set; memory caching,
            // which createOptions turns on, is switched off before the object is stored under the
            // fixed tag.
            options = createOptions(0, 0, 0);
            options.cacheInMemory = false;
            cacheOptions("getEmptyImageOptions", options);
        }
        return options;
    }

    /**
     * 头像配置
     */
    public static DisplayOptions avatarOptions(int loadingDrawableRes, int failDrawableRes, int emptyDrawableRes) {
        // The ids are appended without separators, e.g. 5, 6 and 0 give
        // "getAvatarImageOptions560"; the stored object keeps memory caching off for all later
        // callers.
        String methodName = "getAvatarImageOptions" + loadingDrawableRes + failDrawableRes + emptyDrawableRes;
        DisplayOptions options = getCachedOptions(methodName);
        if (options == null) {
            options = createOptions(loadingDrawableRes, failDrawableRes, emptyDrawableRes);
            options.cacheInMemory = false;
            cacheOptions(methodName, options);
        }
        return options;
    }

    /**
     * 用户默认图标配置
     */
    public static DisplayOptions userAvatarOptions() {
        // Goes through the memoized rounded path with radius 10, so all callers share one object.
        return roundIconOptions(R.drawable.user_default_avatar,
                R.drawable.user_default_avatar,
                R.drawable.user_default_avatar);
    }

    /**
     * 满足长宽度的配置
     */
    public static DisplayOptions customSizeOptions(int width, int height) {
        return cachedCustomSizeOptions(width, height, 0);
    }

    public static DisplayOptions cachedCustomSizeOptions(int width, int height, int defaultDrawableResId) {
        // The key holds the width, the height and the default drawable id, so each id for a size
        // gets its own entry.
        String methodName = "getCustomSizeImageOption" + width + "-" + height + "-" + defaultDrawableResId;
        DisplayOptions options = getCachedOptions(methodName);
        if (options == null) {
            // The default drawable becomes only the loading placeholder; failure and empty ids
            // stay unset. customSizeOptions(200, 100) is stored under
            // "getCustomSizeImageOption200-100-0".
            options = createOptions(defaultDrawableResId, 0, 0).setTargetSize(width, height);
            cacheOptions(methodName, options);
        }
        return options;
    }

    /**
     * 默认游戏图标样式
     */
    public static DisplayOptions gameIconOptions(Context context) {
        Resources resources = context.getResources();
        // A square target: the same dimension resource gives width and height, and the corner
        // radius also comes from a dimension resource, all read in pixels.
        int iconSize = resources.getDimensionPixelSize(R.dimen.game_icon_width_height);
        return defaultIconOptions(iconSize, iconSize, resources.getDimensionPixelSize(R.dimen.mygame_draw_round_rect));
    }

    public static DisplayOptions defaultIconOptions(int width, int height, int radius) {
        // Only the loading placeholder is set; each call returns a new object, so setTargetSize
        // does not touch other callers' options.
        return createRoundedOptions(R.drawable.default_icon_9u, 0, 0, radius).setTargetSize(width, height);
    }

    public static DisplayOptions singleBackgroundOptions(int width, int height, int defaultResId) {
        // A radius of 0 still installs a RoundedBitmapDisplayer, which then draws square corners.
        return createRoundedOptions(defaultResId, 0, 0, 0).setTargetSize(width, height);

    }

    /**
     * 带缺图内容的圆角图
     */
    public static DisplayOptions defaultIconRoundOptions(int width, int height, int roundRadius) {
        return createRoundedOptions(R.drawable.default_icon_9u, R.drawable.default_icon_9u, R.drawable.default_icon_9u, roundRadius).setTargetSize(width, height);
    }

    /**
     * Like createOptions but with ScaleMode.FIVE and no displayer; not memoized, so each call
     * returns a new object.
     */
    public static DisplayOptions circleSizedOptions(int defaultResId, int failResId, int emptyResId) {
        DisplayOptions options = new DisplayOptions();
        options.cacheOnDisk = true;
        options.resetBeforeLoading = true;
        options.cacheInMemory = true;
        options = options.setBitmapConfig(Bitmap.Config.RGB_565);
        options.scaleType = ScaleMode.FIVE;
        if (defaultResId != 0) {
            options.loadingResId = defaultResId;
        }
        if (failResId != 0) {
            options.failedResId = failResId;
        }
        if (emptyResId != 0) {
            options.emptyResId = emptyResId;
        }
        return options;
    }

    /**
     * 圆角为10px的缓存配置
     */
    public static DisplayOptions roundIconOptions(int defaultResId, int failResId, int emptyResId) {
        return cachedRoundIconOptions(defaultResId, failResId, emptyResId, 10);
    }

    public static DisplayOptions defaultRoundIconOptions() {
        // A zero loading id is skipped when the options are first built, but on later cache hits
        // cachedRoundIconOptions writes the 0 straight into loadingResId.
        return roundIconOptions(0, R.drawable.default_icon_9u, R.drawable.default_icon_9u);
    }

    public static DisplayOptions defaultIconOptionsTiled() {
        return roundIconOptions(
                R.drawable.default_icon_9u,
                R.drawable.default_icon_9u,
                R.drawable.default_icon_9u);
    }

    /**
     * 圆角为4px的图标配置
     */
    public static DisplayOptions roundIcon4Options() {
        return cachedRoundIconOptions(
                R.drawable.default_icon_9u,
                R.drawable.default_icon_9u,
                R.drawable.default_icon_9u,
                4);
    }

    public static DisplayOptions userAvatarRoundOptions(int radius) {
        return cachedRoundIconOptions(R.drawable.user_default_avatar,
                R.drawable.user_default_avatar,
                R.drawable.user_default_avatar,
                radius);
    }

    /**
     * No placeholders and no displayer; a new object per call.
     */
    public static DisplayOptions plainNoRoundOptions() {
        DisplayOptions options = new DisplayOptions();
        options.cacheOnDisk = true;
        options.resetBeforeLoading = true;
        options = options.setBitmapConfig(Bitmap.Config.RGB_565);
        options.scaleType = ScaleMode.FOUR;
        return options;
    }

    /**
     * 默认大图的圆角配置
     */
    public static DisplayOptions defaultPicOptions(int radius) {
        DisplayOptions options = new DisplayOptions();
        options.failedResId = R.drawable.default_pic;
        options.loadingResId = R.drawable.default_pic;
        options.emptyResId = R.drawable.default_pic;
        options.cacheOnDisk = true;
        options.resetBeforeLoading = true;
        options = options.setBitmapConfig(Bitmap.Config.RGB_565);
        options.scaleType = ScaleMode.FOUR;
        options.displayer = new RoundedBitmapDisplayer(radius);
        return options;
    }

    /**
     * 9patch默认大图的圆角配置
     */
    public static DisplayOptions defaultPic9patchOptions(int radius) {
        DisplayOptions options = new DisplayOptions();
        options.failedResId = R.drawable.default_pic_9patch;
        options.loadingResId = R.drawable.default_pic_9patch;
        options.emptyResId = R.drawable.default_pic_9patch;
        options.cacheOnDisk = true;
        options.resetBeforeLoading = true;
        options = options.setBitmapConfig(Bitmap.Config.RGB_565);
        options.scaleType = ScaleMode.FOUR;
        options.displayer = new RoundedBitmapDisplayer(radius);
        return options;
    }

    /**
     * bbs图片配置
     */
    public static DisplayOptions bbsImageOptions(int width, int height) {
        DisplayOptions options = new DisplayOptions();
        options.failedResId = R.drawable.bbs_icon_imgloading;
        options.loadingResId = R.drawable.bbs_icon_imgloading;
        options.emptyResId = R.drawable.bbs_icon_imgloading;
        options.cacheOnDisk = true;
        options.resetBeforeLoading = true;
        options = options.setBitmapConfig(Bitmap.Config.RGB_565);
        options.scaleType = ScaleMode.FOUR;
        // The width and height go to CornerBitmapDisplayer, not to setTargetSize.
        options.displayWhenFinished = true;
        options.displayer = new CornerBitmapDisplayer(width, height);
        return options;
    }

    /**
     * 圆角为10px的新建配置(不缓存)
     */
    public static DisplayOptions newRoundedOptions() {
        // Mirrors the shared roundedOptions settings field for field, so a caller can modify the
        // result without affecting anyone else.
        DisplayOptions options = new DisplayOptions();
        options.failedResId = R.drawable.default_icon_9u;
        options.emptyResId = R.drawable.default_icon_9u;
        options.cacheOnDisk = true;
        options.resetBeforeLoading = true;
        options = options.setBitmapConfig(Bitmap.Config.RGB_565);
        options.scaleType = ScaleMode.FOUR;
        options.displayer = new RoundedBitmapDisplayer(10);
        return options;
    }

    public static DisplayOptions plainDefaultOptions() {
        DisplayOptions options = new DisplayOptions();
        options.failedResId = R.drawable.default_icon_9u;
        options.emptyResId = R.drawable.default_icon_9u;
        options.cacheOnDisk = true;
        options.resetBeforeLoading = true;
        options = options.setBitmapConfig(Bitmap.Config.RGB_565);
        options.scaleType = ScaleMode.FOUR;
        return options;
    }

    /**
     * Unlike createRoundedOptions, this turns on memory caching and sets no displayer.
     */
    public static DisplayOptions createOptions(int defaultResId, int failResId, int emptyResId) {
        DisplayOptions options = new DisplayOptions();
        options.cacheOnDisk = true;
        options.resetBeforeLoading = true;
        options.cacheInMemory = true;
        options = options.setBitmapConfig(Bitmap.Config.RGB_565);
        options.scaleType = ScaleMode.FOUR;
        // A zero id means "not given": the field keeps the value DisplayOptions starts with.
        if (defaultResId != 0) {
            options.loadingResId = defaultResId;
        }
        if (failResId != 0) {
            options.failedResId = failResId;
        }
        if (emptyResId != 0) {
            options.emptyResId = emptyResId;
        }
        return options;
    }

    /**
     * Leaves cacheInMemory at its DisplayOptions starting value, unlike createOptions.
     */
    public static DisplayOptions createRoundedOptions(int defaultResId, int failResId, int emptyResId, int roundRadiusInPixel) {
        DisplayOptions options = new DisplayOptions();
        options.cacheOnDisk = true;
        options.resetBeforeLoading = true;
        options = options.setBitmapConfig(Bitmap.Config.RGB_565);
        options.scaleType = ScaleMode.FOUR;
        options.displayer = new RoundedBitmapDisplayer(roundRadiusInPixel);
        if (defaultResId != 0) {
            options.loadingResId = defaultResId;
        }
        if (failResId != 0) {
            options.failedResId = failResId;
        }
        if (emptyResId != 0) {
            options.emptyResId = emptyResId;
        }
        return options;
    }

    public static DisplayOptions cachedRoundIconOptions(int loadingDrawableRes, int failDrawableRes, int emptyDrawableRes, int radius) {
        // Loading 5, fail 6, empty 7 and radius 10 give the key
        // "getSimpleRoundIconImageOption56710".
        String methodName = "getSimpleRoundIconImageOption" + loadingDrawableRes + failDrawableRes + emptyDrawableRes + radius;
        DisplayOptions options = getCachedOptions(methodName);
        // On a hit the shared object is rewritten with the given ids, cache flags and a new
        // displayer, undoing a caller's changes to those fields while bitmap config, scale type
        // and any other field stay as they are; zero ids are written as given here, whereas
        // createRoundedOptions skips them.
        if (options != null) {
            options.loadingResId = loadingDrawableRes;
            options.failedResId = failDrawableRes;
            options.emptyResId = emptyDrawableRes;
            options.cacheOnDisk = true;
            options.resetBeforeLoading = true;
            options.displayer = new RoundedBitmapDisplayer(radius);
        } else {
            options = createRoundedOptions(loadingDrawableRes, failDrawableRes, emptyDrawableRes, radius);
            cacheOptions(methodName, options);
        }
        return options;
    }
}
