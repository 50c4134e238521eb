package cn.brivovia.library.uilib.generic.animation;

/** Told when a slide animation has reached its end. */
public interface AnimationEndListener {
    void onAnimationEnd();
}
