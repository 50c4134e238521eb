/*
 * Preview of chosen pictures. A pager shows one zoomable page per URI, each loaded through
 * ImageLoadHelper with a progress ring. The pager adapter keeps one checked flag per picture, all
 * true at the start. Selecting a page shows its "n/total" index and sets the check box from its
 * flag. The check box, confirm and send buttons are wired to listeners that each get this view.
 * SelectionAdapter is the outlet for the resulting URI lists.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.brivovia.im.biz.common.util.ImageLoadHelper;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.uilib.generic.ControllableViewPager;
import cn.brivovia.library.util.imagezoom.ImageViewTouch;
import cn.brivovia.library.util.imagezoom.ImageViewTouchBase;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

import jiuyou.lt.R;

/**
 * 选图预览：逐张查看已选图片，可勾选/取消，再发送或确认所选图片。
 */
public class PreviewPageScalableGalleryView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /** Receives the pictures that stay checked. */
    public interface SelectionAdapter {
        void sendSelection(List<String> uris);

        void confirmSelection(List<String> uris);
    }

    public ControllableViewPager viewPager;
    /**
     * Null until setImageUris runs. onPageSelected treats null as zero pictures.
     */
    public PageAdapter pagerAdapter;
    /**
     * The receiver of the selection, not the pager's adapter.
     */
    public SelectionAdapter adapter;
    /** Whether the title and bottom bars show; a tap on a picture toggles them. */
    public boolean enabled = true;
    public View titleBar;
    public View bottomBar;
    public Button confirmButton;
    /** Most pictures that may be chosen; above 1 the confirm button shows the count. */
    public int maxCount = 1;

    /**
     * Shows the checked flag of the page in view.
     */
    private final CheckBox checkBox;
    private final TextView indexView;
    private final ImageLoader.DisplayOptions displayOptions = ImageOptions.plainNoRoundOptions();

    public PreviewPageScalableGalleryView(Context context) {
        this(context, null);
    }

    public PreviewPageScalableGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.preview_page_scale_gallery_view, this);
        viewPager = (ControllableViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(this);
        titleBar = findViewById(R.id.rl_preview_title);
        bottomBar = findViewById(R.id.gallery_bottom_bar);
        indexView = (TextView) findViewById(R.id.gallery_index);
        checkBox = (CheckBox) findViewById(R.id.gallery_check);
        checkBox.setOnCheckedChangeListener(new SelectionCheckListener(this));
        confirmButton = (Button) findViewById(R.id.gallery_confirm);
        confirmButton.setOnClickListener(new ConfirmSelectionClickListener(this));
        findViewById(R.id.gallery_send).setOnClickListener(new SendSelectionClickListener(this));
    }

    /** Shows the pictures, all checked. */
    public void setImageUris(List<String> uris) {
        // The list is copied. Each call builds a new adapter, so every picture is checked again.
        pagerAdapter = new PageAdapter(new ArrayList<String>(uris));
        viewPager.setAdapter(pagerAdapter);
        viewPager.pagingEnabled = uris.size() > 1;
        // Called directly so the index and check box reflect the first picture as soon as the
        // images are set.
        onPageSelected(0);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int count = pagerAdapter != null ? pagerAdapter.getCount() : 0;
        indexView.setText(count > 0 ? (position + 1) + "/" + count : "");
        // With no pictures, position 0 is not below the count, so the empty flag list is never
        // read.
        if (position < count) {
            checkBox.setChecked(pagerAdapter.checked.get(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Inner class, so owner is simply the enclosing preview view.
     */
    public final class PageAdapter extends PagerAdapter implements ImageViewTouch.OnScaleChangeListener {

        final PreviewPageScalableGalleryView owner = PreviewPageScalableGalleryView.this;
        final List<String> uris;
        /**
         * Runs parallel to uris: index i holds the check state of picture i.
         */
        final List<Boolean> checked = new ArrayList<Boolean>();

        PageAdapter(List<String> uris) {
            this.uris = uris;
            for (int i = 0; i < uris.size(); i++) {
                checked.add(Boolean.TRUE);
            }
        }

        @Override
        public int getCount() {
            return uris.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View item = inflate(getContext(), R.layout.page_scale_gallery_item_view, null);
            container.addView(item);
            ImageViewTouch image = (ImageViewTouch) item.findViewById(R.id.img_view);
            image.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            image.setScaleType(ImageView.ScaleType.MATRIX);
            // Each page gets its own tap listener instance. Scale changes from every page go to
            // this adapter.
            image.singleTapListener = new ToggleControlsTapListener(this);
            image.scaleChangeListener = this;
            RoundProgressBar bar = (RoundProgressBar) item.findViewById(R.id.progress_bar);
            // The stored URI is decoded before ImageLoadHelper turns it into the address to load.
            String url = ImageLoadHelper.getImageUrl(Uri.decode(uris.get(position)));
            image.displayImageFull(url, displayOptions, new PreviewImageLoadListener(this, bar, image), new PreviewProgressListener(this, bar));
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View item = (View) object;
            ImageViewTouch image = (ImageViewTouch) item.findViewById(R.id.img_view);
            image.singleTapListener = null;
            image.scaleChangeListener = null;
            container.removeView(item);
        }

        @Override
        public void onImageScaleChange(float scale) {
            // Compares against a fixed 1.01 rather than the image's minimum scale, which allows
            // small rounding. A scale of 1.005 keeps swiping on, while 1.2 turns it off.
            viewPager.pagingEnabled = scale <= 1.01f && getCount() > 1;
        }
    }
}
