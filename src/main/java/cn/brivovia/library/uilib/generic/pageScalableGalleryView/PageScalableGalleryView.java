/*
 * Full-screen picture gallery built on a pager of zoomable pages. It has top and bottom bars, an
 * "n/total" index, and back, rotate, save and confirm buttons. The inner adapter inflates one page
 * per picture and loads it, thumbnail first when one exists. It sends taps to tapListener and uses
 * scale changes to turn pager swiping off while a picture is zoomed in. Selecting a page resets
 * rotation and zoom. confirm() writes the current picture, rotated, to a JPEG in the cache
 * directory.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.slidingmenu.SlidingMenuModel;
import cn.brivovia.library.uilib.generic.ControllableViewPager;
import cn.brivovia.library.util.imagezoom.ImageViewTouch;
import cn.brivovia.library.util.imagezoom.ImageViewTouchBase;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

import jiuyou.lt.R;

/**
 * 可缩放、可旋转的图片浏览控件：左右翻页，双指缩放，单击回调，顶部显示序号，可保存当前图片。
 */
public class PageScalableGalleryView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    public interface OnTapListener {
        void onTap();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnImageClickListener {
        void onImageClick();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * pagingEnabled on this pager is recalculated after every load and scale change. It is true
     * only when there are at least two pictures and the current one is not zoomed in.
     */
    public ControllableViewPager viewPager;
    public View topBar;
    public View bottomBar;
    public View progressView;
    public OnTapListener tapListener;
    public OnCloseListener closeListener;
    public OnConfirmListener confirmListener;
    /** False while the current picture is zoomed in. */
    public boolean isOriginalScale = true;
    /** Rotation of the current picture in degrees (0, 90, 180, 270). */
    public float rotationDegrees;
    /** Where confirm() wrote the (rotated) current picture; null before. */
    public String confirmedPath;

    private TextView indexView;
    /**
     * One set of display options shared by every page load.
     */
    private final ImageLoader.DisplayOptions displayOptions = ImageOptions.plainNoRoundOptions();

    public PageScalableGalleryView(Context context) {
        this(context, null);
    }

    public PageScalableGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The findViewById lookups below depend on the ids in this layout. A missing id would make
        // the click wiring throw.
        inflate(context, R.layout.page_scale_gallery_view, this);
        viewPager = (ControllableViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(this);
        topBar = findViewById(R.id.rl_preview_title);
        bottomBar = findViewById(R.id.gallery_bottom_bar);
        progressView = findViewById(R.id.gallery_progress);
        indexView = (TextView) findViewById(R.id.gallery_index);
        findViewById(R.id.btn_comm_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        // Each button handler receives this view, so it can reach its fields and methods.
        findViewById(R.id.gallery_rotate).setOnClickListener(new RotateClickListener(this));
        findViewById(R.id.gallery_save).setOnClickListener(new SaveImageClickListener(this));
        findViewById(R.id.gallery_confirm).setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * Every URL becomes a model without a thumbnail, so each page loads its full picture directly.
     * Passing from 0 keeps the confirm button hidden.
     */
    public void setImageUrls(List<String> urls) {
        List<SlidingMenuModel> items = new ArrayList<SlidingMenuModel>();
        for (String url : urls) {
            SlidingMenuModel item = new SlidingMenuModel();
            item.url = url;
            items.add(item);
        }
        setImages(items, 0);
    }

    /** from: where the pictures come from; 1 shows the confirm button (pick a picture). */
    public void setImages(List<? extends SlidingMenuModel> items, int from) {
        // The list is copied, so later changes to the caller's list do not alter the pages.
        // Swiping is allowed only with two or more pictures.
        viewPager.setAdapter(new PageScalableGalleryViewAdapter(this, new ArrayList<SlidingMenuModel>(items)));
        viewPager.pagingEnabled = items.size() > 1;
        findViewById(R.id.gallery_confirm).setVisibility(from == 1 ? VISIBLE : GONE);
        // The index starts at "1/n" no matter which page the pager keeps.
        updateIndex(0);
    }

    public void setCurrentItem(int index) {
        // Jumps without animation and sets the index directly as well.
        viewPager.setCurrentItem(index, false);
        updateIndex(index);
    }

    /**
     * Returns null when no gallery adapter is set or the current position falls outside the item
     * list, for example when the list is empty.
     */
    public String getCurrentImageUrl() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (!(adapter instanceof PageScalableGalleryViewAdapter)) {
            return null;
        }
        List<SlidingMenuModel> items = ((PageScalableGalleryViewAdapter) adapter).items;
        int i = viewPager.getCurrentItem();
        return i >= 0 && i < items.size() ? items.get(i).url : null;
    }

    /** Zooms the current picture back to fit the screen. */
    public void resetScale() {
        // Animates back to the minimum scale over 200 ms. Swiping comes back only when the adapter
        // has more than one page.
        ImageViewTouch image = currentImage();
        if (image != null) {
            image.zoomTo(image.getMinScale(), 200);
        }
        isOriginalScale = true;
        viewPager.pagingEnabled = viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1;
    }

    /** Writes the current picture, turned by rotationDegrees, to a file and hides the progress. */
    public void confirm() {
        // Only pictures backed by a BitmapDrawable are saved. In every other case the method just
        // hides the progress view.
        ImageViewTouch image = currentImage();
        Drawable drawable = image != null ? image.getDrawable() : null;
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Multiples of 360, including 0, skip rotation. For 90 or 270, a rotated copy is
            // created with width and height swapped.
            if (rotationDegrees % 360 != 0) {
                Matrix m = new Matrix();
                m.postRotate(rotationDegrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            }
            // The file name is fixed, so each confirm overwrites the previous file.
            File file = new File(getContext().getCacheDir(), "gallery_confirm.jpg");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // JPEG at quality 90. confirmedPath is only assigned when the stream opens and
                // compress returns without throwing.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                confirmedPath = file.getAbsolutePath();
            } catch (Exception e) {
                // The failure is logged and not rethrown, so confirmedPath keeps any earlier value
                // and the progress view is still hidden.
                StatLogger.error("PageScalableGalleryView# confirm failed: " + e);
            } finally {
                try {
                    // Closing happens in finally so the stream is released on failure too. Errors
                    // on close are ignored.
                    if (out != null) out.close();
                } catch (Exception ignored) {
                }
            }
        }
        progressView.setVisibility(GONE);
    }

    /** Drops the pages and their pictures. */
    public void release() {
        // With a null adapter the pager destroys its pages, and destroyItem clears each page's
        // listeners.
        viewPager.setAdapter(null);
    }

    /**
     * Reads the page the adapter last marked as primary. Returns null when there is no gallery
     * adapter or no page has been marked yet.
     */
    private ImageViewTouch currentImage() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof PageScalableGalleryViewAdapter) {
            View current = ((PageScalableGalleryViewAdapter) adapter).currentView;
            if (current != null) {
                return (ImageViewTouch) current.findViewById(R.id.img_view);
            }
        }
        return null;
    }

    private void updateIndex(int position) {
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        // For position 2 of 5 the index reads "3/5". With no pages it is blank.
        indexView.setText(count > 0 ? (position + 1) + "/" + count : "");
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The image reported by currentImage() loses its rotation and zooms to its minimum scale
        // over 100 ms. The rotation and scale fields reset even when no image is found.
        ImageViewTouch image = currentImage();
        if (image != null) {
            image.setImageRotation(0);
            image.zoomTo(image.getMinScale(), 100);
        }
        rotationDegrees = 0;
        isOriginalScale = true;
        updateIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Non-static inner class, so it reads the outer view's fields, such as tapListener and
     * viewPager, directly.
     */
    public class PageScalableGalleryViewAdapter extends PagerAdapter
            implements ImageViewTouch.OnSingleTapListener, ImageViewTouch.OnScaleChangeListener {

        final PageScalableGalleryView owner;
        final List<SlidingMenuModel> items;
        /**
         * The view of the page the pager currently shows, or null until setPrimaryItem first runs.
         */
        View currentView;

        PageScalableGalleryViewAdapter(PageScalableGalleryView owner, List<SlidingMenuModel> items) {
            this.owner = owner;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and then added to the pager. Each page layout supplies
            // img_view and progress_bar.
            View item = inflate(getContext(), R.layout.page_scale_gallery_item_view, null);
            container.addView(item);
            ImageViewTouch image = (ImageViewTouch) item.findViewById(R.id.img_view);
            image.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            image.setScaleType(ImageView.ScaleType.MATRIX);
            // The adapter itself receives taps and scale changes from every page.
            image.singleTapListener = this;
            image.scaleChangeListener = this;
            SlidingMenuModel model = items.get(position);
            if (!TextUtils.isEmpty(model.thumb)) {
                // The thumbnail shows at once; the full picture follows when it is in.
                image.displayImageFull(model.thumb, displayOptions, new ImageLoadCompleteListener(this, model.url, image, item), null);
            } else {
                // Without a thumbnail, the full picture is loaded straight away.
                onImageLoaded(model.url, image, item);
            }
            return item;
        }

        /** Loads the full picture into the page, with the page's progress ring. */
        final void onImageLoaded(String uri, ImageViewTouch image, View item) {
            // The progress ring belongs to this page's view, and both load listeners receive it.
            RoundProgressBar bar = (RoundProgressBar) item.findViewById(R.id.progress_bar);
            image.displayImageFull(uri, displayOptions, new LoadingProgressListener(this, bar), new ProgressUpdateListener(this, bar));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View item = (View) object;
            ImageViewTouch image = (ImageViewTouch) item.findViewById(R.id.img_view);
            // Listeners are cleared before removal so a discarded page cannot call back into the
            // adapter.
            image.singleTapListener = null;
            image.scaleChangeListener = null;
            container.removeView(item);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this for the page on screen, and may call it repeatedly for the same
            // page.
            currentView = (View) object;
        }

        @Override
        public void onSingleTapConfirmed() {
            // Forwards the tap to the owner's listener and does nothing when none is set.
            if (tapListener != null) {
                tapListener.onTap();
            }
        }

        @Override
        public void onImageScaleChange(float scale) {
            ImageViewTouch image = currentImage();
            // A scale above the current image's minimum counts as zoomed in. For example, minimum
            // 1.0 and scale 1.5 turns swiping off so a drag pans the picture. A missing image
            // counts as unzoomed.
            isOriginalScale = image == null || scale <= image.getMinScale();
            viewPager.pagingEnabled = isOriginalScale && getCount() > 1;
        }
    }
}
