/*
 * Stores activity info from the active notifier on the detail page, and shows the activity
 * entrance and icon only while the first tab is selected.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.active.ActiveInfo;
import cn.brivovia.gamemanager.game.gamedetail.active.ActiveNotifier;

final class ActiveEntranceUpdater implements ActiveNotifier.ActiveInfoListener {
    final GameDetailNativePage page;

    ActiveEntranceUpdater(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final void onActiveInfoLoaded(ActiveInfo activeInfo) {

        // Stored even when null; a null result leaves every view as it was.
        page.activeInfo = activeInfo;
        if (page.activeInfo != null) {
            if (page.pageIndex == 0) {
                page.activityEntrance.setVisibility(View.VISIBLE);
                page.activityIcon.setVisibility(View.VISIBLE);
                page.activityIcon.displayImageWithOptions(page.gameDetail.game.op.activityIconUrl, null);
            } else {
                page.activityEntrance.setVisibility(View.GONE);
                page.activityIcon.setVisibility(View.GONE);
            }
            // The image and click listener are set whichever tab is shown, and the page itself
            // receives the click.
            page.activityEntrance.displayImageWithOptions(page.activeInfo.floatIconUrl, null);
            page.activityEntrance.setOnClickListener(page);
        }
    }
}
