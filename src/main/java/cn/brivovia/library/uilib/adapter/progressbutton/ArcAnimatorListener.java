package cn.brivovia.library.uilib.adapter.progressbutton;

import com.b.a.a_2;

final class ArcAnimatorListener implements a_2.a_3 {
    final CircularProgressDrawable mDrawable;

    ArcAnimatorListener(CircularProgressDrawable d) {
        mDrawable = d;
    }

    @Override
    public final void onAnimationStart(a_2 animation) {
    }

    @Override
    public final void onAnimationEnd(a_2 animation) {
    }

    @Override
    public final void onAnimationCancel(a_2 animation) {
    }

    /**
     * Each repeat flips the direction. Entering reverse advances the rotation by 60°, wrapping at
     * 360, so six reversals bring it back to its start.
     */
    @Override
    public final void onAnimationRepeat(a_2 animation) {
        CircularProgressDrawable drawable = this.mDrawable;
        drawable.mReverse = !(drawable).mReverse;

        if (drawable.mReverse) {
            drawable.mRotationOffset = (drawable.mRotationOffset + 60f) % 360;
        }
    }
}
