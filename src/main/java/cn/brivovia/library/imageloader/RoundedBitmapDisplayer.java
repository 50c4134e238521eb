/*
 * Shows each loaded bitmap as a RoundedDrawable that paints it through a BitmapShader clipped to a
 * rounded rectangle, stretched to the drawable's bounds whenever they change. display accepts only
 * NGImageViewAware targets and throws for any other. The margin inset is always 0, so the rounded
 * rectangle fills the bounds.
 */
package cn.brivovia.library.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.ngimageloader.export.NGBitmapChecker;
import com.ngimageloader.export.NGBitmapDisplayer;
import com.ngimageloader.export.NGImageAware;
import com.ngimageloader.export.NGImageViewAware;
import com.ngimageloader.export.NGLoadedFrom;

/**
 * 描边 : Be default - 无描边
 */
public final class RoundedBitmapDisplayer implements NGBitmapDisplayer {

    /** 圆角半径大小，单位px */
    protected final int cornerRadius;

    /**
     * Passed to RoundedDrawable as an inset on every side; only 0 is ever stored.
     */
    protected final int margin;

    public RoundedBitmapDisplayer(int cornerRadiusInPixel) {
        this(cornerRadiusInPixel, (byte) 0);
    }

    /**
     * @param cornerRadiusInPixel
     *            : 圆角半径大小
     * @param unused
     *            : 未使用, 边框固定为0
     */
    private RoundedBitmapDisplayer(int cornerRadiusInPixel, byte unused) {
        this.cornerRadius = cornerRadiusInPixel;
        this.margin = 0;
    }

    public void display(Bitmap bitmap, NGImageAware imageAware, NGLoadedFrom loadedFrom) {
        if (!(imageAware instanceof NGImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        // Each call wraps the bitmap in a new drawable that keeps a reference to the bitmap rather
        // than a copy.
        imageAware.setImageDrawable(new RoundedDrawable(bitmap, cornerRadius, margin));
    }

    public static final class RoundedDrawable extends Drawable implements NGBitmapChecker {
        protected final float cornerRadius;
        protected final int margin;

        private final Bitmap bitmap;
        protected final RectF bitmapBounds;
        protected final RectF drawRect = new RectF();

        protected final BitmapShader shader;
        protected final Paint paint;

        public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
            this.cornerRadius = cornerRadius;
            this.margin = margin;

            this.bitmap = bitmap;
            // CLAMP repeats edge pixels wherever the mapped bitmap falls short of drawRect.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Source rectangle the shader matrix maps from; with margin 0 it is the whole bitmap.
            bitmapBounds = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }

        public boolean isRecycledBitmap() {
            // A null bitmap counts as not recycled.
            if (bitmap != null) {
                return bitmap.isRecycled();
            } else {
                return false;
            }
        }

        @Override
        public Bitmap getBitmap() {
            return bitmap;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Until bounds are first set, drawRect is empty and draw paints nothing.
            drawRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);

            // Resize the original bitmap to fit the new bound
            Matrix matrix = new Matrix();
            // FILL scales each axis on its own, so a 100x50 bitmap in 200x200 bounds is stretched
            // 2x horizontally and 4x vertically rather than cropped.
            matrix.setRectToRect(bitmapBounds, drawRect, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(matrix);
        }

        @Override
        public void draw(Canvas canvas) {
            // The same radius on both axes gives circular corners.
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, paint);
        }

        @Override
        public int getOpacity() {
            // Translucent because the rounded corners leave transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha and color filter act on the shared paint, so they apply from the next draw on.
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }
}
