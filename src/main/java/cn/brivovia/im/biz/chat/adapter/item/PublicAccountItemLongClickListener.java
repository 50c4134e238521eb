/*
 * Reports a long press on an entry of an AdapterView inside a multi-image public-account item as a
 * long click on the view two levels above the pressed entry.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;
import android.widget.AdapterView;

final class PublicAccountItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final PublicAccountChatMultiImagesItem item;

    PublicAccountItemLongClickListener(PublicAccountChatMultiImagesItem item) {
        this.item = item;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (item.listener != null) {
            item.listener.onItemLongClick((View) view.getParent().getParent());
            // Returns true only when a listener took the event; otherwise false leaves it
            // unconsumed.
            return true;
        }

        return false;
    }
}
