/*
 * Handles taps on the guest list footer. When hasMore is false and currPage is below totalPage, it
 * requests nextPage; in every other case it only refreshes the footer state.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.view.View;

final class GuestListMoreClickListener implements View.OnClickListener {
    final GuestListFragment fragment;

    GuestListMoreClickListener(GuestListFragment paramGuestListFragment) {
        this.fragment = paramGuestListFragment;
    }

    @Override
    public final void onClick(View paramView) {
        if (!this.fragment.hasMore) {
            if (this.fragment.currPage < this.fragment.totalPage) {
                GuestListFragment.loadGuestPage(this.fragment, this.fragment.nextPage);
                return;
            }
            this.fragment.updateLoadState();
            return;
        }
        this.fragment.updateLoadState();
    }
}
