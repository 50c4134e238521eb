/*
 * Records, when the mask layout reports a dismissal, that the message guide no longer needs
 * showing, by writing false under the preference key "prefs_key_is_need_msg_guide".
 */
package cn.brivovia.gamemanager.home.main;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.uilib.generic.MaskFrameLayout;

final class MessageGuideDismissListener implements MaskFrameLayout.OnDismissListener {
    final ShowMessageGuideTask guide;

    MessageGuideDismissListener(ShowMessageGuideTask messageGuideTask) {
        this.guide = messageGuideTask;
    }

    @Override
    public final void onDismiss(int i) {
        // The message guide is shown only once
        PrefManager.getInstance().getPrefs().putBoolean("prefs_key_is_need_msg_guide", false);
    }
}
