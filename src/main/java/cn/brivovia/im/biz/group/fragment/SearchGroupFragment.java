/*
 * Lets the user search for groups and shows recommended games. onCreateContent sends the search
 * box's editor action and the search button to their listeners, hides the recommendation area and
 * asks for the recommended games (request 40017), whose answer goes to SearchGroupRequestCallback.
 * search opens SearchGroupWithZoneResultFragment with the keyword in its arguments.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.brivovia.im.biz.IMSubFragmentWrapper;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.lt.R;

/**
 * Find a group: a keyword (a group name, game or tag, or a group id) opens
 * SearchGroupWithZoneResultFragment; the games with recommended groups are offered as tags.
 */
@StatTag("IM找群")
public class SearchGroupFragment extends IMSubFragmentWrapper {

    EditText searchEditText;
    LinearLayout recommendContainer;
    View recommendItemView;
    private View recommendLayout;

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.im_group_search_fragment);
        setTitle(getString(R.string.find_game_group));
        searchEditText = (EditText) findViewById(R.id.et_search);
        searchEditText.setOnEditorActionListener(new SearchGroupEditorActionListener(this));
        findViewById(R.id.btn_search).setOnClickListener(new SearchGroupClickListener(this));
        recommendLayout = findViewById(R.id.layout_recommend);
        recommendContainer = (LinearLayout) findViewById(R.id.layout_recommend_tags);
        // The recommendation area starts hidden; only a later call to showRecommend with true
        // shows it.
        showRecommend(this, false);
        loadRecommendGames();
    }

    /** Asks for the games whose groups are recommended; SearchGroupRequestCallback adds them. */
    private void loadRecommendGames() {
        // The page shows its loading state while request 40017 is out; both caches are off, so the
        // list is read fresh on each open.
        setViewState(NGStateView.ViewState.LOADING);
        Request request = new Request(40017);
        request.setRequestPath("/api/group.game.recommendList");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        NetworkDispatcher.getInstance().sendRequest(request, new SearchGroupRequestCallback(this));
    }

    static void showRecommend(SearchGroupFragment fragment, boolean visible) {
        // Hidden uses GONE, so the hidden area takes no space in the layout.
        fragment.recommendLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    final void search(String keyword) {
        // A null or empty keyword does nothing. A keyword made only of spaces is not empty and is
        // still searched.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        startFragment(SearchGroupWithZoneResultFragment.class.getName(), args);
    }
}
