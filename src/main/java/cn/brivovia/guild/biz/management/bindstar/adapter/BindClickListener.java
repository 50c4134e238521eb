/*
 * Forwards a click on a row's action button to the adapter's listener as onBindClick, passing that
 * row's BindStarInfo.
 */
package cn.brivovia.guild.biz.management.bindstar.adapter;

import android.view.View;

import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarInfo;

final class BindClickListener implements View.OnClickListener {

    final BindStarAdapter adapter;
    final int position;
    final BindStarInfo info;

    BindClickListener(BindStarAdapter adapter, int position, BindStarInfo info) {
        this.adapter = adapter;
        this.position = position;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        // The listener is read at click time, so one set after the rows were drawn still gets
        // clicks; with null the click is dropped.
        if (this.adapter.listener != null) {
            this.adapter.listener.onBindClick(this.info);
        }
    }
}
