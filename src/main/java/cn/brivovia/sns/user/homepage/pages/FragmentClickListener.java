/*
 * Sends clicks on a view to the edit fragment's submitChanges, which does all the work; the
 * clicked view itself is ignored.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.view.View;

final class FragmentClickListener implements View.OnClickListener {
    final UserInfoEditFragment fragment;

    FragmentClickListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.submitChanges();
    }
}
