/*
 * Collapses the chrome client's progress bar to zero width.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

final class ForumWebPageHideViewRunnable implements Runnable {
    final ForumWebPageFragment.ProgressChromeClient holder;

    ForumWebPageHideViewRunnable(final ForumWebPageFragment.ProgressChromeClient holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.progressBar.getLayoutParams().width = 0;
        // Changing the params in place needs a new layout pass before it takes effect.
        holder.progressBar.requestLayout();
    }
}
