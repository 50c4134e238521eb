package cn.brivovia.gamemanager.forum.view;

import com.b.a.a_2;

final class AuthorityAnimatorListener implements a_2.a_3 {

    final PostsHeaderHolder header;

    AuthorityAnimatorListener(PostsHeaderHolder header) {
        this.header = header;
    }

    @Override
    public final void onAnimationStart(a_2 animation) {
        // The button stays disabled while animating. A second tap would otherwise compute its
        // range from authorityExpanded before the flag has flipped.
        header.authorityButton.setEnabled(false);
    }

    @Override
    public final void onAnimationEnd(a_2 animation) {
        header.authorityButton.setEnabled(true);
        // The expanded flag flips only when the animation completes.
        header.authorityExpanded = !header.authorityExpanded;
    }

    @Override
    public final void onAnimationCancel(a_2 animation) {
    }

    @Override
    public final void onAnimationRepeat(a_2 animation) {
    }
}
