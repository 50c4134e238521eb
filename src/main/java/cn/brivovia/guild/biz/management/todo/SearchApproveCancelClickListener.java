/*
 * Cancel button handler for the search page; like the back handler, it hides the keyboard and then
 * leaves the page.
 */
package cn.brivovia.guild.biz.management.todo;

import android.view.View;

class SearchApproveCancelClickListener implements View.OnClickListener {

    final SearchApproveFragment fragment;

    SearchApproveCancelClickListener(SearchApproveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideKeyboard();
        fragment.onBackPressed();
    }
}
