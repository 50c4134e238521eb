/*
 * Draws a rounded progress bar whose filled part carries a moving gradient highlight, with a
 * centered text label on top. setProgress sets a target and starts the repeating animator. On each
 * frame, ShimmerUpdateListener advances shineOffset and progress and invalidates the view.
 * dispatchDraw then clips the fill to the current progress width and paints the highlight inside
 * it. stopShimmer halts the animator and hides the fill by clearing running.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

import jiuyou.lt.R;

public class ShimmerView extends FrameLayout {

    private Paint layerPaint;
    private Paint backgroundPaint;
    private Paint shinePaint;

    private Matrix shaderMatrix;

    private float cornerRadius;

    /**
     * Repeats 0 to 1 every 2000 ms; ShimmerUpdateListener reads its fraction and turns it into
     * progress, so the fraction is never used as progress directly.
     */
    ValueAnimator animator;
    Interpolator interpolator;

    /**
     * Pixels the band moves per update; 0 means it has not yet been derived from the width.
     */
    float scrollStep = 0;

    int viewWidth;

    float lastFraction;

    /**
     * Animator fraction at which the current progress transition began.
     */
    float startFraction;
    /**
     * Previous elapsed-cycle value; a drop signals that a full cycle has passed.
     */
    float lastStepProgress;

    /**
     * 表示下一轮animation的开始节点会重新开始
     * 用来统筹startFraction和lastStepProgress
     */
    boolean resetPending;

    private Path clipPath;

    /**
     * Progress the fill is moving toward, capped at 1 by setProgress.
     */
    float targetProgress = 0f;
    float startProgress = 0;
    /**
     * 进度条百分比
     */
    protected float progress = 0;
    /**
     * 高光条的起始位置
     */
    float shineOffset = -120.0f;
    /**
     * Band width in pixels; it matches the 120 px gradient span and the -120 rest position.
     */
    float shineWidth = 120.0f;

    /**
     * Gates the custom drawing. It is false until setProgress starts the animator with a positive
     * value, and false again after stopShimmer.
     */
    private boolean running = false;

    /**
     * 是否循环播放动画
     */
    boolean keepLooping = false;

    TextView textView;

    public ShimmerView(Context context) {
        super(context);
        initialize();
    }

    public ShimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ShimmerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        textView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(13);
        textView.setTextColor(getContext().getResources().getColor(R.color.white));
        addView(textView, params);

        layerPaint = new Paint();
        shinePaint = new Paint();
        // SRC_IN keeps the highlight only where the layer already holds the background fill, so it
        // never paints outside the progress path.
        shinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // 进度条线性梯度填充
        LinearGradient linearGradient = new LinearGradient(0, 0,
                120,
                0,
                getContext().getResources().getColor(R.color.color_f67b29),
                getContext().getResources().getColor(R.color.color_f89552),
                Shader.TileMode.MIRROR);

        // The gradient spans 120 px and mirrors beyond that, so it repeats along the bar;
        // dispatchDraw shifts its local matrix by shineOffset.
        shinePaint.setShader(linearGradient);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);

        shaderMatrix = new Matrix();

        animator = ValueAnimator.ofFloat(0f, 1f);
        // 无限循环
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(2000);
        animator.addUpdateListener(new ShimmerUpdateListener(this));

        interpolator = new LinearInterpolator();
        cornerRadius = (float) getContext().getResources().getDimensionPixelSize(R.dimen.size_4);
        clipPath = new Path();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (this.running) {
            shaderMatrix.reset();
            int measuredHeight = getMeasuredHeight();
            viewWidth = getMeasuredWidth();

            //计算当前canvas剪切路径
            Path clipPath = this.clipPath;
            //边切边画

            final float progressWidth = viewWidth * progress;
            //画一个RoundRect
            float drawAreaHeight = (float) measuredHeight;
            clipPath.reset();
            // The fill reaches the right corners, and the angle narrows from 90 to 0 degrees as
            // the fill nears full width. With width 300, radius 8 and fill 296, acos(4 / 8) gives
            // 60.
            if (progressWidth > viewWidth - cornerRadius) {
                //当进度接近末尾,右下右上角需要角度切割
                float angle = (float) (Math.acos((progressWidth - viewWidth + cornerRadius) / cornerRadius) * 180 / Math.PI);

                clipPath.moveTo(cornerRadius, 0);
                clipPath.lineTo(viewWidth - cornerRadius, 0);
                clipPath.arcTo(new RectF(viewWidth - 2 * cornerRadius, 0, viewWidth, 2 * cornerRadius), -90, 90 - angle);
                clipPath.lineTo(progressWidth, drawAreaHeight - cornerRadius);
                clipPath.arcTo(new RectF(viewWidth - 2 * cornerRadius, drawAreaHeight - 2 * cornerRadius, viewWidth, drawAreaHeight), angle, 90 - angle);
                clipPath.lineTo(cornerRadius, drawAreaHeight);
                clipPath.arcTo(new RectF(0, drawAreaHeight - 2 * cornerRadius, 2 * cornerRadius, drawAreaHeight), 90, 90);
                clipPath.lineTo(0, cornerRadius);
                clipPath.arcTo(new RectF(0, 0, 2 * cornerRadius, 2 * cornerRadius), -90, -90);
            } else if (progressWidth < cornerRadius) {
                //当进度接近头部,左下左上角需要角度切割
                float angle = (float) (Math.acos((cornerRadius - progressWidth) / cornerRadius) * 180 / Math.PI);

                // The fill is still inside the left corners, and the angle grows from 0 at zero
                // width to 90 at the radius. A fill of 4 with radius 8 gives acos(0.5) = 60
                // degrees.
                clipPath.moveTo(0, -cornerRadius);
                clipPath.arcTo(new RectF(0, 0, 2 * cornerRadius, 2 * cornerRadius), -180, angle);
                clipPath.lineTo(progressWidth, (float) (drawAreaHeight - cornerRadius * (1 - Math.sin(Math.toRadians(angle)))));
                clipPath.arcTo(new RectF(0, drawAreaHeight - 2 * cornerRadius, 2 * cornerRadius, drawAreaHeight), 180 - angle, angle);
                clipPath.lineTo(0, -cornerRadius);

            } else {
                //当在中间地带, 四个角都需要切割
                clipPath.moveTo(cornerRadius, 0);
                // Middle case: the left corners are rounded and the right edge is cut square at
                // the fill width.
                clipPath.lineTo(progressWidth, 0);
                clipPath.lineTo(progressWidth, drawAreaHeight);
                clipPath.lineTo(cornerRadius, drawAreaHeight);
                clipPath.arcTo(new RectF(0, drawAreaHeight - 2 * cornerRadius, 2 * cornerRadius, drawAreaHeight), 90, 90);
                clipPath.lineTo(0, cornerRadius);
                clipPath.arcTo(new RectF(0, 0, 2 * cornerRadius, 2 * cornerRadius), -90, -90);
            }
            clipPath.close();

            shaderMatrix.postTranslate(this.shineOffset, 0);

            shinePaint.getShader().setLocalMatrix(shaderMatrix);

            // 分层处理
            int canvasLevel = canvas.saveLayer(0, 0, getWidth(), getHeight(), this.layerPaint, 31);

            final Path finalClipPath = clipPath;
            // The fill is drawn into the layer saved above, so the SRC_IN highlight is limited to
            // it and not to anything drawn on the canvas before.
            canvas.drawPath(finalClipPath, this.backgroundPaint);

            float leftProgress = this.shineOffset;
            // The band's right end is capped at the fill width, so the highlight never runs past
            // the current progress.
            float rightProgress = Math.min(shineOffset + shineWidth, progress * viewWidth);
            canvas.drawRect(leftProgress, 0, rightProgress, drawAreaHeight, this.shinePaint);
            canvas.restoreToCount(canvasLevel); //restore canvas
        }

        // Children, including the label, draw after the bar, so the text sits on top.
        super.dispatchDraw(canvas);
    }

    /**
     * Called with the new progress on each animation update; it does nothing here and is left for
     * subclasses to override.
     */
    protected void onProgressChanged(float progress) {

    }

    /**
     * Clears running so dispatchDraw skips the bar, parks the band off the left edge and stops the
     * animator.
     */
    public final void stopShimmer() {
        this.keepLooping = false;
        this.running = false;
        this.shineOffset = -120;
        this.animator.cancel();
    }

    /**
     * A target below the current progress, or a forced update, is applied at once; a higher target
     * is animated over the next cycle. For example, 0.3 to 0.7 eases, while 0.7 to 0.4 jumps.
     * Values above 1 are capped at 1.
     */
    public void setProgress(float progress, boolean forceUpdate) {
        this.resetPending = true;
        this.keepLooping = true;

        this.targetProgress = (progress < 1 ? progress : 1);

        if (this.targetProgress < this.progress || forceUpdate) {
            this.progress = targetProgress;
            this.startProgress = this.progress;
        }
        // The animator starts only when it is idle and the raw argument is positive, so
        // setProgress(0, ...) on an idle view never starts it.
        if (!animator.isRunning() && progress > 0) {
            running = true;
            keepLooping = true;
            animator.start();
        }
    }

    public final void setText(CharSequence text) {
        textView.setText(text);
    }


    /**
     * The color goes to the paint that fills the progress path; super is not called, so the view's
     * own background is left unchanged.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        if (backgroundPaint == null) {
            backgroundPaint = new Paint();
        }

        backgroundPaint.setColor(backgroundColor);
    }

}
