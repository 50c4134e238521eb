/*
 * Click listener for a whole row that forwards its bound position and the row's checkbox, not the
 * row itself, to the adapter's onItemClick, matching what the checkbox path passes.
 */
package cn.brivovia.guild.biz.management.settlegame.selection;

import android.view.View;
import android.widget.CheckBox;

final class RowClickListener implements View.OnClickListener {
    final CategoryPickAdapter adapter;
    final int position;
    final CheckBox checkBox;

    RowClickListener(CategoryPickAdapter adapter, int position, CheckBox checkBox) {
        this.adapter = adapter;
        this.position = position;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        adapter.onItemClick(position, checkBox);
    }
}
