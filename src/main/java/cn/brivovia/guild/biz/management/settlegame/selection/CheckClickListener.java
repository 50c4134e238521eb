/*
 * Click listener set on a row's checkbox that forwards the bound position and the clicked checkbox
 * view to the adapter's onItemClick.
 */
package cn.brivovia.guild.biz.management.settlegame.selection;

import android.view.View;

final class CheckClickListener  implements View.OnClickListener {
    final CategoryPickAdapter adapter;
    final int position;

    CheckClickListener(CategoryPickAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.onItemClick(position, view);
    }
}
