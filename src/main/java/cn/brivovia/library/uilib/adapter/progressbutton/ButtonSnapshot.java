/*
 * Records whether a button was enabled and what its progress was, so restore can put that state
 * back later.
 */
package cn.brivovia.library.uilib.adapter.progressbutton;

final class ButtonSnapshot {
    private boolean mWasEnabled;
    float mSavedProgress;

    /**
     * Passed as the tag argument to setProgress on restore. It stays -1 unless package code
     * assigns it.
     */
    int mLastProgress = -1;

    public ButtonSnapshot(CircularProgressButton progressButton) {
        mWasEnabled = progressButton.isEnabled();
        mSavedProgress = progressButton.mProgress;
    }

    public final void restore(CircularProgressButton button) {
        // Only one property is restored per call. If the progress differs, it is reset without
        // animation and the enabled state is not checked.
        if (button.mProgress != mSavedProgress) {
            button.setProgress(mSavedProgress, false, mLastProgress);
        } else if (button.isEnabled() != mWasEnabled) {
            button.setEnabled(mWasEnabled);
        }
    }
}
