/*
 * Click handler that runs the search on its MemberSearchFragment; the clicked view is ignored.
 */
package cn.brivovia.guild.biz.management.member;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final MemberSearchFragment fragment;

    SearchClickListener(MemberSearchFragment memberSearchFragment) {
        this.fragment = memberSearchFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.performSearch();
    }
}
