/*
 * Shows a loaded bitmap in an image-view target through a drawable that rounds only the two top
 * corners. The displayer fixes an 8 px radius and zero margin, and it wraps each bitmap in a
 * SimpleRoundedDrawable. That drawable stretches the whole bitmap over its bounds with a shader,
 * then paints a rounded rectangle plus a square-cornered strip over the lower part.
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
 * 只保留顶部圆角的图片显示
 */
public final class SimpleBitmapDisplayer implements NGBitmapDisplayer {

    protected final int cornerRadius;
    protected final int margin;

    public SimpleBitmapDisplayer() {
        this((byte) 0);
    }

    private SimpleBitmapDisplayer(byte tag) {
        // The public constructor only reaches this one, so every instance uses radius 8 and margin
        // 0.
        cornerRadius = 8;
        margin = 0;
    }

    @Override
    public void display(Bitmap bitmap, NGImageAware imageAware, NGLoadedFrom loadedFrom) {
        if (!(imageAware instanceof NGImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        imageAware.setImageDrawable(new SimpleRoundedDrawable(bitmap, cornerRadius, margin));
    }

    public static final class SimpleRoundedDrawable extends Drawable implements NGBitmapChecker {
        protected final float cornerRadius;
        protected final int margin;

        protected final RectF roundRect = new RectF();
        private RectF stripRect = new RectF();
        protected final RectF bitmapRect;
        protected final Paint paint;
        protected final BitmapShader shader;
        private final Bitmap bitmap;

        public SimpleRoundedDrawable(Bitmap bitmap, int cornerRadius, final int margin) {
            this.cornerRadius = cornerRadius;
            this.margin = margin;

            this.bitmap = bitmap;
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapRect = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }

        @Override public boolean isRecycledBitmap() {
            // Reports false when no bitmap is held; otherwise it reports the bitmap's recycled
            // state.
            return null != bitmap ? bitmap.isRecycled() : false;
        }

        @Override public Bitmap getBitmap() {
            return bitmap;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            roundRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);
            // The strip starts cornerRadius below the top: bounds of 100x60 give roundRect
            // (0,0,100,60) and stripRect (0,8,100,60).
            stripRect.set(margin, margin + cornerRadius, bounds.width() - margin, bounds.height() - margin);
            Matrix shaderMatrix = new Matrix();
            // FILL scales the inset bitmap to the rounded area on each axis separately, so when
            // aspect ratios differ the image is stretched rather than cropped.
            shaderMatrix.setRectToRect(bitmapRect, roundRect, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(shaderMatrix);
        }

        @Override
        public void draw(Canvas canvas) {
            // The strip, painted next with the same shader and matrix, covers the lower part and
            // squares off the bottom corners, while the top 8 px keep their rounding and the image
            // lines up across both shapes.
            canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, paint);
            canvas.drawRect(stripRect, paint);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }
}
