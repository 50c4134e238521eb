/*
 * Click handler for the business card fragment that resets its view on every click and may then
 * start a fresh load.
 */
package cn.brivovia.im.biz.group.fragment;

import android.view.View;

final class BusinessCardClickListener implements View.OnClickListener {
    final GuildBusinessCardFragment fragment;

    BusinessCardClickListener(GuildBusinessCardFragment guildBusinessCardFragment) {
        this.fragment = guildBusinessCardFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.resetView();
        // The reload is skipped while one is already in progress, or when userId is zero or
        // negative.
        if (!this.fragment.loading && this.fragment.userId > 0) {
            this.fragment.showLoading();
            this.fragment.loadData();
        }
    }
}
