/*
 * A FrameLayout that shows loading feedback: a centered frame-animation image, a faint circle, and
 * on finish a rounded rectangle with a text label that grows out of the circle. setState moves it
 * between states driven by the ACTION_ constants. SHOW draws the circle with the image idle, START
 * runs the image animation, FINISH (only from the progress state) starts the expand animator and
 * fades the image, and HIDE stops everything. LoadingAnimationUpdateListener writes the
 * package-visible size and alpha fields each frame, dispatchDraw reads them, and
 * HideOnAnimationEndListener hides the image after the fade.
 */
package cn.brivovia.gamemanager.forum.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.util.ToastUtil;

import com.nineoldandroids.animation.ValueAnimator;

import jiuyou.lt.R;

/**
 * 加载指示器
 */
public final class LoadingIndicatorView extends FrameLayout {
    /**
     * Drawing states; only setState changes state, and dispatchDraw chooses what to paint from it.
     */
    private static int STATE_HIDDEN = 0;
    private static int STATE_CIRCLE = 1;
    private static int STATE_PROGRESS = 2;
    private static int STATE_RECT = 3;

    /**
     * Actions accepted by setState.
     */
    public static int ACTION_HIDE = 0;
    public static int ACTION_SHOW = 1;
    public static int ACTION_START = 2;
    public static int ACTION_FINISH = 3;

    /**
     * circlePaint fills both the circle and the rounded rect, and the update listener changes its
     * alpha each frame.
     */
    Paint circlePaint, textPaint;
    private int textBaseline = 0;
    private Rect textBounds = null;
    private Paint.FontMetricsInt fontMetrics = null;
    private RectF rectF = null;

    /**
     * Both durations are in milliseconds: the expand animator and the image fade-out.
     */
    private long expandDuration = 400L; // 向四周展开的动画持续时间
    private long fadeDuration = 200L;
    private int state = STATE_HIDDEN;

    private Animation fadeOutAnimation = null;
    NGImageView imageView = null;
    private ValueAnimator animator = null; // 扩展动画
    private AnimationDrawable loadingDrawable = null;


    int textTargetAlpha = 10; // 文字的初始透明度
    float circleRadius = 51; // 圆的半径
    /**
     * Out of 255; updateCenter also resets circlePaint to this alpha.
     */
    int circleTargetAlpha = 40; // 圆的初始透明度
    float rectTargetWidth = 148,
            rectTargetHeight = 40,
            rectTargetRadius = 20;

    private float centerX = 0, centerY = 0;

    /**
     * Values for each frame, written by LoadingAnimationUpdateListener and read by dispatchDraw in
     * STATE_RECT.
     */
    int circleAlpha = 0, textAlpha = 0;
    float rectWidth = 0, rectHeight = 0, rectRadius = 0;
    public String text = "";

    /**
     * Called by LoadingAnimationUpdateListener when the expand fraction reaches 1.0.
     */
    public OnLoadingHiddenListener hiddenListener = null;

    public interface OnLoadingHiddenListener {
        void onLoadingHidden();
    }

    public LoadingIndicatorView(Context context) {
        super(context);

        imageView = new NGImageView(getContext());
        // The background must be an AnimationDrawable, because setState starts and stops it.
        loadingDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.ptr_header_logo_loading);
        imageView.setBackgroundDrawable(loadingDrawable);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(imageView, layoutParams);

        // Fade used on FINISH; its listener sets the image GONE when the fade ends.
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(fadeDuration);
        fadeOutAnimation.setAnimationListener(new HideOnAnimationEndListener(this));

