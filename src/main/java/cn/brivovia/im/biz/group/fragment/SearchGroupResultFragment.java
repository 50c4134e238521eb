/*
 * Looks up a group from a typed keyword. A keyword that parses as a long is sent as request 40010
 * and handled by SearchGroupResultRequestCallback, while any other text opens
 * SearchGroupWithZoneResultFragment. The view is built once and kept in mRootView, and a keyword
 * in the arguments fills the box and starts a search right away. showStateMessage shows a message
 * in the state view with or without its retry action.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.lt.R;

/**
 * Looking a group up by its id ({keyword}): a found group opens its page; a keyword that is not
 * an id is searched by SearchGroupWithZoneResultFragment.
 */
@StatTag("IM按群号找群")
public class SearchGroupResultFragment extends IMFragmentWrapper implements View.OnClickListener {

    EditText searchEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call; later calls reuse the root and do not repeat
        // the argument search.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.im_group_search_result, container, false);
            searchEditText = (EditText) findViewById(R.id.etSearch);
            searchEditText.setOnEditorActionListener(new SearchGroupResultEditorActionListener(this));
            findViewById(R.id.btnSearch).setOnClickListener(new SearchGroupResultClickListener(this));
            findViewById(R.id.btnBack).setOnClickListener(this);
            findViewById(R.id.tv_create).setOnClickListener(new CreateGroupClickListener(this));
            // Set before the argument search below, since search switches this state view to
            // LOADING.
            setStateView((NGStateView) findViewById(R.id.special_container));
            String keyword = getBundleArguments() != null ? getBundleArguments().getString("keyword") : null;
            if (!TextUtils.isEmpty(keyword)) {
                searchEditText.setText(keyword);
                search(keyword);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is given this listener, so every click here goes back.
        onBackPressed();
    }

    final void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        long groupId;
        try {
            // For example, "12345" becomes 12345 and is looked up as a group id, while "abc" or a
            // number beyond the long range throws and goes to the keyword search.
            groupId = Long.parseLong(keyword);
        } catch (NumberFormatException e) {
            Bundle args = new Bundle();
            args.putString("keyword", keyword);
            startFragment(SearchGroupWithZoneResultFragment.class.getName(), args);
            return;
        }
        setViewState(NGStateView.ViewState.LOADING);
        Request request = new Request(40010);
        request.setRequestPath("/api/group.basic.get");
        request.put("groupId", groupId);
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        // The parsed id goes to the callback along with the fragment, so the answer can be matched
        // to this search.
        NetworkDispatcher.getInstance().sendRequest(request, new SearchGroupResultRequestCallback(this, groupId));
    }

    /** A message in the state view; with hideRetry nothing can be tapped. */
    final void showStateMessage(String message, boolean hideRetry) {
        // The message replaces the current content in the GENERAL state.
        setViewState(NGStateView.ViewState.GENERAL, message);
        NGStateView stateView = getNGStateView();
        if (stateView != null) {
            stateView.setRetryVisibility(hideRetry ? View.GONE : View.VISIBLE);
            // With hideRetry, both the retry button and the click listener are removed; otherwise
            // a tap reuses SearchGroupResultClickListener.
            stateView.setGeneralClickListener(hideRetry ? null : new SearchGroupResultClickListener(this));
        }
    }
}
