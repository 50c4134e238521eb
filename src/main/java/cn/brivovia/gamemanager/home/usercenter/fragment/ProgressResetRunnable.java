/*
 * Collapses the chrome client's progress bar to zero width, for the case where load progress has
 * filled the whole web view width.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

final class ProgressResetRunnable implements Runnable {

    private final UPointReChargePage.UPointWebChromeClient webChromeClient;

    ProgressResetRunnable(UPointReChargePage.UPointWebChromeClient client) {
        webChromeClient = client;
    }

    @Override
    public final void run() {
        // Runs on the web view's thread through post, after the full-width layout request has
        // already been queued.
        webChromeClient.progressBar.getLayoutParams().width = 0;
        webChromeClient.progressBar.requestLayout();
    }
}
