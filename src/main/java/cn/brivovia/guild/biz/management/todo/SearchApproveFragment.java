/*
 * Offers a search of the to-do list while the user types. applySearch rebuilds a shared list of
 * SearchItem rows from the text: a join search (type 1) and a gift search (type 2), or none at
 * all. The adapter shows that list, and the item click listener opens the chosen search. The input
 * gets focus and the soft keyboard once the content is created.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * Search of the to-do list: while the user types, it offers to search the join requests (type 1)
 * or the gift requests (type 2) for the text; a pick opens SearchApproveResultFragment.
 */
@StatTag(value = "guild approve search")
public class SearchApproveFragment extends GuildBaseFragmentWrapper {

    /** One offered search: its label, the typed text and the kind of requests to search. */
    static final class SearchItem {
        /**
         * The row's label, shown in the list.
         */
        final String title;
        final String keyword;
        /**
         * 1 searches join requests, 2 searches gift requests.
         */
        final int searchType;

        SearchItem(String title, String keyword, int searchType) {
            this.title = title;
            this.keyword = keyword;
            this.searchType = searchType;
        }
    }

    /**
     * The adapter shows this same list, so applySearch clears and refills it and then notifies.
     */
    private final List<SearchItem> items = new ArrayList<>();
    private SearchApproveAdapter adapter;
    private EditText inputView;

    /** Offers both searches for the text; an empty text offers none. */
    static void applySearch(SearchApproveFragment fragment, String keyword) {
        // The list is cleared first, so old offers never stay next to new text.
        fragment.items.clear();
        if (!TextUtils.isEmpty(keyword)) {
            // For example, "abc" gives two rows: the join search and then the gift search, both
            // with keyword "abc".
            fragment.items.add(new SearchItem(fragment.getString(R.string.guild_search_approve_join), keyword, 1));
            fragment.items.add(new SearchItem(fragment.getString(R.string.guild_search_approve_gift), keyword, 2));
        }
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Uses the same layout mode as the gift tab, which also leaves bindToolBar empty.
        layoutMode = 1;
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_search_approve);
        inputView = (EditText) findViewById(R.id.edt_search_approve);
        inputView.addTextChangedListener(new SearchApproveTextWatcher(this));
        findViewById(R.id.tv_search_approve_back).setOnClickListener(new SearchApproveBackClickListener(this));
        findViewById(R.id.tv_search_approve_cancel).setOnClickListener(new SearchApproveCancelClickListener(this));
        ListView listView = (ListView) findViewById(R.id.lv_search_approve);
        // Every offer row uses guild_search_approve_item.
        adapter = new SearchApproveAdapter(this, getActivity(), items, R.layout.guild_search_approve_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SearchApproveItemClickListener(this));
        // Focus and the keyboard come up together, so the user can type right away.
        inputView.requestFocus();
        ToastUtil.showSoftInput(getActivity(), inputView);
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
    }
}
