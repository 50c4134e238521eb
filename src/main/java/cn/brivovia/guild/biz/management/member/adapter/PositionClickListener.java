/*
 * Makes a tap on a position row toggle that position and disable all the others, so a second tap
 * on the selected row leaves nothing selected. It then refreshes the list and notifies the
 * adapter's listener.
 */
package cn.brivovia.guild.biz.management.member.adapter;

import android.view.View;

import cn.brivovia.guild.biz.management.authority.model.PositionInfo;

final class PositionClickListener implements View.OnClickListener {
    final PositionAdapter adapter;
    final int position;

    PositionClickListener(PositionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {

        PositionInfo info = adapter.getPosition(position);
        if (info != null) {
            info.setEnabled(!info.isEnabled());
        }

        // Only the clicked position may stay enabled
        for (int i = 0; i < adapter.positions.size(); i++) {
            // Skipping the clicked index keeps the toggle just made.
            if (i != position) {
                adapter.positions.get(i).setEnabled(false);
            }
        }

        adapter.notifyDataSetChanged();

        if (adapter.listener != null) {
            adapter.listener.onPositionSelected();
        }

    }
}
