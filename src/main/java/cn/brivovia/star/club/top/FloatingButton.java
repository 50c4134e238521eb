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
    public com.b.a.c_2 expandSet;

    /**
     * 渐变动画
     */
    public com.b.a.c_2 fadeSet;

    /**
     * 折叠动画
     */
    com.b.a.c_2 collapseSet;

    /**
     * icon 浮动动画
     */
    com.b.a.c_2 iconSet;

    /**
     * Bound to the looper of the thread that builds this object.
     */
    Handler handler = new Handler();

    private Runnable loopTask = new LoopAnimationTask(this);

    private Context context;

    public FloatingViews views;

    /**
     * Builds every animation set once; the container tag then tracks state: 0 initial, 1 shown, 2
     * collapsed.
     */
    public FloatingButton(Context context, FloatingViews floatingViews) {
        this.context = context;
        this.views = floatingViews;
        floatingViews.container.setOnTouchListener(new FloatingTouchListener(this));
        // create show animation
        com.b.a.l translateIn =
                com.b.a.l.a(views.container, "translationX", 0.0F, context.getResources().getDimension(R.dimen.margin_39dp));
        translateIn.b(500);
        com.b.a.l rotationIn = com.b.a.l.a(views.container, "rotation", 45.0f, 0.0f);
        rotationIn.b(500);
        com.b.a.l fadeIn = com.b.a.l.a(views.container, "alpha", 1.0f, 1.0f);
        rotationIn.b(500);
        expandSet = new com.b.a.c_2();
        expandSet.a(translateIn, rotationIn, fadeIn);
        // create hide animation
        com.b.a.l fadeOut = com.b.a.l.a(views.container, "alpha", 1.0f, 0.0f);
        fadeOut.b(200);
        fadeSet = new com.b.a.c_2();
        fadeSet.a(fadeOut);
        com.b.a.l scaleXHide1 = com.b.a.l.a(views.container, "scaleX", 1.0f, 0.6f);
        scaleXHide1.b(200);
        // Starts where translateIn ends (margin_39dp) and goes margin_10dp further;
        // translateXHide2 runs from that sum back to 0.
        com.b.a.l translateXHide1 =
                com.b.a.l.a(views.container, "translationX", context.getResources().getDimension(R.dimen.margin_39dp),
                        context.getResources().getDimension(R.dimen.margin_39dp) + context.getResources().getDimension(R.dimen.margin_10dp));
        translateXHide1.b(200);
        com.b.a.l translateXHide2 =
                com.b.a.l.a(views.container, "translationX", context.getResources().getDimension(R.dimen.margin_39dp) + context
                        .getResources().getDimension(R.dimen.margin_10dp), 0.0f);
        translateXHide2.b(500);
        translateXHide2.h = 200;
        com.b.a.l scaleXHide2 = com.b.a.l.a(views.container, "scaleX", 0.6f, 1.0f);
        scaleXHide2.b(500);
        scaleXHide2.h = 200;
        com.b.a.l rotationHide = com.b.a.l.a(views.container, "rotation", 0.0f, 45.0f);
        rotationHide.b(500);
        rotationHide.h = 200;
        collapseSet = new com.b.a.c_2();
        collapseSet.a(scaleXHide1, translateXHide1, translateXHide2, scaleXHide2, rotationHide);
        //create icon loop animation
        List<com.b.a.a_2> items = new ArrayList<>();

        com.b.a.l loop1ScaleX = com.b.a.l.a(views.icon, "scaleX", 1.0f, 0.9f);
        loop1ScaleX.b(200);
        com.b.a.l loop1ScaleY = com.b.a.l.a(views.icon, "scaleY", 1.0f, 0.95f);
        loop1ScaleY.b(200);
        com.b.a.l loop1TranslateY =
                com.b.a.l.a(views.icon, "translationY", 0.0f, context.getResources().getDimension(R.dimen.margin_star_icon_translation_y1));
        loop1TranslateY.b(200);
        items.add(loop1ScaleX);
        items.add(loop1ScaleY);
        items.add(loop1TranslateY);

        com.b.a.l loop2ScaleX = com.b.a.l.a(views.icon, "scaleX", 0.9f, 0.8f);
        loop2ScaleX.b(300);
        loop2ScaleX.h = 200;
        com.b.a.l loop2ScaleY = com.b.a.l.a(views.icon, "scaleY", 0.95f, 0.95f);
        loop2ScaleY.b(300);
        loop2ScaleY.h = 200;
        // The icon's translationY path is 0, y1, y1 − y2, y1, 0; with y1 = 6 and y2 = 4 that is 0,
        // 6, 2, 6, 0.
        com.b.a.l loop2TranslateY = com.b.a.l.a(views.icon, "translationY",
                context.getResources().getDimension(R.dimen.margin_star_icon_translation_y1),
                context.getResources().getDimension(R.dimen.margin_star_icon_translation_y1) - context.getResources().getDimension(
                        R.dimen.margin_star_icon_translation_y2));
        loop2TranslateY.b(300);
        loop2TranslateY.h = 200;
        items.add(loop2ScaleX);
        items.add(loop2ScaleY);
        items.add(loop2TranslateY);

        com.b.a.l loop3ScaleX = com.b.a.l.a(views.icon, "scaleX", 0.8f, 0.9f);
        loop3ScaleX.b(200);
        loop3ScaleX.h = 500;
        com.b.a.l loop3ScaleY = com.b.a.l.a(views.icon, "scaleY", 0.95f, 0.85f);
        loop3ScaleY.b(200);
        loop3ScaleY.h = 500;
        // The end value works out to y1, since y2 is subtracted and then added back.
        com.b.a.l loop3TranslateY = com.b.a.l.a(views.icon, "translationY",
                context.getResources().getDimension(R.dimen.margin_star_icon_translation_y1) - context.getResources().getDimension(
                        R.dimen.margin_star_icon_translation_y2),
                context.getResources().getDimension(R.dimen.margin_star_icon_translation_y1) - context.getResources().getDimension(
                        R.dimen.margin_star_icon_translation_y2) + context.getResources().getDimension(R.dimen.margin_star_icon_translation_y2));
        loop3TranslateY.b(200);
        loop3TranslateY.h = 500;
        items.add(loop3ScaleX);
        items.add(loop3ScaleY);
        items.add(loop3TranslateY);

        com.b.a.l loop4ScaleX = com.b.a.l.a(views.icon, "scaleX", 0.9f, 1.0f);
        loop4ScaleX.b(200);
        loop4ScaleX.h = 700;
        com.b.a.l loop4ScaleYA = com.b.a.l.a(views.icon, "scaleY", 0.85f, 1.0f);
        loop4ScaleYA.b(200);
        loop4ScaleYA.h = 700;
        com.b.a.l loop4TranslateY = com.b.a.l.a(views.icon, "translationY",
                context.getResources().getDimension(R.dimen.margin_star_icon_translation_y1) - context.getResources().getDimension(
                        R.dimen.margin_star_icon_translation_y2) + context.getResources().getDimension(R.dimen.margin_star_icon_translation_y2),
                0.0f);
        loop4TranslateY.b(200);
        loop4TranslateY.h = 700;
        items.add(loop4ScaleX);
        items.add(loop4ScaleYA);
        items.add(loop4TranslateY);
        iconSet = new com.b.a.c_2();
        iconSet.a(items);

        // show() and the touch listener unbox this tag, so it must be set before either can run.
        views.container.setTag(0);
    }

    /**
     * 是否显示
     */
    public final boolean isShown() {
        // False when the views are missing or no tag is set; true only for tag 1.
        if (views != null && views.container != null) {
            if (views.container.getTag() == null) {
                return false;
            }

            return 1 == (Integer) views.container.getTag();
        }

        return false;
    }

    public final void show() {
        // Already shown is a no-op; from state 0 or 2 the button is shown.
        if (views.container != null && 1 != (Integer) views.container.getTag()) {
            views.container.setTag(1);
            // 停掉之前的动画
            cancel();
            // display animation and start looping animation after a while
            expandSet.a();
            // Removing first keeps at most one pending loop after repeated show calls.
            handler.removeCallbacks(loopTask);
            // The loop starts 6 × 300 = 1800 ms after showing.
            handler.postDelayed(loopTask, 6 * 300);
        }
    }


    /**
     * 移除handler回调, 移除iconSet动画
     */
    public final void cancel() {
        // Only the icon loop stops here; expandSet and collapseSet are left running.
        handler.removeCallbacks(loopTask);
        if (iconSet != null) {
            iconSet.c();
        }
    }

    public static final class FloatingViews {
        public RelativeLayout container;
        public ImageView icon;
    }
}
