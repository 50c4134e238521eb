package cn.brivovia.library.uilib.generic.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a bar at the bottom in or out by animating its bottom margin: from 0 to minus its height
 * when it shows, or from minus its height back to 0.
 */
public class HideAnimation extends Animation {

    private final View view;
    private int from;
    private int to;

    public HideAnimation(View view) {
        this.view = view;
        setDuration(300);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int size = view.getHeight() > 0 ? view.getHeight()
                : (int) (56 * view.getResources().getDisplayMetrics().density);
        from = lp.bottomMargin;
        to = from < 0 ? 0 : -size;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.bottomMargin = from + (int) ((to - from) * interpolatedTime);
        view.requestLayout();
    }
}
