/*
 * Frame loop for LoadingArcDrawable, posted by its constructor. Each run invalidates the drawable,
 * posts itself again after mFrameDelay and counts mRemainingFrames down.
 */
package cn.brivovia.library.uilib.adapter.progressbutton;

final class ArcTickRunnable implements Runnable {
    final LoadingArcDrawable mDrawable;

    ArcTickRunnable(LoadingArcDrawable d) {
        mDrawable = d;
    }

    @Override
    public final void run() {
        if (mDrawable.mRemainingFrames <= 0) {
            mDrawable.mHandler.removeCallbacks(mDrawable.mTicker);
            // When the count reaches zero the ticker is removed and the handler is cleared, which
            // ends the loop because nothing posts the ticker again.
            mDrawable.mHandler = null;
            return;
        }
        mDrawable.invalidateSelf();
        mDrawable.mHandler.postDelayed(this, mDrawable.mFrameDelay);
        // With 7 frames the drawable is invalidated 7 times, and the 8th run stops the loop, about
        // 8 × 42 ms after construction.
        mDrawable.mRemainingFrames--;
    }
}
