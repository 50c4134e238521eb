/*
 * Retries from the error view by running the fragment's guild-id lookup and list load again.
 */
package cn.brivovia.guild.biz.management.bindstar;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final BindStarFragment fragment;

    RetryClickListener(BindStarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public final void onClick(View view) {
        this.fragment.loadGuildStar();
    }
}
