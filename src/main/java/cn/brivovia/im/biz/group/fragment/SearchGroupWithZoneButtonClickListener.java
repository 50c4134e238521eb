/*
 * Runs a search on the zone result fragment with its edit-text contents trimmed at both ends. It
 * behaves the same as SearchGroupWithZoneClickListener.
 */
package cn.brivovia.im.biz.group.fragment;

import android.view.View;

final class SearchGroupWithZoneButtonClickListener implements View.OnClickListener {
    final SearchGroupWithZoneResultFragment owner;

    SearchGroupWithZoneButtonClickListener(SearchGroupWithZoneResultFragment searchGroupWithZoneResultFragment) { this.owner = searchGroupWithZoneResultFragment; }

    @Override
    public final void onClick(View view) {
        this.owner.search(this.owner.searchEditText.getText().toString().trim());
    }
}
