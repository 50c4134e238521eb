/*
 * Takes a gift name from the search box and loads the first page of matching gifts into a
 * GuildGiftAdapter. The adapter is built only once the guild id arrives through guild_info_get_id,
 * so a search before then does nothing. The search button, editor actions and cancel button go
 * through small listener classes back to search and cancelSearch. The paged answer is handed to
 * GiftSearchRequestCallback, and showEmpty switches between the no-result text and the count.
 */
package cn.brivovia.guild.biz.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.gift.adapter.GuildGiftAdapter;
import cn.brivovia.guild.biz.gift.model.GuildGiftApi;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.base.loader.PagedDataSource;

import jiuyou.lt.R;

/**
 * Searches the gifts of the guild storage by name. Argument "searchType" chooses what the server
 * searches (1 when missing). Found gifts keep their row actions.
 */
@StatTag(value = "guild gift search")
public class GiftSearchFragment extends GuildBaseFragmentWrapper implements GuildGiftAdapter.GiftListener {

    LoadingDialog loadingView;
    GuildGiftAdapter resultAdapter;
    PagedDataSource searchParams;
    TextView countView;
    private EditText inputView;
    private TextView emptyView;
    private int searchType;

    /** Shows or hides the no-result text; the count shows only beside results. */
    static void showEmpty(GiftSearchFragment fragment, boolean empty) {
        // Exactly one of the two texts is visible at a time.
        fragment.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        fragment.countView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_gift_search);
        // A missing searchType gives 1.
        searchType = getBundleArguments().getInt("searchType", 1);
        loadingView = new LoadingDialog(getActivity());
        inputView = (EditText) findViewById(R.id.edt_gift_search);
        inputView.setOnEditorActionListener(new GiftSearchEditorActionListener(this));
        findViewById(R.id.tv_gift_search).setOnClickListener(new GiftSearchActionClickListener(this));
        findViewById(R.id.tv_gift_search_cancel).setOnClickListener(new GiftSearchCancelClickListener(this));
        countView = (TextView) findViewById(R.id.tv_gift_search_count);
        emptyView = (TextView) findViewById(R.id.tv_gift_search_empty);
        final ListView listView = (ListView) findViewById(R.id.lv_gift_search);
        sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // Without a bundle the guild id is 0.
                long guildId = bundle == null ? 0 : bundle.getLong("guildId");
                // Mode 2 is the same value the storage gift page passes, so found gifts get the
                // same row actions.
                resultAdapter = new GuildGiftAdapter(getActivity(), 2, guildId, GiftSearchFragment.this);
                listView.setAdapter(resultAdapter);
            }
        });
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        controller.setTitle(mApp.getString(R.string.guild_gift_search_title));
    }

    /** Searches the typed name from its first page. */
    final void search() {
        // Surrounding spaces are dropped, so a box of only spaces counts as empty and shows a
        // toast instead of searching.
        String keyword = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showToast(R.string.search_string_not_null);
            return;
        }
        // Before the guild id arrives there is no adapter to fill, so the search is skipped
        // without a message.
        if (resultAdapter == null) {
            return;
        }
        hideKeyboard();
        loadingView.startLoading();
        // A new data source for each search, so paging restarts at the first page for the new
        // keyword.
        searchParams = GuildGiftApi.newGiftSearch(keyword, searchType);
        searchParams.refresh(new GiftSearchRequestCallback(this));
    }

    /** Leaves the search page. */
    final void cancelSearch() {
        hideKeyboard();
        // The keyboard is hidden first so it does not stay up after the page closes.
        onBackPressed();
    }
}
