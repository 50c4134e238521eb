/*
 * Deferred action that opens ComplainFragment with the bundle captured from the
 * "im_complain_start_edit" message. ComplainController passes it to ChatController.ensureLoggedIn.
 */
package cn.brivovia.im.biz.complain.controller;

import android.os.Bundle;

import cn.brivovia.im.biz.complain.ComplainFragment;

final class OpenComplainFragmentTask implements Runnable {
    final ComplainController controller;
    final Bundle bundle;

    OpenComplainFragmentTask(ComplainController controller, Bundle bundle) {
        this.controller = controller;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        controller.getEnvironment().startFragment(ComplainFragment.class.getName(), this.bundle);
    }
}
