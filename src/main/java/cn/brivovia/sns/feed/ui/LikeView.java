/*
 * Draws a like icon with MAX_OFFSET pixels of headroom above it for two animations. In the burst,
 * up to three copies rise, shrink and fade; in the fade, one copy shrinks and turns transparent in
 * place. LikeAnimationHandler changes the package-private burstOffsets, fadeAlpha, isBursting and
 * isFading on each 30 ms tick, and onDraw reads them. A new animation starts only when neither is
 * running. The base icon is the pressed bitmap when checked and not fading, or while bursting;
 * otherwise it is the normal drawable.
 */
package cn.brivovia.sns.feed.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import jiuyou.lt.R;

/**
 * Like图标的封装
 */
public class LikeView extends View implements Checkable {

    private Paint paint = new Paint();
    private Bitmap likeBitmap;
    boolean isBursting;
    boolean isFading;
    static int MAX_OFFSET = 30;
    /**
     * Per-slot rise in pixels: 0 means not launched yet, a positive value is drawn, and -99 means
     * finished.
     */
    int[] burstOffsets = new int[]{0, 0, 0};
    int fadeAlpha = 0;
    private boolean checked;

    private Handler animationHandler = new LikeAnimationHandler(this);

    /**
     * Decodes the pressed bitmap once, and onMeasure and onDraw both rely on it being non-null.
     */
    private void initPaint() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        likeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_icon_like_press);
    }

    public LikeView(Context context) {
        super(context);
        initPaint();
    }

    public LikeView(final Context context, final AttributeSet attr) {
        super(context, attr);
        initPaint();
    }

    public LikeView(final Context context, final AttributeSet attr, final int defStyle) {
        super(context, attr, defStyle);
        initPaint();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // 图标上方预留位置，用于显示上浮动画
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size ignores the measure specs and is the pressed bitmap plus MAX_OFFSET of height,
        // so a 40x40 bitmap measures 40x70.
        setMeasuredDimension(likeBitmap.getWidth(), likeBitmap.getHeight() + MAX_OFFSET);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        int bitmapWidth = likeBitmap.getWidth(), bitmapHeight = likeBitmap.getHeight();
        if (isBursting) { // 爆发中
            // 三个图标依次上移、缩小并变透明
            for (int i = 0; i < burstOffsets.length; i++) {
                if (burstOffsets[i] > 0) {
                    // At offset 15, alpha is 255-120=135 and scale is 0.75. The translate keeps
                    // the shrunken icon centred horizontally and lifts it by its offset.
                    int alpha = 255 - (int) ((double) burstOffsets[i] * 240 / MAX_OFFSET);
                    paint.setAlpha(alpha);
                    float scale = (float) (1 - 1.0 * burstOffsets[i] / (2 * MAX_OFFSET));
                    matrix.setScale(scale, scale);
                    matrix.postTranslate((1.0f - scale) * bitmapWidth / 2, MAX_OFFSET - burstOffsets[i]);
                    canvas.drawBitmap(likeBitmap, matrix, paint);
                }
            }
        }
        if (isFading) {
            // 图标逐渐缩小并变透明
            float scale = (float) ((255.0D - fadeAlpha) / 255.0D);
            paint.setAlpha(255 - fadeAlpha);
            matrix.setScale(scale, scale);
            float dj = 1.0f - scale;
            dj = dj * bitmapWidth / 2;
            matrix.postTranslate(dj, MAX_OFFSET + dj);
            canvas.drawBitmap(likeBitmap, matrix, paint);
        }
        // Resets the shared paint so the base icon is drawn fully opaque whatever alpha the
        // animations left.
        paint.setAlpha(255);
        // 绘制底部图标
        if (isChecked()) {
            if (!isFading) {
                canvas.drawBitmap(likeBitmap, 0, MAX_OFFSET, paint);
                return;
            }
        } else if (isBursting) {
            canvas.drawBitmap(likeBitmap, 0, MAX_OFFSET, paint);
            return;
        }
        canvas.drawBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.btn_icon_like_normal)).getBitmap(), 0, MAX_OFFSET, paint);
    }

    public final void startBurstAnimation() {
        if (!isAnimating()) {
            isBursting = true;
            // Slot 0 starts at 2 so it is active on the first tick, while slots 1 and 2 wait at 0
            // until the handler launches them.
            burstOffsets = new int[]{2, 0, 0};
            // Removing pending message 0 before sending keeps a single tick chain running.
            animationHandler.removeMessages(0);
            animationHandler.sendEmptyMessage(0);
        }
    }

    public final void startFadeAnimation() {
        if (!isAnimating()) {
            isFading = true;
            fadeAlpha = 1;
            animationHandler.removeMessages(0);
            animationHandler.sendEmptyMessage(0);
        }
    }

    public final boolean isAnimating() {
        return isBursting || isFading;
    }

    @Override
    public void setChecked(final boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
    }
}
