/*
 * Shows a bitmap in an ImageView with the MATRIX scale type. The drawn transform is a base matrix
 * that fits the possibly rotated bitmap into the view, followed by a supplementary matrix that
 * holds zoom and pan. computeDisplayMatrix joins the two, and each change ends by passing that
 * result to setImageMatrix. setBitmapHolder needs a laid-out view; called earlier, it stores a
 * SetBitmapTask that onLayout runs once the size is known. zoomTo clamps to maxScale and
 * recenters, while animateZoom drives zoomTo for 300 ms through ZoomAnimation frames posted to the
 * shared handler.
 */
package cn.brivovia.library.component.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

/**
 用于抠图显示，包含一些可以变换Bitmap的Matrix
 */
abstract class CropImageView extends ImageView {

    /**
     * baseMatrix is the fit-to-view transform rebuilt by initBaseMatrix; suppMatrix holds zoom and
     * pan applied after it, survives relayouts, and is reset only on request.
     */
    protected Matrix baseMatrix = new Matrix();
    protected Matrix suppMatrix = new Matrix();

    /**
     * Reused output of computeDisplayMatrix, so every caller gets the same instance and the next
     * call overwrites it; matrixValues is scratch space for getScale.
     */
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    /**
     * The bitmap currently shown and its rotation; setBitmapInternal updates these fields in place
     * rather than replacing the holder.
     */
    protected final RotatedBitmap bitmapHolder = new RotatedBitmap(null, 0);

    /**
     * Size from the last onLayout, -1 before the first one; maxScale divides by these values.
     */
    int viewWidth = -1;
    int viewHeight = -1;

    /**
     * Created on the constructing thread; ZoomAnimation reposts its frames here.
     */
    protected Handler handler = new Handler();
    private RecycleListener recycleListener;
    /**
     * Call deferred by setBitmapHolder while the view has no width; a later deferred call replaces
     * an earlier one.
     */
    private Runnable pendingAction;
    float maxScale;

