/*
 * Shows a list of image URIs as swipeable, zoomable pages, with a back label that displays the
 * current position and a delete button. updateData wraps the given list in GalleryPagerAdapter,
 * which inflates one page per URI, starts its image load and tags the page with its position so
 * handlers can find the current page by tag. Zooming past the minimum scale turns paging off and
 * returning to it turns paging on. DeleteClickListener shrinks the adapter's list in place, the
 * back button and deleting the only image call closeListener, and single taps toggle the title
 * bar.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.im.biz.common.util.ImageLoadHelper;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.ControllableViewPager;
import cn.brivovia.library.util.imagezoom.ImageViewTouch;
import cn.brivovia.library.util.imagezoom.ImageViewTouchBase;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * Registers itself on its own pager so the position label follows swipes.
 */
public class PreviewPageScalableGalleryViewWithDelete extends RelativeLayout implements ViewPager.OnPageChangeListener {
    /**
     * Back button that also carries the position text; DeleteClickListener and
     * ToggleDeleteControlsTapListener reach it through package access.
     */
    TextView backButton;
    private TextView deleteButton;
    /**
     * Called by the back button and when the only remaining image is deleted; when null, neither
     * action closes anything.
     */
    public CloseListener closeListener;
    private ImageLoaderProxy imageLoader;
    private ImageLoader.DisplayOptions displayOptions;
    private float lastOffset = 0f;
    public ControllableViewPager viewPager;
    public int position;
    /**
     * Set by updateData and read by DeleteClickListener; while it is null, delete clicks do
     * nothing.
     */
    GalleryPagerAdapter adapter;
    private PreviewPageScalableGalleryViewWithDelete.LongPressListener longPressListener;
    /**
     * Tracks the title bar state for ToggleDeleteControlsTapListener; starting true makes the
     * first tap hide the controls.
     */
    boolean controlsVisible = true;
    RelativeLayout titleBar;
    private SparseArray<FrameLayout> itemViews = new SparseArray();

    public PreviewPageScalableGalleryViewWithDelete(Context context) {
        super(context);
        this.initViews();
    }

    public PreviewPageScalableGalleryViewWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public PreviewPageScalableGalleryViewWithDelete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews();
    }

    /**
     * Every constructor runs this; the layout is inflated into this view first so the findViewById
     * lookups below find its children.
     */
    private void initViews() {
        inflate(this.getContext(), R.layout.preview_page_scale_gallery_view_with_delete, this);
        this.viewPager = (ControllableViewPager) this.findViewById(R.id.view_pager);
        this.viewPager.pagingEnabled = true;
        this.viewPager.setOnPageChangeListener(this);
        this.backButton = (TextView) this.findViewById(R.id.btn_comm_back);
        this.titleBar = (RelativeLayout) this.findViewById(R.id.rl_preview_title);
        this.deleteButton = (TextView) findViewById(R.id.btn_comm_delete);
        // One display option set and the shared loader instance serve every page.
        this.displayOptions = ImageOptions.plainNoRoundOptions();
        this.imageLoader = ImageLoaderProxy.getInstance();
        this.backButton.setOnClickListener(new BackClickListener(this));
        this.deleteButton.setOnClickListener(new DeleteClickListener(this));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.lastOffset = 0.0F;
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the label in step with swipes; the 0-based index is converted inside
        // updateIndexLabel.
        this.updateIndexLabel(position);
        this.lastOffset = 0.0F;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * A null list is logged and ignored, keeping any earlier adapter. Otherwise the list itself
     * backs the new adapter, so deletions also remove entries from the caller's list.
     */
    public final void updateData(List<String> uriList) {
        if (uriList == null) {
            StatLogger.warn("PreviewPageScalableGalleryViewWithDelete Argument 'uriList' is null " + "at updateData()");
        } else {
            this.adapter = new PreviewPageScalableGalleryViewWithDelete.GalleryPagerAdapter(uriList);
            this.viewPager.setAdapter(this.adapter);
            // A fresh adapter starts on page 0, so the label is set for that page directly.
            this.updateIndexLabel(0);
        }
    }

    /**
     * Writes index + 1 and the page count into the back label, e.g. index 2 of 5 pages gives 3 and
     * 5; a single page, an out-of-range index or a missing adapter leaves the text unchanged.
     */
    private void updateIndexLabel(int index) {
        if (index >= 0 && this.viewPager.getAdapter() != null) {
            int count = this.viewPager.getAdapter().getCount();
            if (count > 1 && index < count) {
                CharSequence label = this.getContext().getString(R.string.label_gallery_index, index + 1, count);
                this.backButton.setText(label);
            }
        }
    }

    /**
     * Callback for long presses on an image; its result becomes the onLongClick return value.
     */
    public interface LongPressListener {
        boolean onLongPress();
    }

    /**
     * Asked to close the gallery by the back button and by deleting the last image.
     */
    public interface CloseListener {
        void onClose();
    }

    /**
     * Supplies pages from the URI list and receives zoom, drawable scroll and long press events
     * from each page's image view.
     */
    final class GalleryPagerAdapter extends PagerAdapter implements View.OnLongClickListener,
            ImageViewTouch.OnScaleChangeListener, ImageViewTouch.OnSingleTapListener,
            ImageViewTouchBase.OnDrawableScrollListener {
        final PreviewPageScalableGalleryViewWithDelete owner = PreviewPageScalableGalleryViewWithDelete.this;
        /**
         * Shared with updateData's caller and shrunk in place by DeleteClickListener.
         */
        List<String> uris;
        private List<Boolean> selected;

        public GalleryPagerAdapter(List<String> uris) {
            this.uris = uris;
            this.selected = new ArrayList();

            for (int i = 0; i < this.uris.size(); ++i) {
                this.selected.add(true);
            }

        }

        @Override
        public final int getCount() {
            // A missing list reports zero pages.
            return this.uris == null ? 0 : this.uris.size();
        }

        /**
         * Returns null for a null list or an out-of-range index; an exception from get is logged
         * and also yields null.
         */
        private String getUri(int index) {
            String uri = null;
            if (this.uris != null && index >= 0 && index < this.uris.size()) {
                try {
                    uri = this.uris.get(index);
                } catch (Exception e) {
                    StatLogger.error(e);
                }
            }

            return uri;
        }

        // POSITION_NONE: every page is recreated when the data changes
        @Override
        public final int getItemPosition(Object object) {
            // Needed after a deletion because each page's tag still holds its old position, which
            // the findViewWithTag lookups depend on.
            return -2;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, so identity comparison matches them.
            return view == object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the tap callbacks before removing the page so the discarded image view no
            // longer refers to the tap listener.
            View itemView = (View) object;
            ImageViewTouch imageView = (ImageViewTouch) itemView.findViewById(R.id.img_view);
            imageView.singleTapListener = null;
            imageView.doubleTapListener = null;
            container.removeView(itemView);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and then added to the container here, since the adapter
            // must attach its own page.
            View itemView = View.inflate(PreviewPageScalableGalleryViewWithDelete.this.getContext(), R.layout.page_scale_gallery_item_view, null);
            container.addView(itemView);
            ImageViewTouch imageView = (ImageViewTouch) itemView.findViewById(R.id.img_view);
            imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.scaleChangeListener = this;
            imageView.setOnLongClickListener(this);
            imageView.singleTapListener = new ToggleDeleteControlsTapListener(this);
            // The position tag lets onImageScaleChange and the other handlers find the current
            // page with findViewWithTag.
            imageView.setTag(position);
            RoundProgressBar progressBar = (RoundProgressBar) itemView.findViewById(R.id.progress_bar);

            try {
                // The stored URI is percent-decoded and then turned into a loadable URL by
                // ImageLoadHelper; any exception while building it or starting the load is
                // dropped, and the page is returned without an image.
                String imageUrl = ImageLoadHelper.getImageUrl(Uri.decode(this.uris.get(position)));
                DeletePreviewImageLoadListener loadListener = new DeletePreviewImageLoadListener(this, progressBar, imageView);
                DeletePreviewProgressListener progressListener = new DeletePreviewProgressListener(this, progressBar);
                // Both listeners drive this page's progress bar, and the load listener also puts
                // the finished bitmap into the view.
                imageView.displayImageFull(imageUrl, PreviewPageScalableGalleryViewWithDelete.this.displayOptions, loadListener, progressListener);
            } catch (Exception e) {
                ;
            }

            return itemView;
        }

        @Override
        public final void onSingleTapConfirmed() {
            if (PreviewPageScalableGalleryViewWithDelete.this.longPressListener != null) {
                int currentItem = PreviewPageScalableGalleryViewWithDelete.this.viewPager.getCurrentItem();
                View currentView = PreviewPageScalableGalleryViewWithDelete.this.viewPager.findViewWithTag(currentItem);
                String uri = ((GalleryPagerAdapter) PreviewPageScalableGalleryViewWithDelete.this.viewPager.getAdapter()).getUri(currentItem);
                LongPressListener listener = PreviewPageScalableGalleryViewWithDelete.this.longPressListener;
            }

        }

        @Override
        public final boolean onLongClick(View view) {
            // Stays false, leaving the long press unhandled, when no listener is set.
            boolean handled = false;
            if (PreviewPageScalableGalleryViewWithDelete.this.longPressListener != null) {
                int currentItem = PreviewPageScalableGalleryViewWithDelete.this.viewPager.getCurrentItem();
                View currentView = PreviewPageScalableGalleryViewWithDelete.this.viewPager.findViewWithTag(currentItem);
                String uri = ((GalleryPagerAdapter) PreviewPageScalableGalleryViewWithDelete.this.viewPager.getAdapter()).getUri(currentItem);
                handled = PreviewPageScalableGalleryViewWithDelete.this.longPressListener.onLongPress();
            }

            return handled;
        }

        // Paging is disabled while the current image is zoomed in
        @Override
        public final void onImageScaleChange(float scale) {
            // A scale above the image's minimum means zoomed in; at or below it paging is
            // re-enabled, e.g. a minimum of 1.0 with scale 1.5 locks the pager.
            int currentItem = PreviewPageScalableGalleryViewWithDelete.this.viewPager.getCurrentItem();
            View currentView = PreviewPageScalableGalleryViewWithDelete.this.viewPager.findViewWithTag(currentItem);
            ImageViewTouch imageView = (ImageViewTouch) currentView.findViewById(R.id.img_view);
            float minScale = imageView.getMinScale();
            if (scale > minScale) {
                PreviewPageScalableGalleryViewWithDelete.this.viewPager.pagingEnabled = false;
            } else {
                PreviewPageScalableGalleryViewWithDelete.this.viewPager.pagingEnabled = true;
            }

        }

        @Override
        public final void onDrawableScrollChange(float left, float top, float right, float bottom) {
            // Only an all-zero report turns paging back on; any other values leave the flag as the
            // zoom callback set it.
            if (left == 0.0F && top == 0.0F && right == 0.0F && bottom == 0.0F) {
                PreviewPageScalableGalleryViewWithDelete.this.viewPager.pagingEnabled = true;
            }

        }
    }
}
