/*
 * Click handler that starts the member search on its fragment; the clicked view itself is ignored.
 */
package cn.brivovia.guild.biz.management.member;

import android.view.View;

final class MemberClickListener implements View.OnClickListener {
    final MemberManagementFragment fragment;

    MemberClickListener(MemberManagementFragment memberManagementFragment) {
        this.fragment = memberManagementFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.startSearch();
    }
}
