/*
 * Image loader callback for one image tag in a Spannable. Each outcome places an ImageSpan over
 * the tag's fixed start..end range: first a loading placeholder, then the loaded bitmap or the
 * bbs_icon_mapcracking drawable. When the URL list is given, each placement also adds an
 * ImageGallerySpan with the resized URL and that list. When an EditText is given, it queues a
 * SetTextTask to push the updated text and caret. Each call adds new span objects and removes
 * none.
 */
package cn.brivovia.gamemanager.forum.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;

import cn.brivovia.gamemanager.forum.view.span.ImageGallerySpan;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.imageloader.ImageSize;
import cn.brivovia.library.network.NetImageHelper;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

import com.ngimageloader.export.NGBitmapDrawable;

import java.util.List;

import jiuyou.lt.R;

final class SpanImageLoadingListener implements ImageLoader.LoadingListener {
    final Context context;
    final Spannable spannable;
    /**
     * Character range of the matched tag in spannable. Every span goes exactly here with
     * SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge stays outside it.
     */
    final int start, end;
    /**
     * Shared list handed to every ImageGallerySpan; null means no gallery span is added.
     */
    final List imageUrls;
    /**
     * The ImageUrlHelper.resize300 form of the URL, not the URL being loaded.
     */
    final String resizedUrl;
    final EditText editText;
    final int selection;

    SpanImageLoadingListener(Context context, Spannable spannable, int spanStart, int spanEnd, List imgUrls, String orgUrl, EditText editText, int selection) {
        this.context = context;
        this.spannable = spannable;
        start = spanStart;
        end = spanEnd;
        imageUrls = imgUrls;
        resizedUrl = orgUrl;
        this.editText = editText;
        this.selection = selection;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        // Decodes the placeholder from resources on every call; a null bitmap or a null display
        // size skips all updates.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.bbs_icon_imgloading);
        ImageSize size = NetImageHelper.getDisplaySize(bitmap, context);

        if (bitmap != null && size != null) {
            NGBitmapDrawable drawable = new NGBitmapDrawable(bitmap);
            // Bounds must be set or the ImageSpan draws nothing; the size comes from
            // NetImageHelper.getDisplaySize for this bitmap and context.
            drawable.setBounds(0, 0, size.width, size.height);
            ImageSpan span = new ImageSpan(drawable);
            spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (imageUrls != null) {
                ImageGallerySpan bgs = new ImageGallerySpan(resizedUrl, imageUrls);
                spannable.setSpan(bgs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (editText != null) {
                SetTextTask setTextTask = new SetTextTask("ForumUtil[setImg]",
                        TaskPriority.NORMAL, editText, spannable, selection);
                // The EditText is updated from the queued task at NORMAL priority rather than
                // directly here.
                TaskExecutor.execute(setTextTask);
            }
        }
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view) {
        // Same steps as onLoadingStarted, using the failure drawable.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.bbs_icon_mapcracking);
        ImageSize size = NetImageHelper.getDisplaySize(bitmap, context);

        if (bitmap != null && size != null) {
            NGBitmapDrawable drawable = new NGBitmapDrawable(bitmap);
            drawable.setBounds(0, 0, size.width, size.height);
            ImageSpan span = new ImageSpan(drawable);
            spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (imageUrls != null) {
                ImageGallerySpan bgs = new ImageGallerySpan(resizedUrl, imageUrls);
                spannable.setSpan(bgs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (editText != null) {
                SetTextTask setTextTask = new SetTextTask("ForumUtil[setImg]",
                        TaskPriority.NORMAL, editText, spannable, selection);
                TaskExecutor.execute(setTextTask);
            }
        }
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Nothing is placed unless cacheBitmap accepts the bitmap, so a refused bitmap leaves the
        // earlier placeholder span showing.
        if (ImageLoaderProxy.getInstance().cacheBitmap(bitmap)) {
            ImageSize size = NetImageHelper.getDisplaySize(bitmap, context);

            if (bitmap != null && size != null) {
                NGBitmapDrawable drawable = new NGBitmapDrawable(bitmap);
                drawable.setBounds(0, 0, size.width, size.height);
                ImageSpan span = new ImageSpan(drawable);
                spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (imageUrls != null) {
                    ImageGallerySpan bgs = new ImageGallerySpan(resizedUrl, imageUrls);
                    spannable.setSpan(bgs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (editText != null) {
                    SetTextTask setTextTask = new SetTextTask("ForumUtil[setImg]",
                            TaskPriority.NORMAL, editText, spannable, selection);
                    TaskExecutor.execute(setTextTask);
                }
            }
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        // Reuses the first bitmap cached for this URI if cacheBitmap accepts it; otherwise it
        // falls back to the failure drawable and then follows the same placement steps.
        List<Bitmap> cache = ImageLoaderProxy.getInstance().getCachedBitmaps(imageUri);

        Bitmap bitmap = null;

        if (cache != null && !cache.isEmpty()) {
            if (ImageLoaderProxy.getInstance().cacheBitmap(cache.get(0))) {
                bitmap = cache.get(0);
            }
        }

        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bbs_icon_mapcracking);
        }

        ImageSize size = NetImageHelper.getDisplaySize(bitmap, context);

        if (bitmap != null && size != null) {
            NGBitmapDrawable drawable = new NGBitmapDrawable(bitmap);
            drawable.setBounds(0, 0, size.width, size.height);
            ImageSpan span = new ImageSpan(drawable);
            spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (imageUrls != null) {
                ImageGallerySpan bgs = new ImageGallerySpan(resizedUrl, imageUrls);
                spannable.setSpan(bgs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (editText != null) {
                SetTextTask setTextTask = new SetTextTask("ForumUtil[setImg]",
                        TaskPriority.NORMAL, editText, spannable, selection);
                TaskExecutor.execute(setTextTask);
            }
        }
    }
}
