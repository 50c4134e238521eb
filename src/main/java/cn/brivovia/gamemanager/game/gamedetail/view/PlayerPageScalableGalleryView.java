/*
 * A full-screen gallery of SlidingMenuItem pictures in a ControllableViewPager, with a name line
 * and a position-of-count label. GalleryAdapter builds and binds the pages, reusing the last
 * destroyed page view. For each item it chooses between a cached original, a thumbnail or a large
 * URL. Selecting a page resets the primary page's zoom and refreshes the labels. Zooming past the
 * minimum scale stops paging, and paging returns at rest when there is more than one item. When
 * galleryListener is set, single taps go to it and long presses open a save-picture dialog.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.SlidingMenuItem;
import cn.brivovia.guild.biz.common.callback.ImageUrlHelper;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.im.biz.common.util.ImageLoadHelper;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.imageloader.ImageLoader.DisplayOptions;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.imageloader.ImageLoader.ScaleMode;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.ControllableViewPager;
import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.imagezoom.ImageViewTouch;
import cn.brivovia.library.util.imagezoom.ImageViewTouchBase;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

import java.io.File;
import java.util.List;

import jiuyou.lt.R;

public class PlayerPageScalableGalleryView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    public PageScalableGalleryView.OnTapListener galleryListener;
    /** Whether a tap on a picture closes the gallery. */
    public boolean canCloseOnTap = true;
    /**
     * RGB_565 and disk-cached, with the same default drawable for loading and failure; one
     * instance is shared by every page.
     */
    private DisplayOptions imageOptions;
    private TextView nameView;
    private TextView namePrefixView;
    private TextView indexView;
    public ControllableViewPager pager;

    public PlayerPageScalableGalleryView(Context context) {
        super(context);
        initViews(context);
    }

    public PlayerPageScalableGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PlayerPageScalableGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = inflate(context, R.layout.game_detail_player_image_gallery, this);
        nameView = (TextView) view.findViewById(R.id.player_name_tv);
        namePrefixView = (TextView) view.findViewById(R.id.player_name_prefix_tv);
        indexView = (TextView) view.findViewById(R.id.player_image_index_tv);

        pager = (ControllableViewPager) view.findViewById(R.id.view_pager);
        // Paging starts enabled; onImageScaleChange and onDrawableScrollChange turn it off and on
        // afterwards.
        pager.pagingEnabled = true;
        pager.setOnPageChangeListener(this);

        DisplayOptions base = new DisplayOptions();
        base.cacheOnDisk = true;
        base.loadingResId = R.drawable.icon_im_image_msg_default;
        base.failedResId = R.drawable.icon_im_image_msg_default;
        // The object returned by setBitmapConfig becomes the options, and the scale mode is set on
        // that object.
        imageOptions = base.setBitmapConfig(Bitmap.Config.RGB_565);
        imageOptions.scaleType = ScaleMode.FIVE;
    }

    @Override
    public void onPageScrolled(int position, float x, int y) {
    }

    @Override
    public void onPageSelected(int postion) {
        if (pager.getAdapter() != null && pager.getAdapter() instanceof GalleryAdapter) {
            View view = ((GalleryAdapter) pager.getAdapter()).primaryItem;
            if (view != null) {
                View imageView = view.findViewById(R.id.img_view);
                if (imageView != null && imageView instanceof ImageViewTouch) {
                    ImageViewTouch touchView = (ImageViewTouch) imageView;
                    touchView.zoomTo(touchView.getMinScale(), 100);
                }
                updatePageInfo(postion);
            }
        }
    }

    /**
     * Hides the index label for a negative position, a missing adapter, an empty list or a
     * position past the end. Example: position 2 of 5 fills label_gallery_index with 3 and 5. The
     * name prefix shows only when the item has a non-empty name; a null item clears the name.
     */
    public final void updatePageInfo(int postion) {
        if (postion < 0 || pager.getAdapter() == null) {
            indexView.setVisibility(View.GONE);
            return;
        }

        GalleryAdapter adapter = (GalleryAdapter) pager.getAdapter();

        int count = adapter.getCount();

        if (count <= 0 || postion >= count) {
            indexView.setVisibility(View.GONE);
            return;
        }

        SlidingMenuItem imageItem = adapter.items.get(postion);

        String index = getContext().getString(R.string.label_gallery_index, postion + 1, count);
        indexView.setText(index);
        if (imageItem != null) {
            nameView.setText(imageItem.name);
        } else {
            nameView.setText("");
        }
        namePrefixView.setVisibility((imageItem != null && !TextUtils.isEmpty(imageItem.name)) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Pages a list of SlidingMenuItems and handles their touch callbacks. When mode is 1 and there
     * is exactly one item, bindItem asks for the large picture URL.
     */
    public final class GalleryAdapter extends PagerAdapter implements OnLongClickListener,
            ImageViewTouch.OnSingleTapListener, ImageViewTouch.OnScaleChangeListener,
            ImageViewTouchBase.OnDrawableScrollListener {

        final PlayerPageScalableGalleryView outer = PlayerPageScalableGalleryView.this;
        /**
         * Set on each setPrimaryItem call; the gallery's page-selected, tap and scale handlers
         * read it to find the current page.
         */
        View primaryItem;
        public List<SlidingMenuItem> items;
        public int mode;
        /**
         * Holds at most one removed page view. The next instantiateItem rebinds it instead of
         * inflating a new one.
         */
        private View recycledView;

        public GalleryAdapter(List<SlidingMenuItem> items) {
            this.items = items;
        }

        /** Drops the page view kept for reuse. */
        public final void recycleViews() {
            recycledView = null;
            primaryItem = null;
        }

        /** Forgets the pictures; the pager then has no pages. */
        public final void clearImages() {
            // Afterwards getCount returns 0. Because instantiateItem reads items directly, items
            // must be set again before the pager builds any page.
            items = null;
        }

        @Override
        public final int getCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Returns null when there are no items, when the position is out of range, or when reading
         * the url throws.
         */
        String getItemUrl(int position) {
            String itemUrlPath = null;
            if (items != null && position >= 0 && position < items.size()) {
                try {
                    itemUrlPath = items.get(position).url;
                } catch (Exception e) {
                    //ignored.
                }
            }
            return itemUrlPath;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and rebuild every page on
            // notifyDataSetChanged, instead of keeping old pages in place.
            return POSITION_NONE;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            StatLogger.debug("remove item, position: %d, itemsize: %d, viewCount: %d",
                    position, getCount(), container.getChildCount());
            container.removeView((View) object);
            // Only the latest destroyed view is kept; a view already waiting here is replaced.
            recycledView = (View) object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view;
            if (recycledView != null) {
                view = recycledView;
                // The reused view is rebound before addView, so it shows the new position's
                // picture.
                bindItem(position, view);
                recycledView = null;
                StatLogger.debug("add item, hit cache, position: %d, itemsize: %d, viewCount: %d",
                        position, items.size(), container.getChildCount());
            } else {
                view = View.inflate(getContext(), R.layout.page_scale_gallery_item_view, null);
                bindItem(position, view);
                StatLogger.debug("add item, new inflate, position: %d, itemsize: %d, viewCount: %d",
                        position, items.size(), container.getChildCount());
            }
            container.addView(view);
            view.setTag(items.get(position));
            return view;
        }

        @Override
        public final void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Updated on every call from the pager, so primaryItem follows the page currently
            // shown.
            primaryItem = (View) object;
        }

        /**
         * An item's own thumb wins. Otherwise a single item in mode 1 gets the large URL, and
         * anything else gets the thumbnail. Any exception leaves the page unbound and is ignored.
         */
        private void bindItem(int position, View item) {
            ImageViewTouch imageView = (ImageViewTouch) item.findViewById(R.id.img_view);
            imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);

            // The adapter itself handles taps, scale changes, drawable scrolls and long presses
            // for every page it binds.
            imageView.singleTapListener = this;
            imageView.scaleChangeListener = this;
            imageView.drawableScrollListener = this;
            imageView.setOnLongClickListener(this);
            try {
                SlidingMenuItem gi = items.get(position);

                String path = gi.url;

                String imgUrlPath;
                if (gi.thumb == null) {
                    if (getCount() == 1 && mode == 1) {
                        imgUrlPath = ImageUrlHelper.toLarge(path);
                    } else {
                        imgUrlPath = ImageUrlHelper.toSmall(path);
                    }
                } else {
                    imgUrlPath = gi.thumb;
                }
                // When the chosen URL differs from the item's url, a thumbnail or resized picture
                // is shown, and the cache entry of the original is checked first.
                if (!imgUrlPath.equals(path)) {
                    String cacheLoaderImg = ImageLoadHelper.getImageUrl(Uri.decode(path));
                    File file = ImageLoaderProxy.getInstance().getCacheFile(cacheLoaderImg);
                    // A null or existing cache file leads to the original's cache key being shown
                    // directly. A toast warns if the network is down.
                    if (file == null || file.exists()) {
                        if (!NetworkUtil.isNetworkAvailable(getContext())) {
                            ToastUtil.showText(getContext().getString(R.string.txt_network_fail_1));
                        }
                        imageView.displayImageWithOptions(cacheLoaderImg, imageOptions);
                    } else {
                        if (NetworkUtil.isNetworkAvailable(getContext())) {
                            // Online, the chosen URL is loaded and ImageLoadListener is given the
                            // original's cache key, the view and the page. Offline, the view shows
                            // whatever is stored under the chosen URL's key, and a warning toast
                            // appears.
                            imageView.displayImageWithListener(imgUrlPath, imageOptions, new ImageLoadListener(this, cacheLoaderImg, imageView, item));
                        } else {
                            imageView.displayImageWithOptions(ImageLoadHelper.getImageUrl(imgUrlPath), imageOptions);
                            ToastUtil.showToast(R.string.txt_network_fail_1);
                        }
                    }
                } else {
                    // When the chosen URL equals the item's url, the decoded original is loaded
                    // with a progress bar.
                    loadImage(ImageLoadHelper.getImageUrl(Uri.decode(path)), imageView, item);
                }
            } catch (Exception e) {
                //ignored.
            }
        }

        /**
         * Displays path at full size, passing the page's RoundProgressBar to both the loading
         * listener and the progress listener.
         */
        final void loadImage(final String path, NGImageView imageView, View item) {
            final RoundProgressBar progressBar = (RoundProgressBar) item.findViewById(R.id.progress_bar);
            imageView.displayImageFull(path, imageOptions,
                    new ImageLoadingProgressBarListener(this, progressBar),
                    new ImageLoadProgressListener(this, progressBar));
        }

        @Override
        public final void onSingleTapConfirmed() {
            // A tap reaches galleryListener only when a listener is set and the adapter has a
            // primary page.
            if (galleryListener != null) {
                int position = PlayerPageScalableGalleryView.this.pager.getCurrentItem();
                if (PlayerPageScalableGalleryView.this.pager.getAdapter() != null && PlayerPageScalableGalleryView.this.pager.getAdapter() instanceof GalleryAdapter) {
                    View view = ((GalleryAdapter) PlayerPageScalableGalleryView.this.pager.getAdapter()).primaryItem;
                    if (view != null) {
                        ((GalleryAdapter) PlayerPageScalableGalleryView.this.pager.getAdapter()).getItemUrl(position);
                        PlayerPageScalableGalleryView.this.galleryListener.onTap();
                    }
                }
            }
        }

        @Override
        public final boolean onLongClick(View v) {
            // Without galleryListener a long press does nothing. Otherwise it shows a
            // non-cancelable, buttonless dialog with the save label, runs SaveImageClickListener
            // when that text is clicked, and logs a stat event. Returning false leaves the long
            // click unconsumed.
            if (galleryListener != null) {
                TextView contentView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.im_dialog_text_view, null);
                contentView.setText(getContext().getString(R.string.label_gallery_save_img));
                Dialog dialog = new ActionCallbackHelper.AlertDialogBuilder(getContext()).hideTitle().setContentView(contentView).setCancelable(false).hideButtons().create();
                dialog.show();
                contentView.setOnClickListener(new SaveImageClickListener(this, dialog));
                StatAggregator.getInstance().addStatWithExtras("btn_longpresspicture", "dtbj_all", "", "");
            }
            return false;
        }

        @Override
        public final void onImageScaleChange(float currentScale) {
            if (PlayerPageScalableGalleryView.this.pager.getAdapter() != null && PlayerPageScalableGalleryView.this.pager.getAdapter() instanceof GalleryAdapter) {
                View view = ((GalleryAdapter) PlayerPageScalableGalleryView.this.pager.getAdapter()).primaryItem;
                if (view != null) {
                    // Example: with a minimum scale of 1.0 and a current scale of 1.5, paging is
                    // locked, so a drag pans the picture instead of turning the page. Back at 1.0,
                    // paging returns only when there are two or more items.
                    if (currentScale > ((ImageViewTouch) view.findViewById(R.id.img_view)).getMinScale()) {
                        PlayerPageScalableGalleryView.this.pager.pagingEnabled = false;
                    } else {
                        PlayerPageScalableGalleryView.this.pager.pagingEnabled = getCount() > 1;
                    }
                }
            }
        }

        @Override
        public final void onDrawableScrollChange(float currentScrollX, float currentScrollY, float currentScale, float currentRotate) {
            // All four values at exactly zero is treated as the rest state; paging is then
            // re-enabled only when there is more than one item.
            if (currentScrollX == 0 && currentScrollY == 0 && currentScale == 0 && currentRotate == 0) {
                PlayerPageScalableGalleryView.this.pager.pagingEnabled = getCount() > 1;
            }
        }
    }
}