    public CropImageView(Context context) {
        super(context);
        // The MATRIX scale type is what lets setImageMatrix control how the bitmap is drawn; all
        // three constructors set it.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public void setRecycleListener(RecycleListener listener) {
        this.recycleListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is recorded before the deferred task runs, because that task and the maxScale
        // formula read it.
        viewWidth = right - left;
        viewHeight = bottom - top;
        Runnable runnable = pendingAction;

        if (runnable != null) {
            // Cleared before running, so if the task defers again it leaves its new pending action
            // in place.
            pendingAction = null;
            runnable.run();
        }

        // The base matrix is refitted on every layout while suppMatrix is kept, so the current
        // zoom survives a resize.
        if (bitmapHolder.bitmap != null) {
            initBaseMatrix(bitmapHolder, baseMatrix, true);
            setImageMatrix(computeDisplayMatrix());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tracking starts on the first back press so that onKeyUp can recognise a completed,
        // uncancelled press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            event.startTracking();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            // While zoomed in, back zooms to 1 about the view centre and consumes the event;
            // otherwise it goes to the superclass.
            if (getScale() > 1) {
                zoomTo(1, getWidth() / 2F, getHeight() / 2F);
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setBitmapInternal(bitmap, 0);
    }

    /**
     * The rotation is stored in the holder only and reaches the screen through baseMatrix, not
     * through the drawable.
     */
    private void setBitmapInternal(Bitmap bitmap, int rotation) {
        super.setImageBitmap(bitmap);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawable.setDither(true);
        }

        Bitmap old = bitmapHolder.bitmap;
        bitmapHolder.bitmap = bitmap;
        bitmapHolder.rotation = rotation;

        // The listener hears only about a non-null bitmap replaced by a different one; setting the
        // same bitmap again, or replacing null, fires nothing.
        if (old != null && old != bitmap && recycleListener != null) {
            recycleListener.onBitmapReplaced(old);
        }
    }

    public void clear() {
        setBitmap(null, true);
    }

    public void setBitmap(final Bitmap bitmap, final boolean resetSupp) {
        setBitmapHolder(new RotatedBitmap(bitmap, 0), resetSupp);
    }

    public void setBitmapHolder(final RotatedBitmap holder, boolean resetSupp) {
        // Fitting needs a real width, so before layout the call is stored for onLayout and returns
        // without changes.
        if (getWidth() <= 0) {
            pendingAction = new SetBitmapTask(this, holder, resetSupp);
            return;
        }

        // The base matrix is built from the incoming holder before setBitmapInternal copies it
        // into bitmapHolder.
        if (holder.bitmap != null) {
            initBaseMatrix(holder, baseMatrix, true);
            setBitmapInternal(holder.bitmap, holder.rotation);
        } else {
            baseMatrix.reset();
            setImageBitmap(null);
        }

        // With resetSupp false the current zoom and pan carry over to the new bitmap.
        if (resetSupp) {
            suppMatrix.reset();
        }

        setImageMatrix(computeDisplayMatrix());
        // Twice the larger ratio of rotated bitmap size to view size, e.g. a 2000×1000 bitmap at
        // rotation 0 in a 1000×1000 view gives 2 × max(2, 1) = 4; with no bitmap it is 1.
        maxScale = bitmapHolder.bitmap == null ? 1 :
                2 * Math.max((float) bitmapHolder.getRotatedWidth() / viewWidth,
                        (float) bitmapHolder.getRotatedHeight() / viewHeight);
    }

    /**
     * Maps the bitmap bounds through the display matrix; on each axis an image smaller than the
     * view is centred, and a larger one has any gap at an edge closed, e.g. height 500 with top
     * 100 in a view 1000 high gives deltaY = 250 − 100 = 150.
     */
    protected final void centerImage() {
        Bitmap bitmap = bitmapHolder.bitmap;
        if (bitmap == null) {
            return;
        }

        Matrix m = computeDisplayMatrix();
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(rect);

        float height = rect.height();
        float width = rect.width();

        int h = getHeight();
        float deltaY = 0;
        if (height < h) {
            deltaY = (h - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < h) {
            deltaY = getHeight() - rect.bottom;
        }

        float deltaX = 0;
        int w = getWidth();
        if (width < w) {
            deltaX = (w - width) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < w) {
            deltaX = w - rect.right;
        }

        // The correction goes into suppMatrix, so it persists across later zooms.
        translateBy(deltaX, deltaY);
        setImageMatrix(computeDisplayMatrix());
    }

    /**
     * Reads only the x scale of suppMatrix, so 1 means no zoom relative to the fitted size; this
     * holds because every zoom here scales both axes equally.
     */
    protected final float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Scales to fit both axes with each factor capped at 3, then centres, e.g. a 300×200 bitmap in
     * a 1080×1920 view gives min(3.6, 3) and min(9.6, 3), so scale 3, a 900×600 image and offset
     * (90, 660).
     */
    private void initBaseMatrix(RotatedBitmap bitmapHolder, Matrix matrix, boolean appendRotation) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        final float w = bitmapHolder.getRotatedWidth();
        final float h = bitmapHolder.getRotatedHeight();

        matrix.reset();
        float widthScale = Math.min(viewWidth / w, 3.0f);
        float heightScale = Math.min(viewHeight / h, 3.0f);
        float scale = Math.min(widthScale, heightScale);

        if (appendRotation) {
            // The rotation comes first so that the scale and centring act on the rotated
            // dimensions.
            matrix.postConcat(bitmapHolder.getRotationMatrix());
        }
        matrix.postScale(scale, scale);
        matrix.postTranslate(
                (viewWidth - w * scale) / 2F,
                (viewHeight - h * scale) / 2F
        );
    }

    private Matrix computeDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * Returns a new matrix the caller can keep; it has the fitted scale, centring and suppMatrix
     * but leaves out the rotation step.
     */
    public Matrix getTransformMatrix() {
        Matrix matrix = new Matrix();
        initBaseMatrix(bitmapHolder, matrix, false);
        matrix.postConcat(suppMatrix);
        return matrix;
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        // Only an upper bound is applied here.
        if (scale > maxScale) {
            scale = maxScale;
        }

        float oldScale = getScale();
        // suppMatrix is scaled by the ratio so that its scale reaches the target, e.g. from 2 to 1
        // the ratio is 0.5 about the focus point.
        float deltaScale = scale / oldScale;

        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(computeDisplayMatrix());
        // Recentring after each step closes gaps that zooming out about an off-centre point would
        // leave.
        centerImage();
    }

    protected final void animateZoom(float scale, float centerX, float centerY) {
        // Rate per millisecond over 300 ms, e.g. from 1 to 3 it is 2/300 per ms; ZoomAnimation
        // multiplies it by the elapsed time.
        final float incrementPerMs = (scale - getScale()) / 300.0F;
        final float oldScale = getScale();
        final long startTime = System.currentTimeMillis();
        handler.post(new ZoomAnimation(this, startTime, oldScale, incrementPerMs, centerX, centerY));
    }

    /**
     * Changes only the matrix; translateImage also applies it to the view.
     */
    protected void translateBy(float x, float y) {
        suppMatrix.postTranslate(x, y);
    }

    protected final void translateImage(float x, float y) {
        translateBy(x, y);
        setImageMatrix(computeDisplayMatrix());
    }

    public interface RecycleListener {
        void onBitmapReplaced(Bitmap bitmap);
    }
}
