/*
 * An image view from the image loader library that, after drawing its image, paints a tag bitmap
 * over it at a corner or the center. The constructor reads the tag drawable, its position and its
 * visibility from the TagHintImageView styleable attributes. onDraw then places the bitmap using
 * the view's current size, so the tag follows the view when it is resized.
 */
package cn.brivovia.sns.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.brivovia.library.imageloader.NGImageView;

import jiuyou.lt.R;

/**
 * 用标志图标提示内容的图片控件，Tag图像对应于源图像的左上右上左下右下以及中间
 * 
 */
public class TagHintImageView extends NGImageView {
    @SuppressWarnings("unused")
    private static final String TAG = TagHintImageView.class.getSimpleName();
    private Bitmap tagBitmap;

    private Paint bitmapPaint, backgroundPaint;

    /** 0 左上, 1 左下, 2 右上, 3 右下, 4 居中 */
    private int gravity = 3;

    private int tagResourceId;

    private boolean drawBackground;

    public boolean showTag;

    public TagHintImageView(Context context) {
        this(context, null);
    }

    public TagHintImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TagHintImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TagHintImageView, defStyle, -1);

        // Attribute 0 selects one of the positions listed on the gravity field; when it is missing
        // the value is 3.
        gravity = a.getInt(0, 3);

        int tagResId = a.getResourceId(1, -1);

        if (tagResId == -1) {
            showTag = false;
        } else {
            // Decodes only when the id differs from the cached one or the cached bitmap is missing
            // or recycled, then records the id alongside the bitmap.
            if (tagResourceId != tagResId || tagBitmap == null || tagBitmap.isRecycled()) {
                tagBitmap = BitmapFactory.decodeResource(getResources(), tagResId);
                tagResourceId = tagResId;
            }
            showTag = true;
        }
        // Attribute 2, when present, overrides the visibility derived from the drawable, so a tag
        // can be declared hidden and shown later by setting showTag.
        showTag = a.getBoolean(2, showTag);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getWidth() > 0 && getHeight() > 0 && showTag && tagBitmap != null && !tagBitmap.isRecycled()) {
            if (drawBackground && backgroundPaint != null) {
                canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
            }

            // Example: a 200x150 view with a 40x30 tag draws it at (160,120) for case 3 and at
            // (80,60) for case 4; values outside 0 to 4 draw no tag.
            switch (gravity) {
                case 0:
                    canvas.drawBitmap(tagBitmap, 0, 0, bitmapPaint);
                    break;
                case 1:
                    canvas.drawBitmap(tagBitmap, 0, getHeight() - tagBitmap.getHeight(), bitmapPaint);
                    break;
                case 2:
                    canvas.drawBitmap(tagBitmap, getWidth() - tagBitmap.getWidth(), 0, bitmapPaint);
                    break;
                case 3:
                    canvas.drawBitmap(tagBitmap, getWidth() - tagBitmap.getWidth(), getHeight() - tagBitmap.getHeight(),
                            bitmapPaint);
                    break;
                case 4:
                    canvas.drawBitmap(tagBitmap, (getWidth() - tagBitmap.getWidth()) / 2,
                            (getHeight() - tagBitmap.getHeight()) / 2, bitmapPaint);
                    break;
                default:
                    break;
            }
        }
    }
}
