package cn.brivovia.gamemanager.home;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.GuideStateManager;
import jiuyou.lt.R;

/**
 * The buttons of the dialog that ends the new-user guide: both end the guide and close the mask;
 * the stat tells which one was used.
 */
final class GuideDialogClickListener implements View.OnClickListener {
    final HomeMaskLayout mask;

    GuideDialogClickListener(HomeMaskLayout mask) {
        this.mask = mask;
    }

    @Override
    public void onClick(View view) {
        GuideStateManager.clearOpenGuide();
        mask.dismiss();
        mask.setVisibility(View.GONE);
        StatAggregator.getInstance().addStatWithExtras("btn_guidedone", "xsyd_all",
                view.getId() == R.id.btn_confirm ? "ks" : "gb", "");
    }
}
