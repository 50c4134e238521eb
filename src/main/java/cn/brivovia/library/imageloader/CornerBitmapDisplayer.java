/*
 * Shows a loaded bitmap in an image-view target through a drawable with separately rounded
 * corners. For each display call the bitmap is wrapped in a CornerRoundedDrawable. In that
 * drawable, onBoundsChange computes a center-crop shader matrix and the inner rectangle, and draw
 * fills a rounded path with the shader, so bounds must be set before drawing gives a sized image.
 */
package cn.brivovia.library.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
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
 * 按各角半径绘制圆角图片
 */
public final class CornerBitmapDisplayer implements NGBitmapDisplayer {

    protected final int topLeftRadius;
    protected final int topRightRadius;
    protected final int bottomRightRadius;
    protected final int bottomLeftRadius;

    protected final int margin;

    /**
     * Only the two top radii can be chosen here; the bottom radii and the margin are fixed at
     * zero, so the bottom corners come out square.
     */
    public CornerBitmapDisplayer(int topLeftRadius, int topRightRadius) {
        this(topLeftRadius, topRightRadius, (byte) 0);
    }

    private CornerBitmapDisplayer(int topLeftRadius, int topRightRadius, byte tag) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomRightRadius = 0;
        this.bottomLeftRadius = 0;
        this.margin = 0;
    }

    @Override
    public void display(Bitmap bitmap, NGImageAware imageAware, NGLoadedFrom loadedFrom) {
        if (!(imageAware instanceof NGImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        imageAware.setImageDrawable(new CornerRoundedDrawable(bitmap, topLeftRadius, topRightRadius, bottomRightRadius,
            bottomLeftRadius, margin));
    }

    public static final class CornerRoundedDrawable extends Drawable implements NGBitmapChecker {
        protected final float topLeftRadius;
        protected final float topRightRadius;
        protected final float bottomRightRadius;
        protected final float bottomLeftRadius;
        protected final int margin;

        protected final RectF outRect = new RectF();
        protected final RectF innerRect = new RectF();
        protected final RectF bitmapRect;
        protected final Paint paint;
        protected final BitmapShader shader;

        private final Bitmap bitmap;

        public CornerRoundedDrawable(Bitmap bitmap, int topLeftRadius, int topRightRadius, int bottomRightRadius,
                                     int bottomLeftRadius, final int margin) {
            this.topLeftRadius = topLeftRadius;
            this.topRightRadius = topRightRadius;
            this.bottomRightRadius = bottomRightRadius;
            this.bottomLeftRadius = bottomLeftRadius;
            this.margin = margin;

            this.bitmap = bitmap;
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // This is the part of the bitmap used as the shader source, inset by margin on every
            // side.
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
            // innerRect is the area the path in draw fills. outRect below is where the whole
            // bitmap is scaled to, and it may extend past the bounds.
            innerRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);
            // view 比较宽
            if (bounds.width() * 1f / bounds.height() > bitmapRect.width() * 1f / bitmapRect.height()) {
                float zoom = bounds.width() * 1f / bitmapRect.width();
                float h = bitmapRect.height() * zoom;
                outRect.set(margin, margin - (h - bounds.height()) / 2, bounds.width() - margin,
                    (h + bounds.height()) / 2 - margin);

                // view比较高
            } else {
                // Otherwise the height is filled and the scaled width is centred, overflowing
                // equally on the left and the right.
                float zoom = bounds.height() * 1f / bitmapRect.height();
                float w = bitmapRect.width() * zoom;
                outRect.set(margin - (w - bounds.width()) / 2, margin, (w + bounds.width()) / 2 - margin,
                    (bounds.height() - margin));

            }

            Matrix shaderMatrix = new Matrix();
            // FILL maps bitmapRect onto outRect. Since outRect keeps the bitmap's aspect ratio,
            // the image is cropped by the path but not distorted.
            shaderMatrix.setRectToRect(bitmapRect, outRect, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(shaderMatrix);
        }

        @Override
        public void draw(Canvas canvas) {

            // The path is rebuilt from innerRect on each draw, going clockwise. Each corner is a
            // 90-degree arc inside a square of twice its radius, starting at -90, 0, 90 and 180
            // degrees for top-right, bottom-right, bottom-left and top-left. A radius of zero
            // gives a square corner.
            Path roundPath = new Path();
            roundPath.moveTo(innerRect.left + topLeftRadius, innerRect.top);
            roundPath.lineTo(innerRect.right - topRightRadius, innerRect.top);
            roundPath.arcTo(new RectF(innerRect.right - topRightRadius * 2, innerRect.top, innerRect.right,
                innerRect.top + topRightRadius * 2), -90, 90);

            roundPath.lineTo(innerRect.right, innerRect.bottom - bottomRightRadius);
            roundPath.arcTo(new RectF(innerRect.right - bottomRightRadius * 2, innerRect.bottom - bottomRightRadius * 2,
                innerRect.right, innerRect.bottom), 0, 90);

            roundPath.lineTo(innerRect.left + bottomLeftRadius, innerRect.bottom);
            roundPath.arcTo(new RectF(innerRect.left, innerRect.bottom - bottomLeftRadius * 2, innerRect.left
                    + bottomLeftRadius * 2, innerRect.bottom), 90, 90);

            roundPath.lineTo(innerRect.left, innerRect.top - topLeftRadius);
            roundPath.arcTo(
                new RectF(innerRect.left, innerRect.top, innerRect.left + topLeftRadius * 2, innerRect.top
                        + topLeftRadius * 2), 180, 90);
            roundPath.close();
            canvas.drawPath(roundPath, paint);
        }

        @Override
        public int getOpacity() {
            // Rounded corners leave transparent pixels, so the drawable reports itself as
            // translucent.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha and the color filter are set on the shader paint, so they apply to the whole
            // image.
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }
}
