/*
 * Saves each newly selected emoticon page through the controller's pager adapter.
 * ensureInitialized later reads that page back as the selector's last page.
 */
package cn.brivovia.im.biz.chat;

import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonSelector;

final class EmoticonPageListener implements EmoticonSelector.OnPageChangeListener {
    final ExtendMenuController owner;

    EmoticonPageListener(ExtendMenuController extendMenuController) {
        this.owner = extendMenuController;
    }

    @Override
    public final void onPageChanged(int position) {
        this.owner.emoticonAdapter.saveLastPage(position);
    }
}
