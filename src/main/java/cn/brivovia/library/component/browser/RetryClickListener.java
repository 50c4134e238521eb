/*
 * Turns a click on the error view's retry control into message 17 on the load state machine, which
 * restarts the load and enters loading.
 */
package cn.brivovia.library.component.browser;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final ErrorState state;

    RetryClickListener(ErrorState errorState) {
        this.state = errorState;
    }

    @Override
    public final void onClick(View v) {
        state.host.sendMessage(17);
    }
}
