/*
 * When the controller adds its extra menu frame, passes that frame to the fragment's static
 * inflateExtendMenu so the fragment can fill it.
 */
package cn.brivovia.im.biz.chat;

import android.widget.FrameLayout;

final class ExtraLayerCallback implements ExtendMenuController.FrameLayoutCallback {
    final InputChatFragment owner;

    ExtraLayerCallback(InputChatFragment inputChatFragment) {
        this.owner = inputChatFragment;
    }

    @Override
    public final void onExtraLayerAdded(FrameLayout extraLayer) {
        InputChatFragment.inflateExtendMenu(this.owner, extraLayer);
    }
}
