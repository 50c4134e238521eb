/*
 * Acts on the outcome of the authentication check for a given phone. When no authentication is
 * needed, it starts the bind on the current activity. Otherwise it shows a confirmation dialog
 * whose buttons either close it or launch the web bind flow.
 */
package cn.brivovia.account.phonebind;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

import jiuyou.lt.R;

final class PhoneBindFlow implements AuthCallback {
    final String phone;
    final PhoneBindCallback callback;
    PhoneBindFlow(String phone, PhoneBindCallback callback) {
        this.phone = phone;
        this.callback = callback;
    }
    @Override
    public void onNoAuthNeeded() {
        // If no activity is in front, nothing starts and the caller's callback is never invoked.
        Activity activity = Framework.getInstance().getNavigator().getCurrentActivity();
        if (activity != null) {
            PhoneBindHelper.startPhoneBind(activity, phone, new PhoneBindCallbackAdapter(this));
        }
    }
    @Override
    public void onAuthNeeded() {
        StatAggregator.getInstance().addStat("dlg_bindphone", "gh_ptbd");

        Activity activity = Framework.getInstance().getNavigator().getCurrentActivity();
        if (activity == null) {
            return;
        }
        MessageBoxDialog dialog = new MessageBoxDialog(activity);
        dialog.setContentView(R.layout.im_phone_bind_confirm_dialog);
        // The generic close icon is hidden; btn_close, wired below, dismisses the dialog instead.
        dialog.findViewById(R.id.account_dialog_close).setVisibility(View.INVISIBLE);
        ((TextView) dialog.findViewById(R.id.account_dialog_title)).setText(R.string.friendly_tips);

        dialog.findViewById(R.id.btn_close).setOnClickListener(new DismissClickListener(dialog));
        dialog.findViewById(R.id.btn_immediatelybind).setOnClickListener(new BindLaunchClickListener(dialog));

        dialog.showWithOptions(true, false);
    }
}
