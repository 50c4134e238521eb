/*
 * Forwards the checkbox's new checked state to the fragment's setSyncChecked, so this path and
 * CheckBoxClickListener both update the option through the same method.
 */
package cn.brivovia.sns.publish;

import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final TopicPostFragment fragment;

    CheckedChangeListener(TopicPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.setSyncChecked(isChecked);
    }
}
