/*
 * Closes the search-group guide popup on a click of the view it is attached to;
 * SearchGroupGuidePopup sets it on its content view.
 */
package cn.brivovia.im.biz.group.view;

import android.view.View;

final class GuideDismissClickListener implements View.OnClickListener {
    final SearchGroupGuidePopup popup;

    GuideDismissClickListener(SearchGroupGuidePopup searchgroupguidepopup) {
        this.popup = searchgroupguidepopup;
    }

    @Override
    public final void onClick(View view) {
        popup.dismiss();
    }
}
