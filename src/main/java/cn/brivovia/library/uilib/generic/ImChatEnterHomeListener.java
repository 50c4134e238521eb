/*
 * Toolbar action listener that forwards a message click, passing its bundle on unchanged, to the
 * framework navigator as the "im_chat_enter_home" notification. The stored toolbar is never read.
 */
package cn.brivovia.library.uilib.generic;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;

final class ImChatEnterHomeListener implements MainSimpleToolBar.ToolBarActionListener {

    final MainSimpleToolBar toolBar;

    ImChatEnterHomeListener(MainSimpleToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public final void onMessageClick(Bundle bundle) {
        Framework.getInstance().getNavigator().sendNotification("im_chat_enter_home", bundle);
    }
}
