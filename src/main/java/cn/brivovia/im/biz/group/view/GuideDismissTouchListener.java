/*
 * Closes the search-group guide popup as soon as its content view is touched.
 */
package cn.brivovia.im.biz.group.view;

import android.view.MotionEvent;
import android.view.View;

final class GuideDismissTouchListener implements View.OnTouchListener {
    final SearchGroupGuidePopup popup;

    GuideDismissTouchListener(SearchGroupGuidePopup searchgroupguidepopup) {
        this.popup = searchgroupguidepopup;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        popup.dismiss();
        // Returning true consumes the touch, so the touch is not passed on to the content view's
        // own handling.
        return true;
    }
}
