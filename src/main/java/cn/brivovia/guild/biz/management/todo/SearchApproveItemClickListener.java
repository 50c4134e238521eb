/*
 * Turns a tapped search suggestion into a search: the search page is removed and a result page
 * opens with the item's keyword and search type.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class SearchApproveItemClickListener implements AdapterView.OnItemClickListener {
    final SearchApproveFragment fragment;

    SearchApproveItemClickListener(SearchApproveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchApproveFragment.SearchItem searchItem = (SearchApproveFragment.SearchItem) parent.getItemAtPosition(position);
        // A position that yields no item is ignored.
        if (searchItem != null) {
            fragment.hideKeyboard();
            // Popping first means the result page replaces the search page rather than stacking on
            // top of it.
            fragment.popCurrentFragment();

            Bundle bundle = new Bundle();
            bundle.putString("keyword", searchItem.keyword);
            bundle.putInt("search_type", searchItem.searchType);
            fragment.startFragment(SearchApproveResultFragment.class.getName(), bundle);
        }
    }

}
