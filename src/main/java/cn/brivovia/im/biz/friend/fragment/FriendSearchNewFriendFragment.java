/*
 * Lets the user look up another user by numeric ucid and opens that user's home page when a match
 * comes back. The root view and its listeners are built once. A search can start from the
 * keyboard's search action, the search button or the error view's retry. search validates the
 * text, shows a wait dialog and sends request type 41000. onRequestFinished reads the parcelable
 * "search_result" and either navigates, recording a stat that depends on whether the found user is
 * the signed-in account, or shows the not-found state. onRequestError picks the error or not-found
 * state from the state value.
 */
package cn.brivovia.im.biz.friend.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.homepage.HomePageNavigator;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import jiuyou.lt.R;

/**
 * 搜索更多好友
 */
@StatTag("IM找人")
public class FriendSearchNewFriendFragment extends IMFragmentWrapper implements View.OnClickListener, RequestManager.RequestFinishListener {


    private ClearEditText searchInput;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only when mRootView is null, so a recreated view reuses it and the
        // listeners are attached only once.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.im_friend_search_new_friend, null);
            mRootView.findViewById(R.id.btnBack).setOnClickListener(this);
            searchInput = (ClearEditText) mRootView.findViewById(R.id.etSearch);
            searchInput.setHint(R.string.friend_search_input_hint);
            searchInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Clearing the input returns the screen to the content state, which hides an
                    // earlier not-found or error state.
                    if (s.length() == 0) {
                        setViewState(NGStateView.ViewState.CONTENT);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        search();
                        hideKeyboard();
                    }
                    // Returning false leaves the editor's default handling of the action in place
                    // as well.
                    return false;
                }
            });
            mRootView.findViewById(R.id.btnSearch).setOnClickListener(this);

            NGStateView stateView = (NGStateView) findViewById(R.id.special_container);
            setStateView(stateView);
            // Retry repeats the search with whatever text is currently in the box.
            stateView.setErrorClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search();
                }
            });
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The soft keyboard is requested only when the input actually takes focus.
        if (searchInput.requestFocus()) {
            ToastUtil.showSoftInput(mApp);
        }
    }

    @Override
    public void onPause() {
        hideKeyboard();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnSearch:
                search();
                hideKeyboard();
                break;
        }
    }

    /**
     * Empty input, input shorter than 5 characters after trimming, and text that does not parse as
     * a long all show the not-found state without sending a request. For example, "1234" stops at
     * the length check, and a 21-digit number passes that check but overflows Long, so it is
     * caught and logged.
     */
    final void search() {
        String ucidStr = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(ucidStr)) {
            showEmptyState();
            return;
        }

        final int ucidLen = ucidStr.length();
        if (ucidLen < 5) {
            showEmptyState();
            return;
        }

        long ucid;
        try {
            ucid = Long.valueOf(ucidStr);
        } catch (Exception e) {
            StatLogger.logError(e);
            showEmptyState();
            return;
        }

        // The wait dialog is dismissed by whichever callback handles request type 41000.
        showWaitDialog(R.string.friend_search_loading_tips, true);

        NetworkDispatcher networkDispatcher = NetworkDispatcher.getInstance();
        // Type 41000 is how both callbacks recognise this reply. Memory and data caching are off,
        // so each search goes to the server.
        Request request = new Request(41000);
        request.setRequestPath("/api/friend.basic.search");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("ucid", ucid);
        networkDispatcher.execute(request, this);
    }

    private void showEmptyState() {
        setViewState(NGStateView.ViewState.EMPTY, mApp.getString(R.string.friend_search_not_found), R.drawable.iv_search_non_result);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // The reply is ignored once the view is gone or the fragment is detached.
        if (mRootView == null || !isAdded()) {
            return;
        }
        switch (request.getRequestType()) {
            case 41000:
                dismissWaitDialog();
                BaseUserInfo baseUserInfo = getData(resultData);
                // A match needs a parsed user with a positive ucid. Anything else is shown as not
                // found.
                if (baseUserInfo != null && baseUserInfo.getUcid() > 0) {
                    HomePageNavigator.open(baseUserInfo.getUcid(), 1, null, null);
                    AccountInitTask.getInstance().ensureInitialized();
                    // The stat key depends on whether the found ucid equals the signed-in
                    // account's ucid. The account task is made ready just before this comparison.
                    if(baseUserInfo.ucid == AccountUtils.getUcid()) {
                        StatAggregator.getInstance().addStatWithExtras(
                                "detail_myhome",
                                "imtjhy_yjg",
                                "", "");
                    } else {
                        StatAggregator.getInstance().addStatWithExtras(
                                "detail_homepage",
                                "imtjhy_yjg",
                                "", "");
                    }
                } else {
                    showEmptyState();
                }
                break;
        }
    }


    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int state, String msg) {
        switch (request.getRequestType()) {
            case 41000:
                dismissWaitDialog();
                // A state of 1 shows the error view, whose click retries the search. Every other
                // state is treated as not found.
                if (state == 1) {
                    setViewState(NGStateView.ViewState.ERROR);
                } else {
                    showEmptyState();
                }
                break;
        }
    }

    /**
     * The bundle's class loader is set to the one that loaded BaseUserInfo so that getParcelable
     * can rebuild this Parcelable type from the bundle.
     */
    private BaseUserInfo getData(Bundle bundle) {
        bundle.setClassLoader(BaseUserInfo.class.getClassLoader());
        return bundle.getParcelable("search_result");
    }
}
