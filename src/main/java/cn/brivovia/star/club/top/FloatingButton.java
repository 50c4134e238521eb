/*
 * Drives a floating button that slides out, tucks back to the side, and bounces its icon on a
 * loop. The constructor builds every animation up front and keeps the state in the container's
 * tag: 0 at start, 1 after show(), and 2 once FloatingTouchListener collapses it on a left drag.
 * show() plays the slide-out and, after 1800 ms, hands off to LoopAnimationTask. That task replays
 * the icon bounce every 3500 ms on the shared handler until cancel() removes it. isShown() reads
 * the same tag.
 */
package cn.brivovia.star.club.top;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * <p>可左右拖动的浮动按钮及其动画<p>
 */
public final class FloatingButton {

    /**
     * 展开动画
     */
    public com.nineoldandroids.animation.AnimatorSet expandSet;

    /**
     * 渐变动画
     */
    public com.nineoldandroids.animation.AnimatorSet fadeSet;

    /**
     * 折叠动画
     */
    com.nineoldandroids.animation.AnimatorSet collapseSet;

    /**
     * icon 浮动动画
     */
    com.nineoldandroids.animation.AnimatorSet iconSet;

    /**
     * Made with the default constructor, so it posts to the looper of the thread that builds the
     * button; the loop task runs on that thread.
     */
    Handler handler = new Handler();

    /**
     * Starts iconSet and reposts itself every 3500 ms, so it keeps running until cancel() removes
     * it from handler.
     */
    private Runnable loopTask = new LoopAnimationTask(this);

    private Context context;

    public FloatingViews views;

