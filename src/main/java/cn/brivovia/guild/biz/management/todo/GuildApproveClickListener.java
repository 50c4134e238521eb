/*
 * Routes a click on the join guild approval page's retry view to the fragment's static retry
 * handler.
 */
package cn.brivovia.guild.biz.management.todo;

import android.view.View;

class GuildApproveClickListener  implements View.OnClickListener {

    final GuildApproveFragment fragment;

    GuildApproveClickListener(GuildApproveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 重试
        GuildApproveFragment.onRetryClick(fragment);
    }
}
