/*
 * Runnable that collapses the chrome client's progress bar to zero width.
 */
package cn.brivovia.account.pages;

import android.view.ViewGroup;

final class ChangePasswordWidthReset implements Runnable {

    final ChangePasswordFragment.ChromeClient chromeClient;

    ChangePasswordWidthReset(ChangePasswordFragment.ChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public final void run() {
        ViewGroup.LayoutParams layoutParams = this.chromeClient.progressBar.getLayoutParams();
        layoutParams.width = 0;
        // Changing the params object alone does not lay the view out again, so the new width only
        // takes effect after this request.
        this.chromeClient.progressBar.requestLayout();
    }
}
