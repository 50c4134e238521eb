/*
 * Shows an image through two matrices: baseMatrix fits the drawable into the view according to the
 * display type, and suppMatrix holds the user's zoom, pan and rotation on top of it. resetMatrix()
 * rebuilds the base and clears the user part whenever the drawable, layout or display type
 * changes. Each change to suppMatrix is followed by center(), which removes empty margins, and by
 * applyMatrix(), which sets the combined matrix and reports the image's on-screen rectangle.
 * Scales are therefore measured relative to the fitted size.
 */
package cn.brivovia.library.util.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import cn.brivovia.library.imageloader.NGImageView;

/**
 * 可缩放、平移、旋转的图片控件基类：图片先按显示方式放入控件（基础矩阵），用户操作叠加在其上
 */
public class ImageViewTouchBase extends NGImageView {
    /** 图片放入控件的方式 */
    public enum DisplayType {
        NONE, FIT_TO_SCREEN, FIT_IF_BIGGER
    }

    /** 图片显示区域变化 */
    public interface OnDrawableScrollListener {
        void onDrawableScrollChange(float left, float top, float right, float bottom);
    }

    public OnDrawableScrollListener drawableScrollListener;
    /**
     * Fit of the drawable into the view; it changes only in resetMatrix().
     */
    protected final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom, pan and rotation, applied after baseMatrix.
     */
    protected final Matrix suppMatrix = new Matrix();
    /**
     * Reused to hold base × supp, so getImageViewMatrix() returns this shared instance rather than
     * a new matrix.
     */
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch array for reading suppMatrix entries in getScale() and setImageRotation().
     */
    private final float[] values = new float[9];
    protected DisplayType displayType = DisplayType.FIT_TO_SCREEN;
    /**
     * Upper limit for zoomTo, as a multiple of the fitted size.
     */
    protected float maxScale = 4f;

    public ImageViewTouchBase(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
        resetMatrix();
    }

    /** 最小缩放比例：图片刚好放入控件 */
    public float getMinScale() {
        // Scale is read from suppMatrix alone, so 1 means no user zoom on top of the fitted base.
        return 1f;
    }

    /** 当前缩放比例（相对放入控件时） */
    public float getScale() {
        suppMatrix.getValues(values);
        // Taking the length of the first column gives the scale even when the matrix is rotated:
        // scale s at angle θ stores s·cosθ and s·sinθ there.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造期间字段尚未初始化，此时跳过；布局后会重算
        if (displayMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            resetMatrix();
        }
    }

    /** 按显示方式重算基础矩阵，并清除用户的缩放和平移 */
    protected void resetMatrix() {
        Drawable d = getDrawable();
        int vw = getWidth();
        int vh = getHeight();
        baseMatrix.reset();
        suppMatrix.reset();
        // Without a drawable, a laid-out size or an intrinsic size, both matrices stay as
        // identity.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float dw = d.getIntrinsicWidth();
            float dh = d.getIntrinsicHeight();
            // Example: a 1080×1920 view and a 540×960 drawable give min(2, 2) = 2. Under
            // FIT_IF_BIGGER that becomes 1, and the image is then offset by (1080−540)/2 = 270 and
            // (1920−960)/2 = 480 to center it.
            float scale = Math.min(vw / dw, vh / dh);
            if (displayType == DisplayType.NONE || (displayType == DisplayType.FIT_IF_BIGGER && scale > 1f)) {
                scale = 1f;
            }
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
        }
        applyMatrix();
    }

    /** 显示区域（控件坐标） */
    protected RectF getBitmapRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the drawable's intrinsic bounds through base then supp to get where it sits in view
        // coordinates.
        getImageViewMatrix().mapRect(rect);
        return rect;
    }

    protected Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /** 使图片不留空白地居中或贴边 */
    protected void center() {
        RectF rect = getBitmapRect();
        if (rect == null) {
            return;
        }
        float dx = 0;
        float dy = 0;
        int vw = getWidth();
        int vh = getHeight();
        // On each axis an image smaller than the view is centered; a larger one is only shifted to
        // close a gap at an edge. Example: width 2000 in a 1080 view with left at 50 gives dx =
        // −50.
        if (rect.width() <= vw) {
            dx = (vw - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < vw) {
            dx = vw - rect.right;
        }
        if (rect.height() <= vh) {
            dy = (vh - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < vh) {
            dy = vh - rect.bottom;
        }
        suppMatrix.postTranslate(dx, dy);
    }

    protected void applyMatrix() {
        // Sets the combined matrix on the view and, if a listener is set, reports the resulting
        // image rectangle.
        setImageMatrix(getImageViewMatrix());
        RectF rect = getBitmapRect();
        if (drawableScrollListener != null && rect != null) {
            drawableScrollListener.onDrawableScrollChange(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    /** 以控件中心缩放到scale（不小于最小、不大于最大比例） */
    public void zoomTo(float scale, float durationMs) {
        zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        scale = Math.max(getMinScale(), Math.min(maxScale, scale));
        // postScale multiplies, so the ratio is applied: from 2 to a clamped target of 3 the delta
        // is 1.5, around the given point.
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        center();
        applyMatrix();
    }

    /** 绕控件中心旋转到给定角度 */
    public void setImageRotation(float degrees) {
        suppMatrix.getValues(values);
        // The current rotation is read as atan2 of the matrix entries, and only the difference is
        // applied, which makes degrees an absolute angle rather than an increment.
        float current = (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
        suppMatrix.postRotate(degrees - current, getWidth() / 2f, getHeight() / 2f);
        center();
        applyMatrix();
    }
}