        this.circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.page_bg));
        // Called before layout, so the center is 0,0 until onLayout recomputes it.
        updateCenter();

        this.textPaint = new Paint();
        textPaint.setColor(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.color_666666));
        textPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.size_12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        this.rectF = new RectF();
        this.textBounds = new Rect();
        // Font metrics are read only once, so later changes to textPaint's size do not move the
        // text baseline.
        this.fontMetrics = textPaint.getFontMetricsInt();


        // Runs the fraction from 0 to 1 over expandDuration; the update listener maps it onto
        // sizes and alphas.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(expandDuration);
        animator.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());

        // 换算
        circleRadius = ToastUtil.dpToPx(getContext(), circleRadius / 2F);
        // Like circleRadius on the line above, each size is halved and then converted from dp to
        // pixels, e.g. rectTargetWidth 148 becomes the pixel size of 74dp.
        rectTargetWidth = ToastUtil.dpToPx(getContext(), rectTargetWidth / 2F);
        rectTargetHeight = ToastUtil.dpToPx(getContext(), rectTargetHeight / 2F);
        rectTargetRadius = ToastUtil.dpToPx(getContext(), rectTargetRadius / 2F);

        animator.addUpdateListener(new LoadingAnimationUpdateListener(this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // updateCenter resets the circle alpha, so the current alpha is saved and restored. This
        // keeps a running fade from jumping back to 40 on every layout.
        int alpha = circlePaint.getAlpha();
        updateCenter();
        circlePaint.setAlpha(alpha);
    }

    private void updateCenter() {
        circlePaint.setAlpha(circleTargetAlpha);
        // Integer division, so a width of 101 gives a center x of 50.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Children are drawn first, so the circle and the rect are painted over the image.
        if (state == STATE_CIRCLE || state == STATE_PROGRESS) {
            canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);
        } else if (state == STATE_RECT) {
            rectF.set(centerX - rectWidth / 2F, centerY - rectHeight / 2F,
                    centerX + rectWidth / 2F, centerY + rectHeight / 2F);
            canvas.drawRoundRect(rectF, rectRadius, rectRadius, circlePaint);

            textBounds.set((int) (centerX - rectTargetWidth / 2F), (int) (centerY - rectTargetHeight / 2F),
                    (int) (centerX + rectTargetWidth / 2F), (int) (centerY + rectTargetHeight / 2F));
            // Centers the text vertically. For example, a box from 0 to 40 with font top -12 and
            // bottom 3 gives (40 - 3 + 12) / 2 = 24.
            textBaseline = (textBounds.bottom + textBounds.top - fontMetrics.bottom - fontMetrics.top) / 2;

            // Text is drawn only once the rect is within 20 pixels of its target width, because
            // the text box already has the full target size.
            if (rectWidth > (rectTargetWidth - 20)) {
                canvas.drawText(text, textBounds.centerX(), textBaseline, textPaint);
            }
        }
    }

    /**
     * Every action ends with invalidate except FINISH outside STATE_PROGRESS, which returns early
     * and changes nothing; SHOW and HIDE also cancel the expand animator and reset the circle
     * alpha.
     */
    public final void setState(int action) {
        if (LoadingIndicatorView.ACTION_SHOW == action) {
            updateCenter();
            state = STATE_CIRCLE;
            animator.cancel();

            imageView.setVisibility(View.VISIBLE);
            if (loadingDrawable.isRunning()) {
                loadingDrawable.stop();
            }
        } else if (LoadingIndicatorView.ACTION_START == action) {
            state = STATE_PROGRESS;

            imageView.setVisibility(View.VISIBLE);
            if (!loadingDrawable.isRunning()) {
                loadingDrawable.start();
            }
        } else if (LoadingIndicatorView.ACTION_FINISH == action) {
            if (state == STATE_PROGRESS) {
                if (state != STATE_RECT) {
                    animator.start();
                }
                state = STATE_RECT;

                // The image fades only while its frame animation is running; otherwise it stays
                // visible.
                if (loadingDrawable.isRunning()) {
                    imageView.startAnimation(fadeOutAnimation);
                }
            } else {
                return;
            }
        } else if (LoadingIndicatorView.ACTION_HIDE == action) {
            updateCenter();
            state = STATE_HIDDEN;
            animator.cancel();
            // HIDE stops the drawable without first checking whether it runs, unlike SHOW.
            loadingDrawable.stop();
            imageView.setVisibility(View.GONE);
        }

        invalidate();
    }
}
