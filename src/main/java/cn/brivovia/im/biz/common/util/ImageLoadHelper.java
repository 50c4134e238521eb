/*
 * Decides which URL an image view loads and which placeholders it shows, with a data-saving mode
 * for mobile networks. displayImageSaveFlow uses the saveFlow flag, the network state and the
 * image cache to choose between the original, the fallback or no image. loadImage then resolves a
 * file URI, preferring a cached fallback, picks placeholder options, and hands both to the view
 * along with a ClickableImageListener before calling reloadImage. The saveFlowEnabled flag changes
 * only when loadSaveFlowSetting runs.
 */
package cn.brivovia.im.biz.common.util;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.common.callback.ImageUrlHelper;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;

import jiuyou.lt.R;

public final class ImageLoadHelper {

    private static boolean saveFlowEnabled = false;

    /**
     * 显示头像图片
     */
    public static void displayImage(NGImageView imageView, String url) {
        // Ignores the save-flow setting and loads the URL directly with avatar placeholders.
        imageView.displayImageWithOptions(url, ImageOptions.avatarOptions(0,
                R.drawable.logo_default_group, R.drawable.default_pic));
    }

    /**
     * Passes saveFlow false and noLoadingIcon false, so the loading placeholder is always shown.
     */
    private static void displayImageWithFallback(NGImageView imageView, String originUrl, String fallbackUrl) {
        loadImage(imageView, originUrl, fallbackUrl, false, false);
    }

    /**
     * 加载图片，saveFlow为true时只显示默认图片
     */
    private static void loadImage(final NGImageView imageView, String originUrl, String fallbackUrl, boolean saveFlow,
                                  boolean noLoadingIcon) {
        // The URL stays null when saveFlow is set or when no URL is given; the view then
        // shows only the placeholder drawables.
        String url = null;

        if (!saveFlow) {
            // 如果originUrl和fallbackUrl都存在
            if (!TextUtils.isEmpty(fallbackUrl) && !TextUtils.isEmpty(originUrl)) {
                // 先取fallbackUrl的缓存图片
                if (ImageLoaderProxy.getInstance().isUrlCached(fallbackUrl)) {
                    url = ImageLoaderProxy.toFileUri(fallbackUrl);
                }

                // 若缓存的图片不存在，则尝试取原图
                if (url == null) {
                    url = ImageLoaderProxy.toFileUri(originUrl);
                }
            }
            // 只有fallbackUrl存在
            else if (!TextUtils.isEmpty(fallbackUrl)) {
                if (ImageLoaderProxy.getInstance().isUrlCached(fallbackUrl)) {
                    url = ImageLoaderProxy.toFileUri(fallbackUrl);
                } else {
                    url = ImageLoaderProxy.toFileUri(ImageUrlHelper.toLarge(fallbackUrl));
                }
            }
            // 只有originUrl存在
            else if (!TextUtils.isEmpty(originUrl)) {
                url = ImageLoaderProxy.toFileUri(originUrl);
            }
        }

        // 在节省流量模式下，显示默认图片
        ImageLoader.DisplayOptions displayOptions = null;
        // Save-flow uses its own placeholder in all three slots. noLoadingIcon passes 0 as the
        // first one, so no placeholder shows while loading.
        if (saveFlow) {
            displayOptions = ImageOptions.circleSizedOptions(R.drawable.bg_save_flow_default,
                    R.drawable.bg_save_flow_default, R.drawable.bg_save_flow_default);
        } else if (!noLoadingIcon) {
            displayOptions = ImageOptions.circleSizedOptions(R.drawable.icon_im_image_msg_default,
                    R.drawable.icon_im_image_msg_default, R.drawable.icon_im_image_msg_default);
        } else {
            // 第一个参数为0，不设置该默认图标
            displayOptions = ImageOptions.circleSizedOptions(0, R.drawable.icon_im_image_msg_default,
                    R.drawable.icon_im_image_msg_default);
        }

        ClickableImageListener listener = new ClickableImageListener();
        imageView.imageUrl = url;
        imageView.displayOptions = displayOptions;
        imageView.loadingListener = listener;
        // Cleared so that a progress listener set on this view by an earlier caller is dropped.
        imageView.progressListener = null;
        imageView.reloadImage();
    }

    public static void displayImageSaveFlow(final NGImageView imageView, String originUrl, String fallbackUrl,
                                            boolean saveFlow, boolean noLoadingIcon) {
        BrivoViaClientApplication instance = BrivoViaClientApplication.getInstance();
        // Data saving applies only when the flag is on, a network is present and it is not Wi-Fi.
        // Otherwise, for example when saveFlow is true on Wi-Fi, the normal load at the end runs.
        if (saveFlow && NetworkUtil.isNetworkAvailable(instance)
                && NetworkUtil.getNetworkType(instance) != NetworkType.WIFI) {

            // Both URLs are passed on, so if the fallback is also cached, loadImage still shows
            // the fallback instead of the original.
            if (ImageLoaderProxy.getInstance().isUrlCached(originUrl)) {
                displayImageWithFallback(imageView, originUrl, fallbackUrl);
            } else if (ImageLoaderProxy.getInstance().isUrlCached(fallbackUrl)) {
                // A null original sends loadImage to its fallback-only branch, which finds this
                // URL cached.
                displayImageWithFallback(imageView, null, fallbackUrl);
            } else {
                // Nothing is cached, so no URL is loaded and the save-flow placeholder is shown.
                loadImage(imageView, null, null, true, noLoadingIcon);
            }
            return;
        }
        loadImage(imageView, originUrl, fallbackUrl, false, noLoadingIcon);
    }

    public static boolean isSaveFlowEnabled() {
        return saveFlowEnabled;
    }

    /**
     * Reads "pref_receive_im_save_flow" from the "brivovia_im" file, default false; the result is
     * held in a static until this runs again.
     */
    public static void loadSaveFlowSetting(Context ctx) {
        saveFlowEnabled = ctx.getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS)
                .getBoolean("pref_receive_im_save_flow", false);
    }

    public static String getImageUrl(String url) {
        return ImageLoaderProxy.toFileUri(url);
    }
}
