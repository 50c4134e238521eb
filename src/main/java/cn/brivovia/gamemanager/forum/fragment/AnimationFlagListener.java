/*
 * Keeps the fragment's floatHidden and floatVisible flags in step with a nineoldandroids
 * animation. floatHidden is true while the animation runs. When it ends, floatHidden is cleared
 * and floatVisible takes the expanded value given at construction.
 */
package cn.brivovia.gamemanager.forum.fragment;

final class AnimationFlagListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

    /**
     * Value copied into fragment.floatVisible when the animation ends.
     */
    final boolean expanded;

    final PostsDetailFragment fragment;

    AnimationFlagListener(PostsDetailFragment argFragment, boolean expanded) {
        fragment = argFragment;
        this.expanded = expanded;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        fragment.floatHidden = true;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        fragment.floatHidden = false;
        fragment.floatVisible = expanded;
    }

    /**
     * Left empty, so the two flags change only in onAnimationStart and onAnimationEnd.
     */
    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

    }
}
