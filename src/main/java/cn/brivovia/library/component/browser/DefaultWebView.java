/*
 * A browser view that turns long press off on construction, both through a bridge command and on
 * the Android view itself.
 */
package cn.brivovia.library.component.browser;

import android.content.Context;

public final class DefaultWebView extends BrowserStateView {
    public DefaultWebView(Context context) {
        super(context);
        this.commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.LONG_PRESS_ENABLED, Boolean.valueOf(false)));
        setLongClickable(false);
        setOnLongClickListener(null);
    }
}
