/*
 * An ImageView that ties its image request to its time on screen. Attaching, finishing a temporary
 * detach or becoming visible runs lockImage. lockImage reloads the stored imageUrl unless the
 * loader reports the view already shows it or a request is pending. Detaching or hiding runs
 * unlockImage, which rebinds the URL through the loader proxy and clears the locked and pending
 * flags. The display methods store the URL, options and listeners that reloadImage later passes to
 * the loader.
 */
package cn.brivovia.library.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ngimageloader.export.NGBitmapChecker;
import com.ngimageloader.export.NGBitmapDrawable;

import cn.brivovia.library.imageloader.ImageLoader.DisplayOptions;
import cn.brivovia.library.imageloader.ImageLoader.LoadingListener;
import cn.brivovia.library.imageloader.ImageLoader.ProgressListener;
import cn.brivovia.library.stat.log.StatLogger;
import jiuyou.lt.R;

public class NGImageView extends ImageView {

    /**
     * This is true between lockImage and unlockImage. Both methods return early on a repeated
     * call, so each side effect runs once per transition.
     */
    private boolean attached = false;
    /**
     * This is true once the loader reports that this view shows imageUrl. While it is true, onDraw
     * and setImageDrawable skip the check.
     */
    private boolean locked = false;
    /**
     * Set by reloadImage when it issues a request and cleared only by unlockImage. It stops a
     * second request for the same URL while one has been issued.
     */
    private volatile boolean loadPending = false;
    public String imageUrl;
    public DisplayOptions displayOptions;
    public LoadingListener loadingListener;
    public ProgressListener progressListener;

    public NGImageView(Context context) {
        super(context);
    }

    public NGImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be this view or an ancestor; any value other than VISIBLE, such as
        // INVISIBLE or GONE, unlocks.
        if (visibility == VISIBLE) {
            lockImage();
        } else {
            unlockImage();
        }
    }

    public NGImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            lockImage();
        } else {
            unlockImage();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        lockImage();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unlockImage();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();

        unlockImage();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();

        lockImage();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Until the view is locked, every draw asks the loader again whether the view shows
        // imageUrl, so the lock takes effect as soon as the loader reports it.
        if (attached) {
            if (!locked && !TextUtils.isEmpty(imageUrl)) {
                locked = ImageLoaderProxy.getInstance().isViewShowingUrl(this, imageUrl);
                if (StatLogger.isDebug()) {
                    StatLogger.trace("%d lock=%s, url=%s", this.hashCode(), String.valueOf(locked), imageUrl);
                }
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    @Deprecated
    public void setImageBitmap(Bitmap bm) {
        // Wrapping the bitmap in an NGBitmapDrawable routes it through the lock check in
        // setImageDrawable.
        setImageDrawable(new NGBitmapDrawable(super.getResources(), bm));
    }

    @Override
    @Deprecated
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attached) {
            // Only drawables that implement NGBitmapChecker trigger the check, such as those built
            // by the displayers in this package; placeholders set through setImageResource do not.
            if (!locked && drawable instanceof NGBitmapChecker && !TextUtils.isEmpty(imageUrl)) {
                locked = ImageLoaderProxy.getInstance().isViewShowingUrl(this, imageUrl);
                if (StatLogger.isDebug()) {
                    StatLogger.trace("%d lock=%s, url=%s", this.hashCode(), String.valueOf(locked), imageUrl);
                }
            }
        }
    }

    @Override
    @Deprecated
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    @Deprecated
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
    }

    @Override
    @Deprecated
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
    }

    private void lockImage() {
        // This runs only on a detached-to-attached transition; with an empty URL the view is
        // marked attached and no request is made.
        if (!attached) {
            attached = true;
            if (!TextUtils.isEmpty(imageUrl)) {
                locked = ImageLoaderProxy.getInstance().isViewShowingUrl(this, imageUrl);

                if (!locked && !loadPending) {
                    reloadImage();
                }

                if (StatLogger.isDebug()) {
                    StatLogger.trace("%d lock=%s, url=%s", this.hashCode(), String.valueOf(locked), imageUrl);
                }
            }
        }
    }

    private void unlockImage() {
        if (attached) {
            attached = false;
            // imageUrl is passed even when it is null or empty. Clearing loadPending here lets the
            // next lockImage issue a fresh request.
            ImageLoaderProxy.getInstance().bindUrlToView(this, imageUrl);
            locked = false;
            loadPending = false;
            if (StatLogger.isDebug()) {
                StatLogger.trace("%d unlock url=%s", this.hashCode(), imageUrl);
            }
        }
    }


    public final void displayImage(String uri, int defaultResId) {
        // The same resource id is passed for all three placeholder arguments.
        DisplayOptions boxOptions = ImageOptions.createOptions(defaultResId, defaultResId, defaultResId);
        this.displayImageWithOptions(ImageLoaderProxy.toFileUri(uri), boxOptions);
    }

    public final void displayAvatar(String uri) {
        this.displayImage(ImageLoaderProxy.toFileUri(uri), R.drawable.user_default_avatar);
    }

    public final void displayImageWithPlaceholder(String uri, int placeHolder) {
        DisplayOptions boxOptions = ImageOptions.avatarOptions(placeHolder, placeHolder, placeHolder);
        this.displayImageWithOptions(ImageLoaderProxy.toFileUri(uri), boxOptions);
    }

    public final void displayGroupImage(String uri) {
        DisplayOptions boxOptions = ImageOptions.avatarOptions(R.drawable.default_pic,
            R.drawable.logo_default_group, R.drawable.default_pic);
        this.displayImageWithOptions(ImageLoaderProxy.toFileUri(uri), boxOptions);
    }

    public final void displayImageWithOptions(String imageUrl, DisplayOptions displayOptions) {
        this.displayImageFull(imageUrl, displayOptions, null, null);
    }

    public final void displayImageWithListener(String imageUrl, DisplayOptions displayOptions,
                                               final LoadingListener loadingListener) {
        this.displayImageFull(imageUrl, displayOptions, loadingListener, null);
    }

    public final void displayImageFull(String imageUrl, DisplayOptions displayOptions,
                                       final LoadingListener loadingListener,
                                       final ProgressListener progressListener) {
        boolean urlChanged = false;
        // A null or empty URL always counts as changed, so it always reaches reloadImage. Showing
        // the same non-empty URL twice while the first request is pending issues only one request.
        if (TextUtils.isEmpty(imageUrl) || !imageUrl.equals(this.imageUrl)) {
            urlChanged = true;
        }
        this.imageUrl = imageUrl;
        this.displayOptions = displayOptions;
        this.loadingListener = loadingListener;
        this.progressListener = progressListener;
        // Options and listeners are replaced before this early return, but a request already
        // issued keeps the ones it was given.
        if (!urlChanged && loadPending) {
            return;
        }

        // 立即调用reloadImage
        reloadImage();
    }

    public final void reloadImage() {
        StatLogger.debug("%d reload url=%s", this.hashCode(), imageUrl);
        // locked is cleared first so that onDraw and setImageDrawable check again after the new
        // request. If the proxy is not initialized, nothing is requested and loadPending keeps its
        // value.
        locked = false;
        ImageLoaderProxy proxy = ImageLoaderProxy.getInstance();
        // 加载器未就绪时不发起加载
        if (proxy.initialized) {
            // Set only when a request is issued, so a later attach or a repeat call with the same
            // URL still loads once the loader is ready.
            loadPending = true;
            proxy.delegate.displayImage(imageUrl, this, displayOptions, loadingListener, progressListener);
        }
    }
}
