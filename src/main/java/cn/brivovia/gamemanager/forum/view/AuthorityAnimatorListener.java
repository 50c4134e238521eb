/*
 * Handles the start and end of the authority panel's height animation. It disables the toggle
 * button while the animation runs, then re-enables it and flips the header's expanded flag once
 * the animation ends.
 */
package cn.brivovia.gamemanager.forum.view;

import com.nineoldandroids.animation.Animator;

final class AuthorityAnimatorListener implements Animator.AnimatorListener {

    final PostsHeaderHolder header;

    AuthorityAnimatorListener(PostsHeaderHolder header) {
        this.header = header;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Blocks a second click from starting another animator while authorityExpanded still
        // describes the starting state.
        header.authorityButton.setEnabled(false);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        header.authorityButton.setEnabled(true);
        header.authorityExpanded = !header.authorityExpanded;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
