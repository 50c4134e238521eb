/*
 * Click listener that dismisses the CommonContextDialog it was given; that dialog uses it for taps
 * on its backdrop.
 */
package cn.brivovia.library.uilib.generic;

import android.view.View;

final class DismissClickListener implements View.OnClickListener{
		final CommonContextDialog dialog;
		DismissClickListener(CommonContextDialog commonContextDialog) {
			this.dialog = commonContextDialog;
		}

		@Override
		public final void onClick(View view) {
			dialog.dismiss();
		}
	}
