/*
 * Item click handler for the options list. It passes the adapter's options entry at the tapped
 * list position to the popup's OptionListener, then dismisses the popup.
 */
package cn.brivovia.gamemanager.video.view;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.video.ResolutionAdapter;

final class OptionItemClickListener implements AdapterView.OnItemClickListener {
    final OptionsPopupWindow popupWindow;
    final ResolutionAdapter adapter;

    OptionItemClickListener(OptionsPopupWindow optionsPopupWindow, ResolutionAdapter resolutionAdapter) {
        popupWindow = optionsPopupWindow;
        adapter = resolutionAdapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (popupWindow.listener != null) {
            popupWindow.listener.onOptionSelected(adapter.options[position]);
        }
        // This runs even when no listener is set, so every item tap closes the popup.
        popupWindow.dismiss();
    }
}
