/*
 * Forwards a tap on a whole star row to the adapter's listener as onUnbindClick with that row's
 * BindStarInfo, in the same way as the bind-button handler.
 */
package cn.brivovia.guild.biz.management.bindstar.adapter;

import android.view.View;

import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarInfo;

final class UnbindClickListener implements View.OnClickListener {

    final BindStarAdapter adapter;
    final int position;
    final BindStarInfo info;

    UnbindClickListener(BindStarAdapter adapter, int position, BindStarInfo info) {
        this.adapter = adapter;
        this.position = position;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        // The listener is looked up on each click; with none set, the tap does nothing.
        if (this.adapter.listener != null) {
            this.adapter.listener.onUnbindClick(this.info);
        }
    }
}
