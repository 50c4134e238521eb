package cn.brivovia.sns.feed.detail;

import cn.brivovia.library.uilib.generic.popup.OnTipActionListener;
import cn.brivovia.library.uilib.generic.popup.TipPopup;

/**
 * Dismisses the tip popup when the user acts on it.
 */
final class TipDismissCallback implements OnTipActionListener {
    final TipPopup tipDialog;
    final TipScrollListener owner;

    TipDismissCallback(TipScrollListener owner, TipPopup tipDialog) {
        this.owner = owner;
        this.tipDialog = tipDialog;
    }

    @Override
    public final void onAction() {
        tipDialog.dismiss();
    }
}
