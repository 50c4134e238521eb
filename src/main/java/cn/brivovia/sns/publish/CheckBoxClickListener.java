/*
 * Click handler that flips the fragment's sync option by passing the inverse of the checkbox's
 * current state to setSyncChecked.
 */
package cn.brivovia.sns.publish;

import android.view.View;

final class CheckBoxClickListener implements View.OnClickListener {
    final TopicPostFragment fragment;

    CheckBoxClickListener(TopicPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // isChecked is read before the call, so a box that is checked (true) is set to false.
        fragment.setSyncChecked(!fragment.syncCheckBox.isChecked());
    }
}
