/*
 * Handles a click on the share confirm view by requiring a login through the chat controller, then
 * finishing the owning fragment as sent or cancelled.
 */
package cn.brivovia.im.biz.share;

import android.view.View;

import cn.brivovia.im.biz.common.callback.GroupDataCallback;
import cn.brivovia.im.biz.controller.ChatController;

final class ChatCheckClickListener implements View.OnClickListener {
    final ShareConfirmFragment owner;

    ChatCheckClickListener(ShareConfirmFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Built before the call so that the callback can cancel the share when the login check
        // reports false; a true result does nothing here.
        final ShareCancelRunnable cancel = new ShareCancelRunnable(this);
        ChatController.getInstance(owner.getContext()).ensureLoggedIn(new ShareSuccessRunnable(this), new GroupDataCallback<Boolean>() {
            @Override
            public void onResult(Boolean signedIn) {
                if (!signedIn) {
                    cancel.run();
                }
            }
        });
    }
}