    public FloatingButton(Context context, FloatingViews floatingViews) {
        this.context = context;
        this.views = floatingViews;
        // Every touch on the container goes to FloatingTouchListener, which chooses between
        // collapse, show and click from the horizontal drag.
        floatingViews.container.setOnTouchListener(new FloatingTouchListener(this));
        // create show animation
        com.nineoldandroids.animation.ObjectAnimator translateIn =
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(views.container, "translationX", 0.0F, context.getResources().getDimension(R.dimen.margin_39dp));
        translateIn.setDuration(500);
        com.nineoldandroids.animation.ObjectAnimator rotationIn = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views.container, "rotation", 45.0f, 0.0f);
        rotationIn.setDuration(500);
        com.nineoldandroids.animation.ObjectAnimator fadeIn = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views.container, "alpha", 1.0f, 1.0f);
        fadeIn.setDuration(500);
        // Over 500 ms the container slides right by margin_39dp while turning from 45 to 0
        // degrees. The alpha animator runs from 1 to 1, so opacity stays full.
        expandSet = new com.nineoldandroids.animation.AnimatorSet();
        expandSet.playTogether(translateIn, rotationIn, fadeIn);
        // create hide animation
        com.nineoldandroids.animation.ObjectAnimator fadeOut = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views.container, "alpha", 1.0f, 0.0f);
        fadeOut.setDuration(200);
        // fadeSet fades the container from opaque to transparent over 200 ms.
        fadeSet = new com.nineoldandroids.animation.AnimatorSet();
        fadeSet.playTogether(fadeOut);
        com.nineoldandroids.animation.ObjectAnimator scaleXHide1 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views.container, "scaleX", 1.0f, 0.6f);
        scaleXHide1.setDuration(200);
        com.nineoldandroids.animation.ObjectAnimator translateXHide1 =
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(views.container, "translationX", context.getResources().getDimension(R.dimen.margin_39dp),
                        context.getResources().getDimension(R.dimen.margin_39dp) + context.getResources().getDimension(R.dimen.margin_10dp));
        translateXHide1.setDuration(200);
        com.nineoldandroids.animation.ObjectAnimator translateXHide2 =
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(views.container, "translationX", context.getResources().getDimension(R.dimen.margin_39dp) + context
                        .getResources().getDimension(R.dimen.margin_10dp), 0.0f);
        translateXHide2.setDuration(500);
        translateXHide2.setStartDelay(200);
        com.nineoldandroids.animation.ObjectAnimator scaleXHide2 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views.container, "scaleX", 0.6f, 1.0f);
        scaleXHide2.setDuration(500);
        scaleXHide2.setStartDelay(200);
        com.nineoldandroids.animation.ObjectAnimator rotationHide = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views.container, "rotation", 0.0f, 45.0f);
        rotationHide.setDuration(500);
        rotationHide.setStartDelay(200);
        // collapseSet has two phases. In the first 200 ms the container narrows to 0.6 width and
        // moves a further margin_10dp right, past the expanded position. From 200 ms to 700 ms it
        // slides back to translationX 0, regains full width and turns back to 45 degrees, which
        // matches the start values of expandSet.
        collapseSet = new com.nineoldandroids.animation.AnimatorSet();
        collapseSet.playTogether(scaleXHide1, translateXHide1, translateXHide2, scaleXHide2, rotationHide);
        //create icon loop animation
        List<com.nineoldandroids.animation.Animator> items = new ArrayList<>();

        // The icon bounce runs four phases inside one playTogether set, separated by start delays:
        // 0 to 200 ms, 200 to 500 ms, 500 to 700 ms and 700 to 900 ms.
        com.nineoldandroids.animation.ObjectAnimator loop1ScaleX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views.icon, "scaleX", 1.0f, 0.9f);
        loop1ScaleX.setDuration(200);
        com.nineoldandroids.animation.ObjectAnimator loop1ScaleY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views.icon, "scaleY", 1.0f, 0.95f);
        loop1ScaleY.setDuration(200);
        com.nineoldandroids.animation.ObjectAnimator loop1TranslateY =
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(views.icon, "translationY", 0.0f, context.getResources().getDimension(R.dimen.margin_star_icon_translation_y1));
        loop1TranslateY.setDuration(200);
        items.add(loop1ScaleX);
        items.add(loop1ScaleY);
        items.add(loop1TranslateY);

        // Phase two holds scaleY at 0.95 while scaleX drops to 0.8 and the icon moves to y1 minus
        // y2.
        com.nineoldandroids.animation.ObjectAnimator loop2ScaleX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views.icon, "scaleX", 0.9f, 0.8f);
        loop2ScaleX.setDuration(300);
        loop2ScaleX.setStartDelay(200);
        com.nineoldandroids.animation.ObjectAnimator loop2ScaleY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views.icon, "scaleY", 0.95f, 0.95f);
        loop2ScaleY.setDuration(300);
        loop2ScaleY.setStartDelay(200);
        com.nineoldandroids.animation.ObjectAnimator loop2TranslateY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views.icon, "translationY",
                context.getResources().getDimension(R.dimen.margin_star_icon_translation_y1),
                context.getResources().getDimension(R.dimen.margin_star_icon_translation_y1) - context.getResources().getDimension(
                        R.dimen.margin_star_icon_translation_y2));
        loop2TranslateY.setDuration(300);
        loop2TranslateY.setStartDelay(200);
        items.add(loop2ScaleX);
        items.add(loop2ScaleY);
        items.add(loop2TranslateY);

        // Phase three moves from y1 − y2 to y1 − y2 + y2, which is y1 again. With y1 = 8 px and y2
        // = 3 px the icon travels 0, 8, 5, 8, and phase four brings it back to 0.
        com.nineoldandroids.animation.ObjectAnimator loop3ScaleX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views.icon, "scaleX", 0.8f, 0.9f);
        loop3ScaleX.setDuration(200);
        loop3ScaleX.setStartDelay(500);
        com.nineoldandroids.animation.ObjectAnimator loop3ScaleY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views.icon, "scaleY", 0.95f, 0.85f);
        loop3ScaleY.setDuration(200);
        loop3ScaleY.setStartDelay(500);
        com.nineoldandroids.animation.ObjectAnimator loop3TranslateY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views.icon, "translationY",
                context.getResources().getDimension(R.dimen.margin_star_icon_translation_y1) - context.getResources().getDimension(
                        R.dimen.margin_star_icon_translation_y2),
                context.getResources().getDimension(R.dimen.margin_star_icon_translation_y1) - context.getResources().getDimension(
                        R.dimen.margin_star_icon_translation_y2) + context.getResources().getDimension(R.dimen.margin_star_icon_translation_y2));
        loop3TranslateY.setDuration(200);
        loop3TranslateY.setStartDelay(500);
        items.add(loop3ScaleX);
        items.add(loop3ScaleY);
        items.add(loop3TranslateY);

        // Phase four returns scale and translation to 1, 1 and 0, so each replay starts from the
        // rest pose without a jump.
        com.nineoldandroids.animation.ObjectAnimator loop4ScaleX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views.icon, "scaleX", 0.9f, 1.0f);
        loop4ScaleX.setDuration(200);
        loop4ScaleX.setStartDelay(700);
        com.nineoldandroids.animation.ObjectAnimator loop4ScaleYA = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views.icon, "scaleY", 0.85f, 1.0f);
        loop4ScaleYA.setDuration(200);
        loop4ScaleYA.setStartDelay(700);
        com.nineoldandroids.animation.ObjectAnimator loop4TranslateY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(views.icon, "translationY",
                context.getResources().getDimension(R.dimen.margin_star_icon_translation_y1) - context.getResources().getDimension(
                        R.dimen.margin_star_icon_translation_y2) + context.getResources().getDimension(R.dimen.margin_star_icon_translation_y2),
                0.0f);
        loop4TranslateY.setDuration(200);
        loop4TranslateY.setStartDelay(700);
        items.add(loop4ScaleX);
        items.add(loop4ScaleYA);
        items.add(loop4TranslateY);
        iconSet = new com.nineoldandroids.animation.AnimatorSet();
        iconSet.playTogether(items);

        // The tag must be an Integer before the first touch, because show() and the touch listener
        // unbox it; a null tag would throw a NullPointerException there.
        views.container.setTag(0);
    }

    /**
     * 是否显示
     */
    public final boolean isShown() {
        // True only while the tag is 1; a missing view or a null tag counts as not shown.
        if (views != null && views.container != null) {
            if (views.container.getTag() == null) {
                return false;
            }

            return 1 == (Integer) views.container.getTag();
        }

        return false;
    }

    public final void show() {
        // Does nothing when the button is already shown, so repeated calls do not restart the
        // slide-out or stack up loop tasks.
        if (views.container != null && 1 != (Integer) views.container.getTag()) {
            views.container.setTag(1);
            // 停掉之前的动画
            cancel();
            // display animation and start looping animation after a while
            expandSet.start();
            handler.removeCallbacks(loopTask);
            // 6 * 300 = 1800 ms, which leaves time for the 500 ms slide-out to finish before the
            // first bounce.
            handler.postDelayed(loopTask, 6 * 300);
        }
    }


    /**
     * 移除handler回调, 移除iconSet动画
     */
    public final void cancel() {
        // Stops the loop from rescheduling and halts a running bounce; expandSet and collapseSet
        // keep running.
        handler.removeCallbacks(loopTask);
        if (iconSet != null) {
            iconSet.cancel();
        }
    }

    /**
     * Holds the container that all the slide, turn and fade animators target, and the icon that
     * the bounce targets.
     */
    public static final class FloatingViews {
        public RelativeLayout container;
        public ImageView icon;
    }
}
