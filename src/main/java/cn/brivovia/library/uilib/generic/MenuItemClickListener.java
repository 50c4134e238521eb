/*
 * Row click handler for CommonContextDialog: it runs the tapped ActionItem's callback when both
 * the item and the callback exist, then dismisses the dialog in every case.
 */
package cn.brivovia.library.uilib.generic;

import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener implements AdapterView.OnItemClickListener{
		final CommonContextDialog dialog;

		MenuItemClickListener(CommonContextDialog commonContextDialog) {
			this.dialog = commonContextDialog;
		}

		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ActionItem menuItem = dialog.items.get(position);
			if (menuItem != null && menuItem.callback != null) {
				menuItem.callback.execute();
			}
			dialog.dismiss();
		}
	}
