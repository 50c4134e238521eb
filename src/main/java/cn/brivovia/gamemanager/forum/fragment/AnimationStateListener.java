/*
 * Marks the fragment's floatHidden flag for the span of a view Animation, setting it on start and
 * clearing it on end. Unlike AnimationFlagListener, it leaves floatVisible untouched.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.animation.Animation;

final class AnimationStateListener implements Animation.AnimationListener {

    final PostsDetailFragment fragment;

    AnimationStateListener(PostsDetailFragment argFragment) {
        fragment = argFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.floatHidden = true;

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.floatHidden = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
