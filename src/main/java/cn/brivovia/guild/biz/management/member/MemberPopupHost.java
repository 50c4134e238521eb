package cn.brivovia.guild.biz.management.member;

import android.widget.PopupWindow;

/**
 * Holds the member action popup of the member management page.
 */
final class MemberPopupHost {

    private MemberPopupHost() {
    }

    /** The popup that is shown next to the tapped member. */
    static final class PopupHolder {
        final PopupWindow popupWindow;

        PopupHolder(PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }
    }
}
