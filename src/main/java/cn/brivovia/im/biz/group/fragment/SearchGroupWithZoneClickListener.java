/*
 * Starts a search on the zone result page from the trimmed edit-text contents, doing the same as
 * SearchGroupWithZoneButtonClickListener. Empty input is passed on as an empty string.
 */
package cn.brivovia.im.biz.group.fragment;

import android.view.View;

final class SearchGroupWithZoneClickListener implements View.OnClickListener {
    final SearchGroupWithZoneResultFragment owner;

    SearchGroupWithZoneClickListener(SearchGroupWithZoneResultFragment searchGroupWithZoneResultFragment) { this.owner = searchGroupWithZoneResultFragment; }

    @Override
    public final void onClick(View view) {
        this.owner.search(this.owner.searchEditText.getText().toString().trim());
    }
}
