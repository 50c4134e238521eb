/*
 * Mirrors a check box onto a label: checked shows the ban-and-delete text and tags the label 1,
 * unchecked shows the confirm text and tags it 0, so code that reads the tag learns the choice.
 */
package cn.brivovia.gamemanager.forum.helper;

import android.widget.CompoundButton;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.lt.R;

final class BanToggleListener implements CompoundButton.OnCheckedChangeListener {
    final TextView textView;

    BanToggleListener(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // A null label turns the toggle into a no-op.
        if (textView != null) {
            if (isChecked) {
                textView.setText(BrivoViaClientApplication.getInstance().getResources().getString(R.string.forum_auth_ban_and_delete));
                textView.setTag(1);
            } else {
                textView.setText(BrivoViaClientApplication.getInstance().getResources().getString(R.string.btn_text_confirm));
                textView.setTag(0);
            }
        }
    }
}
