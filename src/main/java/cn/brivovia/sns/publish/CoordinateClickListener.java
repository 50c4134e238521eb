/*
 * Click handler for the location (coordinate) button on the post screen. It returns early unless a
 * click is allowed, then sets the icon and tips mask from the state before the click. It may also
 * show a location-confirm dialog and a failure toast. Only at the end does it toggle
 * coordinateOpened, so every branch above sees the old value.
 */
package cn.brivovia.sns.publish;

import android.view.View;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.feed.actions.LocationDialogHelper;

import jiuyou.lt.R;

final class CoordinateClickListener implements View.OnClickListener {
    final TopicPostFragment fragment;

    CoordinateClickListener(TopicPostFragment postFragment) {
        fragment = postFragment;
    }

    @Override
    public final void onClick(View v) {
        if (!fragment.canClickCoordinate()) {
            return;
        }
        // Example: with coordinateOpened false and coordinateEnabled true, the icon turns pressed
        // and the flag becomes true at the end; with coordinateEnabled false, the icon stays
        // default and the flag does not change.
        TopicPostFragment pf = fragment;
        // Turning off: the close tips mask is offered under the "prefs_has_close_coordinate_mask"
        // key and the icon goes back to default.
        if (pf.coordinateOpened) {
            fragment.showCoordinateMask("prefs_has_close_coordinate_mask", R.drawable.loc_coordinate_close_tips);
            pf.coordinateButton.setImageResource(R.drawable.loc_coordinate_default);
        } else {
            // 判断是否显示蒙版提示
            if (PrefManager.getInstance().getPrefs().getBoolean("prefs_has_close_coordinate_mask", false)
                    || PrefManager.getInstance().getPrefs().getBoolean("prefs_has_shown_coordinate_mask", false)) {
                // Once either preference flag has been saved, the mask stays hidden.
                pf.coordinateMask.setVisibility(View.GONE);
            }

            // A disabled (grey) button keeps the default icon; only an enabled one shows the
            // pressed icon.
            if (pf.coordinateEnabled) {
                pf.coordinateButton.setImageResource(R.drawable.loc_coordinate_press);
            } else {
                pf.coordinateButton.setImageResource(R.drawable.loc_coordinate_default);
            }
        }
        // This dialog does not depend on the on/off branch above and appears on every allowed
        // click while needLocationConfirm is set.
        if (fragment.needLocationConfirm) {
            LocationDialogHelper.showConfirmDialog(fragment.getActivity(), R.string.coordinate_location_dialog_confirm_content_app);
        }

        // 蒙版未显示时弹出定位失败Toast
        if (!pf.coordinateMask.isShown() && pf.locationFailed) {
            ToastUtil.showToast(fragment.getActivity().getString(R.string.coordinate_location_error_toast));
        }

        // 非灰色按钮状态才执行点击
        if (pf.coordinateEnabled) {
            // 点击后与之前状态取反
            pf.coordinateOpened = !pf.coordinateOpened;
        }
    }
}
