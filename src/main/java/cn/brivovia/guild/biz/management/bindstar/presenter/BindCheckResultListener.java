/*
 * Handles the reply to a bind check. When the reply's "result" flag is true, it shows
 * BindStarDialog with the reply's can_Bind flag and message, the user name, and a
 * BindConfirmCallback. That callback later reads the presenter and starUcid from this listener.
 * When "result" is false, nothing is shown.
 */
package cn.brivovia.guild.biz.management.bindstar.presenter;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.management.bindstar.dialog.BindStarDialog;
import cn.brivovia.library.stat.behavior.StatAggregator;

public class BindCheckResultListener extends IResultListener {
    /**
     * Package-visible so that BindConfirmCallback can read the presenter and the star id when the
     * user confirms.
     */
    final BindStarPresenter presenter;
    final Activity activity;
    final String userName;
    final long starUcid;

    public BindCheckResultListener(BindStarPresenter presenter, Activity activity, String userName, long starUcid) {
        super();
        this.presenter = presenter;
        this.activity = activity;
        this.userName = userName;
        this.starUcid = starUcid;
    }

    @Override // cn.brivovia.genericframework.basic.IResultListener
    public void onResult(Bundle bundle) {
        if (bundle.getBoolean("result")) {
            boolean canBind = bundle.getBoolean("can_Bind");
            String message = bundle.getString("message");
            BindStarDialog.show(this.activity, canBind, message, this.userName, new BindConfirmCallback(this));
            // The dialog is shown either way, but the stat is recorded only when binding is
            // allowed.
            if (canBind) {
                StatAggregator.getInstance().addStat("dlg_cfmbindstar", "ghgl_bdmx-lb");
            }
        }
    }
}
