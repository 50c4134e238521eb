/*
 * Draws the home-screen guide overlay on top of MaskFrameLayout. It cuts a circular hole over the
 * target rectangle, draws a dotted arc around it, and shows an animated ProgressBar plus a hint
 * image chosen by where the target sits horizontally. showMask derives the circle radius from the
 * target height, and drawHole, drawDecoration and shouldBlockTouch all reuse it. Touches inside
 * the circle pass through. When dismissOnTouch is set, such a touch also dismisses the mask and
 * reports code 1 to the listener. Every other touch is blocked, and a zero-width target dismisses
 * the mask at once.
 */
package cn.brivovia.gamemanager.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.imageloader.CacheFileReader;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.uilib.generic.MaskFrameLayout;
import cn.brivovia.library.util.GuideStateManager;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

/**
 * 首页引导浮层
 */
public class HomeMaskLayout extends MaskFrameLayout {


    /**
     * White anti-aliased paint for the dots of the arc.
     */
    private Paint dotPaint;
    /**
     * Radius of the hole, centred at (targetRect.centerX(), targetRect.top + guideRadius), so the
     * circle touches the target's top edge. It stays 0 until showMask sets it, which disables both
     * the hole and the pass-through.
     */
    private float guideRadius;
    boolean dismissOnTouch = false;

    boolean emptyTarget = false;

    public HomeMaskLayout(Context context) {
        super(context);
        initPaint();
    }

    public HomeMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HomeMaskLayout(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        dotPaint = new Paint();
        dotPaint.setColor(Color.WHITE);
        dotPaint.setAntiAlias(true);
        // The inflater is prepared here too, so every constructor path sets it.
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public final boolean shouldBlockTouch(MotionEvent e) {
        // 点击落在引导圆内时放行触摸
        if (targetRect != null && targetRect.width() > 0 && guideRadius > 0) {
            // Distance from the touch to the circle centre. For example, centre (300, 120), radius
            // 80 and a touch at (340, 150) give a distance of 50, which is inside, so the touch
            // passes through.
            float dist = (float) Math.sqrt((e.getX() - targetRect.centerX()) * (e.getX() - targetRect.centerX()) + (e.getY() - targetRect.top - guideRadius) * (e.getY() - targetRect.top - guideRadius));
            if (dist <= guideRadius) {
                if (dismissOnTouch) {
                    dismiss();
                    if (dismissListener != null) {
                        dismissListener.onDismiss(1);
                    }
                }
                return false;
            }
        }
        return true;
    }

    LayoutInflater inflater;

    @Override
    public final void showMask(View scrollChild) {
        setVisibility(VISIBLE);
        super.showMask(scrollChild);
        // A zero-width target counts as empty, and the mask then dismisses itself immediately.
        emptyTarget = targetRect.width() == 0;
        if (!emptyTarget) {
            // Chosen so that r + r·sin50° equals the target height: the circle point at 50° below
            // horizontal lands on the target's bottom edge, where the dotted arc starts. For
            // example, a height of 176 gives a radius of about 99.7.
            guideRadius = (float) (targetRect.height() / (1 + Math.sin(Math.toRadians(50))));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(BrivoViaClientApplication.getInstance().getResources()
                    .getDimensionPixelSize(R.dimen.user_guide_anim_btn_width),
                    BrivoViaClientApplication.getInstance().getResources()
                            .getDimensionPixelSize(R.dimen.user_guide_anim_btn_height));
            lp.gravity = Gravity.BOTTOM;
            // The animation's left edge starts at the target's horizontal centre, anchored to the
            // bottom.
            lp.leftMargin = (targetRect.left + targetRect.right)/2;

            // The views are created on the first show and reused afterwards. dismiss nulls them,
            // so the next show builds them again.
            if (loadingBar == null) {
                loadingBar = new ProgressBar(getContext());
                loadingBar.setIndeterminateDrawable(BrivoViaClientApplication.getInstance().getResources()
                        .getDrawable(R.drawable.user_guide_anim));
                loadingBar.setIndeterminate(true);
                addView(loadingBar, lp);
            }
            loadingBar.setLayoutParams(lp);
            if (guideImage == null) {
                guideImage = new NGImageView(getContext());
                FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                lp2.bottomMargin = BrivoViaClientApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.margin_45dp);
                addView(guideImage, lp2);
            }
            if (targetRect.width() > 0) {
                int screenWidth = ToastUtil.getScreenWidth(BrivoViaClientApplication.getInstance());
                // Chooses the image by which quarter of the screen holds the target centre:
                // second, third (depends on whether guide state is 1) or fourth. A centre in the
                // first quarter, or exactly on a quarter boundary, shows no image.
                if (targetRect.centerX() > screenWidth / 4 && targetRect.centerX() < screenWidth * 2 / 4) {
                    guideImage.displayImageWithOptions(CacheFileReader.DRAWABLE.getUri("2130839075"), null);
                } else if (targetRect.centerX() > screenWidth * 2 / 4 && targetRect.centerX() < screenWidth * 3 / 4) {
                    if (GuideStateManager.getInstance().getGuideState() == 1) {
                        guideImage.displayImageWithOptions(CacheFileReader.DRAWABLE.getUri("2130839082"), null);
                    } else {
                        guideImage.displayImageWithOptions(CacheFileReader.DRAWABLE.getUri("2130839068"), null);
                    }
                } else if (targetRect.centerX() > screenWidth * 3 / 4 && targetRect.centerX() < screenWidth) {
                    guideImage.displayImageWithOptions(CacheFileReader.DRAWABLE.getUri("2130839083"), null);
                }
            }
        }else{
            dismiss();
        }

    }

    ProgressBar loadingBar;

    NGImageView guideImage;

    @Override
    protected final void dismiss() {
        // Drops the child views and their references so the next showMask recreates them.
        removeAllViews();
        loadingBar = null;
        guideImage = null;
        super.dismiss();
    }

    @Override
    protected final void drawHole(Canvas canvas, Paint transparentPaint) {
        if (targetRect.width() > 0 && guideRadius > 0) {
            // Cut with the transparent paint supplied by the superclass; nothing is cut while
            // guideRadius is 0.
            canvas.drawCircle(targetRect.centerX(), targetRect.top + guideRadius, guideRadius, transparentPaint);
        }
    }

    @Override
    protected final void drawDecoration(Canvas canvas) {
        if (targetRect.width() > 0) {
            // The dots sit 3dp outside the edge of the hole.
            float dotLength = BrivoViaClientApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.margin_3dp) + guideRadius;
            // Angles run from 50° down to −222° in steps of 8°, 35 dots in all. With y growing
            // downwards, they sweep from the lower right over the top to the lower left.
            for (int i = 50; i > -230; i-=8) {
                float stopX = (float) (targetRect.centerX() + dotLength * Math.cos(Math.toRadians(i)));
                float stopY = (float) (targetRect.top + guideRadius + dotLength * Math.sin(Math.toRadians(i)));
                canvas.drawCircle(stopX, stopY, 2, dotPaint);
            }
        }
    }
}
