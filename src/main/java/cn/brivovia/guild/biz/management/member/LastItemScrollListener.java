package cn.brivovia.guild.biz.management.member;

import android.view.View;

import cn.brivovia.library.uilib.generic.HorizontalListView;

// Hides the footer view once the last menu item is visible.
final class LastItemScrollListener implements HorizontalListView.OnScrollListener {
    final MenuAdapter adapter;
    final View footerView;
    final MemberManagementFragment fragment;

    LastItemScrollListener(MemberManagementFragment memberManagementFragment, MenuAdapter menuAdapter, View view) {
        this.fragment = memberManagementFragment;
        this.adapter = menuAdapter;
        this.footerView = view;
    }

    @Override
    public final void onScrollStateChanged(HorizontalListView horizontalListView, int i) {
    }

    @Override
    public final void onScrolled(HorizontalListView horizontalListView) {
        int lastVisiblePosition = horizontalListView.getLastVisiblePosition();
        // The footer shows only until the last adapter position is visible.
        if (lastVisiblePosition == this.adapter.getCount() - 1) {
            this.footerView.setVisibility(View.GONE);
        } else {
            this.footerView.setVisibility(View.VISIBLE);
        }
    }
}
