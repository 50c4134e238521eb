/*
 * Reports a long press on a view of a multi-image public-account item as a long click on its
 * direct parent. It consumes the event only when a listener is set.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;

final class PublicAccountLongClickListener implements View.OnLongClickListener {

    final PublicAccountChatMultiImagesItem item;

    PublicAccountLongClickListener(PublicAccountChatMultiImagesItem item) {
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (item.listener != null) {
            item.listener.onItemLongClick((View) v.getParent());
            return true;
        }

        return false;
    }
}
